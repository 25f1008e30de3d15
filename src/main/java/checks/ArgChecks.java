package checks;

/**
 * Parameter checks in the form compiled Kotlin code makes them.
 */
public class ArgChecks {
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }
}
