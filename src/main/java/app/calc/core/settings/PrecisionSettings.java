package app.calc.core.settings;

import app.calc.core.common.config.AppConstant;

/** The decimal places the calculator shows: the "point" setting, 0 for automatic. */
public class PrecisionSettings {
    private static final PrecisionSettings setting = new PrecisionSettings();

    public static PrecisionSettings getSetting() {
        return setting;
    }

    /**
     * Read from storage on every call, so a changed setting applies at once.
     */
    public int getValue() {
        return AppConstant.getInstance().getPoint();
    }
}
