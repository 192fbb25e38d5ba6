package app.calc.core.common.config

import com.rs.calculator.everyday.util.MmkvUtil

/**
 * The calculator settings, kept in MMKV under the keys the settings screens write: "voice",
 * "vibration", "science" and "point" (decimal places, 0 for automatic).
 */
class AppConstant private constructor() {
    var isVoice: Boolean
        get() = MmkvUtil.getBoolean("voice")
        set(value) = MmkvUtil.set("voice", value)

    var isVibration: Boolean
        get() = MmkvUtil.getBoolean("vibration")
        set(value) = MmkvUtil.set("vibration", value)

    var isScience: Boolean
        get() = MmkvUtil.getBoolean("science")
        set(value) = MmkvUtil.set("science", value)

    /**
     * 0, the default when nothing is stored, means automatic; any other stored value is returned
     * unchecked.
     */
    var point: Int
        get() = MmkvUtil.getInt("point", 0)
        set(value) = MmkvUtil.setInt("point", value)

    companion object {
        // Holds no fields: every property reads or writes MMKV directly, so all callers see the
        // same stored values.
        private val instance = AppConstant()

        @JvmStatic
        fun getInstance(): AppConstant = instance
    }
}
