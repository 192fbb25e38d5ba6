package com.rs.calculator.everyday.ui.convert;

import static org.junit.Assert.*;

import com.rs.calculator.everyday.ui.convert.base.SysConvert;
import com.rs.calculator.everyday.util.MoneyUtil;
import org.junit.Test;

public class ConversionRulesTest {
    @Test
    public void capitalZerosAndGroups() {
        assertEquals("壹仟零伍元", MoneyUtil.toChinese("1005"));
        assertEquals("壹万零壹拾元", MoneyUtil.toChinese("10,010"));
        assertEquals("壹亿元", MoneyUtil.toChinese("100000000"));
        assertEquals("壹亿零壹元", MoneyUtil.toChinese("100000001"));
        assertEquals("壹元零伍分", MoneyUtil.toChinese("1.05"));
        assertEquals("壹拾元", MoneyUtil.toChinese("10."));
    }

    @Test
    public void baseFractions() {
        assertEquals("FF", SysConvert.Convert(10, 16, "255"));
        assertEquals("0.11", SysConvert.Convert(10, 2, "0.75"));
        assertEquals("10.5", SysConvert.Convert(2, 10, "1010.1"));
        assertEquals("7", SysConvert.Convert(8, 10, "7"));
    }
}
