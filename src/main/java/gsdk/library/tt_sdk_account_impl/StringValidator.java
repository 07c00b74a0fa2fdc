/*
 * Static length and regex checks with no state.
 */
package gsdk.library.tt_sdk_account_impl;

import java.util.regex.Pattern;

/** Checks of the texts a player types (the account password). A null text fails every check. */
public final class StringValidator {
    private StringValidator() {
    }

    /** Whether the text has min to max characters. */
    public static boolean verifyStringLength(int min, int max, String text) {
        // Both bounds are inclusive: with min 6 and max 20, texts of 6 and 20 characters pass and
        // 5 and 21 fail. Length counts UTF-16 units.
        return text != null && text.length() >= min && text.length() <= max;
    }

    /** Whether the whole text matches the pattern. */
    public static boolean verifyStringFormat(String regex, String text) {
        // The regex is compiled on every call. matches() needs the whole text to match, so
        // "[0-9]+" fails "12a".
        return text != null && Pattern.compile(regex).matcher(text).matches();
    }
}
