/*
 * Each call builds a Locale and asks Collator for a new collator for it.
 */
package app.text;

import java.text.Collator;
import java.util.Locale;

public class CollatorUtils {
    /** Compares texts by the rules of the given language and country. */
    public static Collator getCollator(String language, String country) {
        return Collator.getInstance(new Locale(language, country));
    }
}
