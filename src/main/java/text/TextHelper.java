package text;

public final class TextHelper {
    /** Joins the prefix and the value; name only says what the value is. */
    public static String concat(String prefix, String value, String name) {
        // A null prefix or value is joined as the text "null".
        return prefix + value;
    }
}
