/*
 * Checks how amounts are written in capitals, for runs of zeros, the ten-thousand and
 * hundred-million groups, fractions and separators, and that base conversion accepts a number with
 * no digits before its point.
 */
package com.rs.calculator.everyday.ui.convert;

import static org.junit.Assert.*;

import com.rs.calculator.everyday.ui.convert.base.SysConvert;
import com.rs.calculator.everyday.util.MoneyUtil;
import org.junit.Test;

public class ConversionRulesTest {
    @Test
    public void capitalZerosAndGroups() {
        // A run of zeros inside a number is written as one 零, as in 1005.
        assertEquals("壹仟零伍元", MoneyUtil.toChinese("1005"));
        assertEquals("壹万零壹拾元", MoneyUtil.toChinese("10,010"));
        assertEquals("壹亿元", MoneyUtil.toChinese("100000000"));
        assertEquals("壹亿零壹元", MoneyUtil.toChinese("100000001"));
        assertEquals("壹元零伍分", MoneyUtil.toChinese("1.05"));
        assertEquals("壹拾元", MoneyUtil.toChinese("10."));
    }

    @Test
    public void baseOfANumberWithNoIntegerDigits() {
        assertEquals(SysConvert.Convert(10, 2, "0.5"), SysConvert.Convert(10, 2, ".5"));
    }
}
