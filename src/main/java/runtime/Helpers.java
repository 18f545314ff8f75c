package runtime;

/** The app's helpers (util.Utils) under the name these files call them by. */
public final class Helpers extends util.Utils {
}
