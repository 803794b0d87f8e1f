/*
 * Four fixed PromoPage singletons; with no equals override, they are told apart by identity alone.
 */
package app.bootstrap;

public final class PromoPageType extends PromoPage {
    public static final PromoPageType FIRST = new PromoPageType();
    public static final PromoPageType SECOND = new PromoPageType();
    public static final PromoPageType THIRD = new PromoPageType();
    public static final PromoPageType FOURTH = new PromoPageType();
}
