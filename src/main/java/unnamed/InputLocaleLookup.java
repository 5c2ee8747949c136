/*
 * Finds an input locale by name in the shared InputLocales.locales table.
 */
package unnamed;

public final class InputLocaleLookup {

    public static InputLocale find(String name) {
        return (InputLocale) InputLocales.locales.get(name);
    }
}
