/*
 * Rewrites the digits of an int, or of a string that parses as an int, as the Arabic-Indic digits
 * U+0660 to U+0669, and returns any other text unchanged.
 */
package unnamed;

public final class ArabicNumerals {
    /**
     * Indexed by digit value, so index 7 holds U+0667.
     */
    private static final char[] arabicDigits = new char[]{'\u0660', '\u0661', '\u0662', '\u0663', '\u0664', '\u0665', '\u0666', '\u0667', '\u0668', '\u0669'};

    public static String toArabicDigits(int value) {
        // The sign is dropped, so -42 gives the digits of 42.
        if(value < 0) {
            value = -value;
        }

        return ArabicNumerals.toArabicDigits("" + value);
    }

    public static String toArabicDigits(String text) {
        try {
            // The parse is only a check: null or text such as "12a" throws and comes back as is.
            Integer.parseInt(text);
        }
        catch(Exception e) {
            return text;
        }

        char[] digits = text.toCharArray();
        char[] converted = new char[digits.length];
        int i;
        for(i = 0; i < digits.length; ++i) {
            // A leading minus sign is kept as it is.
            if(digits[i] == '-') {
                converted[i] = '-';
                continue;
            }
            int digit = Integer.parseInt("" + digits[i]);
            converted[i] = ArabicNumerals.arabicDigits[digit];
        }

        return new String(converted);
    }
}
