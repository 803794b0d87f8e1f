package app.bootstrap;

/** The kinds of promotion page; PromoPageType holds the four instances. */
public abstract class PromoPage {
}
