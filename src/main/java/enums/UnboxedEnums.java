package enums;

/** Enum values passed as ints: ordinal + 1, with 0 for none. */
public final class UnboxedEnums {
    public static int ordinal(int value) {
        // For example, 3 gives 2, and 0 (none) gives -1.
        return value - 1;
    }
}
