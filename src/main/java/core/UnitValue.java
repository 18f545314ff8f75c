package core;

/** The one "no value" result that callbacks return. */
public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();
}
