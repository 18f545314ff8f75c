/*
 * Gives the hour-and-minute text color for BaseClockFragment's textColor: light gray #dddddd under
 * the black theme, darker #666666 under any other theme.
 */
package app.timer;

import functions.NoArgFunction;
import app.timer.support.AppPreferences;
import support.BaseLambda;
import support.Helpers;

public final class DefaultColorSupplier extends BaseLambda implements NoArgFunction {
    public static final DefaultColorSupplier INSTANCE = new DefaultColorSupplier();

    public DefaultColorSupplier() {
        super(0);
    }

    @Override
    public Object invoke() {
        if (Helpers.areEqual(AppPreferences.instance.getTheme(), "black")) {
            return "#dddddd";
        }
        return "#666666";
    }
}
