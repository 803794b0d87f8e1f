/*
 * One Comparator class whose ordering is picked by kind: 0 ranks by an ItemScorer score, highest
 * first; 1 compares by a series of selector functions; any other value hands off to a SortSpec.
 * The target field holds the object for that kind and is cast on every compare call, so a target
 * of the wrong type fails at compare time with ClassCastException.
 */
package app.transport;

import java.util.Comparator;

import kotlin.jvm.functions.Function1;

import comparison.CompareUtil;
import yads.SortSpec;
import yads.SpecComparators;

public final class ComparatorAdapter implements Comparator {
    public final int kind;
    public final Object target;

    public ComparatorAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        int result;
        switch (this.kind) {
            case 0: {
                // Higher score sorts first.
                ItemScorer scorer = (ItemScorer) this.target;
                // Subtracting lhs from rhs reverses the order: lhs 3 and rhs 7 give 4, so lhs
                // sorts after rhs.
                result = scorer.score(rhs) - scorer.score(lhs);
                break;
            }
            case 1:
                // First selector that tells the two apart decides.
                result = 0;
                for (Function1 function : (Function1[]) this.target) {
                    int cmp = CompareUtil.compareValues((Comparable) function.invoke(lhs), (Comparable) function.invoke(rhs));
                    if (cmp != 0) {
                        result = cmp;
                        break;
                    }
                }
                break;
            default:
                result = SpecComparators.compare((SortSpec) this.target, lhs, rhs);
                break;
        }
        return result;
    }
}
