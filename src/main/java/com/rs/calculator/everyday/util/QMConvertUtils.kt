package com.rs.calculator.everyday.util

/** Remembers, per converter type, whether its notice was confirmed. */
object QMConvertUtils {
    @JvmStatic
    fun insertConvert(type: Int, confirmed: Boolean) {
        // One key per type, such as "convert_notice_3".
        MmkvUtil.set("convert_notice_$type", confirmed)
    }
}
