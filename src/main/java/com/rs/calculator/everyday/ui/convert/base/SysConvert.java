/*
 * Converts a number string from base before to base after, treating the whole part and the
 * fraction separately. BigInteger converts the whole part. XiaoShuZhuanHuan.getDecimalString turns
 * the fraction into a base-10 value, and getNotDecimalString then expands it in the new base; its
 * leading "0" is dropped before it is appended.
 */
package com.rs.calculator.everyday.ui.convert.base;

import java.math.BigInteger;

import app.picker.util.PickerUtil;

public class SysConvert {
    /**
     * Example: Convert(16, 2, "A.8") turns A into "1010". The fraction "0.8" reads as 0.5 in base
     * 10 and becomes "0.1" in base 2, so the result is "1010.1".
     */
    public static String Convert(int before, int after, String str) {
        String str_for_integer=str;
        if(str.contains(".")){
            str_for_integer=str.substring(0, str.indexOf("."));
        }
        // Parses only the part before the point in base "before" (none before the point reads as
        // 0); the fraction is converted separately below.
        BigInteger bi = new BigInteger(str_for_integer.isEmpty() ? "0" : str_for_integer, before);// 转换为BigInteger类型
        String str_integer=bi.toString(after).toUpperCase();
        if(str.contains(".")){
            String str_for_decimal = PickerUtil.newBuilder("0").append(str.substring(str.indexOf("."))).toString();
            String deicmal = XiaoShuZhuanHuan.getDecimalString(str_for_decimal,before);//化成10进制
            // Only a nonzero fraction is converted and appended, so "12.00" comes back with no
            // point at all.
            if((Double.valueOf(deicmal))!=0){
                if(before!=10)
                {
                    str_for_decimal = XiaoShuZhuanHuan.getDecimalString(str_for_decimal,before);//化成10进制
                    System.out.println(" = "+str_for_decimal);
                }

                String str_decimal = XiaoShuZhuanHuan.getNotDecimalString(str_for_decimal,after);
                if(str_integer.equals("")){
                    str_integer=PickerUtil.newBuilder("0").append(str_decimal.substring(1)).toString();
                }else{
                    str_integer=PickerUtil.newBuilder(str_integer).append(str_decimal.substring(1)).toString();
                }

            }


        }

        return str_integer;
    }


}
