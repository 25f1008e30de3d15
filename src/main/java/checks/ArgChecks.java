package checks;

/**
 * Argument and value checks in the form compiled Kotlin code makes them.
 */
public class ArgChecks {
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        if (value == null) throw new NullPointerException(expression + " must not be null");
    }

    public static String concat(String text, Object value) {
        return text + value;
    }
}
