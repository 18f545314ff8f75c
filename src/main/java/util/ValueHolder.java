package util;

/** One value that a repeating task keeps between its runs. */
public final class ValueHolder {
    /**
     * Long.MIN_VALUE marks that no run has stored a value yet.
     */
    public long value = Long.MIN_VALUE;
}
