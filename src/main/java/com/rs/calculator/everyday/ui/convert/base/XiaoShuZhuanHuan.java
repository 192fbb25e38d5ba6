/*
 * Converts fractional parts between bases by going through a base-10 double. getDecimalString
 * reads a "0.ddd" string in a given base and sums the weighted digits. getNotDecimalString takes a
 * base-10 fraction and emits target-base digits by repeated multiplication. SysConvert chains the
 * two, and both expect the digits to begin at index 2, right after "0.".
 */
package com.rs.calculator.everyday.ui.convert.base;

import app.picker.util.PickerUtil;

public class XiaoShuZhuanHuan {


    /**
     * The digit at index i carries weight before^-(i-1), so the first fraction digit counts
     * before^-1. Example: "0.8" in base 16 gives 8/16 = 0.5, returned as "0.5". Precision is
     * limited to that of a double.
     */
    public static String getDecimalString(String str,int  before)
    {
        double count=0;
        double middle;
        int point;
        // Base 16 gets its own loop so the letters A to F count as 10 to 15. Every other digit is
        // parsed as a decimal number.
        if(before==16){
            int i = 2;
            while(i < str.length())
            {
                point = i + 1;
                String s = str.substring(i, point);
                if (s.equals("A")) {
                    middle = 10*Math.pow(before,(2 - i - 1));
                } else if (s.equals("B")) {
                    middle = 11*Math.pow(before,(2 - i - 1));
                } else if (s.equals("C")) {
                    middle = 12*Math.pow(before,(2 - i - 1));
                } else if (s.equals("D")) {
                    middle = 13*Math.pow(before,(2 - i - 1));
                } else if (s.equals("E")) {
                    middle = 14*Math.pow(before,(2 - i - 1));
                } else if (s.equals("F")) {
                    middle = 15*Math.pow(before,(2 - i - 1));
                } else {
                    middle = Double.valueOf(s) * Math.pow(before,(2 - i - 1));
                }

                i = point;
                count += middle;
            }
            return  ""+count;
        }
        for(int i=2;i<str.length();i=point){
            double str_num;
            point=i+1;
            str_num = Double.valueOf(str.substring(i, point));
            middle=str_num* Math.pow(before,(2-i-1));
            count+=middle;
        }
        return  ""+count;
    }

    /**
     * Each step multiplies the remaining fraction by after; the integer part becomes the next
     * digit and the remainder carries on. The digit cap is 40 for base 2, 30 for base 8, 25 for
     * base 10 and 20 otherwise. Example: 0.5 to base 2 gives 1.0, so the digit is 1 and the
     * remainder 0, producing "0.1".
     */
    public static String getNotDecimalString(String str,int after){
        String re = "0.";
        System.out.println(" str_before= "+str);
        Double str_num = Double.valueOf(str);
        int line=20;
        if(after==2){
            line=40;
        }else if(after==8){
            line=30;
        }else if(after==10){
            line=25;
        }else line =20;
        if(after==16){
            for(int i=0;i<line;i++){
                double middle=str_num*after;
                int num_current=(int)Math.floor(middle);
                str_num=middle-num_current;
                if(num_current==10)re=PickerUtil.concatStrings(re, "A");
                else if(num_current==11)re=PickerUtil.concatStrings(re, "B");
                else if(num_current==12)re=PickerUtil.concatStrings(re, "C");
                else if(num_current==13)re=PickerUtil.concatStrings(re, "D");
                else if(num_current==14)re=PickerUtil.concatStrings(re, "E");
                else if(num_current==15)re=PickerUtil.concatStrings(re, "F");
                else re = PickerUtil.getIntPrefixSuffixStrings(re, num_current);
                // Setting i to line ends the loop as soon as the remainder is exactly 0, so a
                // fraction that ends early gets no trailing zeros.
                if(str_num==0)i=line;
            }
            return re;
        }
        for(int i=0;i<line;i++){
            System.out.println("+ i + ");
            double middle=str_num*after;
            System.out.println( "middle = " + middle);
            int num_current=(int)Math.floor(middle);
            System.out.println("num_current = " + num_current);
            str_num=middle-num_current;
            System.out.println( "middle = " + str_num);
            re=re + num_current;
            if(str_num==0)i=line;
        }

        return re;
    }
}
