/*
 * Immutable bundle of five flags, a resolve flag, a scope flag and three links to other option
 * sets. The constructor takes a bit mask that swaps chosen arguments for fixed defaults before any
 * field is written. DEFAULT is built on top of a second instance, which becomes its parent, base
 * and fallback.
 */
package app.reflect.descriptor;

public final class SignatureOptions {
    public static final SignatureOptions DEFAULT;

    public final boolean strictMode;

    public final boolean skipSynthetic;

    public final boolean checkAnnotations;

    public final boolean skipPrivate;

    public final boolean ignoreVisibility;

    public final SignatureOptions parentOptions;

    public final boolean resolveTypes;

    public final SignatureOptions baseOptions;

    public final SignatureOptions fallbackOptions;

    public final boolean isDefaultScope;

    static {
        // Mask 1023 sets all ten bits: strictMode and skipSynthetic become true, the other three
        // flags false, parent, base and fallback null, resolveTypes true and isDefaultScope false.
        SignatureOptions base = new SignatureOptions(false, false, false, false, false, null, false, null, null, 1023);
        SignatureOptions defaults;
        // Mask 988 leaves bits 1, 2 and 0x20 clear, so the first five flags stay false as passed
        // and base stays the parent; bits 0x80 and 0x100 then copy that parent into baseOptions
        // and fallbackOptions.
        defaults = new SignatureOptions(false, false, false, false, false, base, false, null, null, 988);
        DEFAULT = defaults;
    }

    public SignatureOptions(
            boolean strictMode,
            boolean skipSynthetic,
            boolean checkAnnotations,
            boolean skipPrivate,
            boolean ignoreVisibility,
            SignatureOptions parentOptions,
            boolean resolveTypes,
            SignatureOptions baseOptions,
            SignatureOptions fallbackOptions,
            int defaultsMask
    ) {
        // Each set bit replaces the matching argument with its default value.
        if ((defaultsMask & 1) != 0) {
            strictMode = true;
        }
        if ((defaultsMask & 2) != 0) {
            skipSynthetic = true;
        }
        if ((defaultsMask & 4) != 0) {
            checkAnnotations = false;
        }
        if ((defaultsMask & 8) != 0) {
            skipPrivate = false;
        }
        if ((defaultsMask & 0x10) != 0) {
            ignoreVisibility = false;
        }
        if ((defaultsMask & 0x20) != 0) {
            parentOptions = null;
        }
        boolean resolved = (defaultsMask & 0x40) != 0 ? true : resolveTypes;
        // parentOptions has already gone through its own 0x20 default, so setting both this bit
        // and 0x20 yields null here.
        SignatureOptions base = (defaultsMask & 0x80) != 0 ? parentOptions : baseOptions;
        SignatureOptions fallback = (defaultsMask & 0x100) != 0 ? parentOptions : fallbackOptions;
        // Inverted: a set bit makes isDefaultScope false.
        boolean defaultScope = (defaultsMask & 0x200) == 0;

        this.strictMode = strictMode;
        this.skipSynthetic = skipSynthetic;
        this.checkAnnotations = checkAnnotations;
        this.skipPrivate = skipPrivate;
        this.ignoreVisibility = ignoreVisibility;
        this.parentOptions = parentOptions;

        this.resolveTypes = resolved;
        this.baseOptions = base;

        this.fallbackOptions = fallback;
        this.isDefaultScope = defaultScope;
    }
}
