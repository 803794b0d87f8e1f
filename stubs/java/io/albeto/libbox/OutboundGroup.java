/*
 * Stand-in for the sing-box libbox gomobile binding (io.albeto.libbox), a native library that is not served.
 * OutboundGroup: a group of the tunnel config (its tag and nodes), with the selected item.
 */
package io.albeto.libbox;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OutboundGroup {
    final String tag;
    final List<OutboundGroupItem> items = new ArrayList<>();
    volatile String selected = "";

    OutboundGroup(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public String getSelected() {
        return selected;
    }

    public OutboundGroupItemIterator getItems() {
        Iterator<OutboundGroupItem> it = new ArrayList<>(items).iterator();
        return new OutboundGroupItemIterator() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public OutboundGroupItem next() {
                return it.next();
            }
        };
    }
}
