package util;

/** The app's helpers (Utils) under the name the services call them by. */
public final class AppUtils extends Utils {
    /**
     * Does nothing while no MainService runs, as launch does.
     */
    public static void execute(kotlin.jvm.functions.Function1 function) {
        launch(function);
    }
}
