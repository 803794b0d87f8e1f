/*
 * Holds one shared b8.f_2 constant, created once when the class loads.
 */
package app.types.checker;

public abstract class TypeRefinerHolder {
    public static final b8.f_2 refinerTag = new b8.f_2("KotlinTypeRefiner", 4);
}
