/*
 * Static helpers with no shared state. Most build strings by concatenating or appending pieces,
 * and some write the result to the Android log or to a TextView. A few wrap BigDecimal arithmetic,
 * wheel range setup, sound loading and list bookkeeping for holders. Methods that take a
 * StringBuilder append into the caller's builder and so change it, so calling one twice on the
 * same builder repeats the appended text. Null checks run on the sound pool and on the text views
 * these helpers read or set.
 */
package app.picker.util;

import android.media.SoundPool;
import android.net.Uri;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.rs.calculator.everyday.app.MRMyApplication;
import com.umeng.commonsdk.debug.UMLogUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import lib.holder.data.model.HolderConfig;
import lib.holder.data.model.HolderGroup;
import lib.holder.data.model.Holder;

import app.picker.adapter.NumericWheelAdapter;

import core.runtime.checks.NullChecks;

public class PickerUtil {
    /**
     * 创建String构建器
     */
    public static StringBuilder buildStringBuilder(String prefix, int intValue, String suffix) {
        // A null prefix or suffix is appended as the text "null", as StringBuilder.append does for
        // null strings.
        return new StringBuilder().append(prefix).append(intValue).append(suffix);
    }
    /**
     * Loads a sound into the given SoundPool.
     */
    public static void loadSound(
            SoundPool soundPool, MRMyApplication app, int resId, int priority, Map soundIds, String key) {
        NullChecks.checkNotNull(soundPool);
        // soundPool.load returns the new sound id, which is stored under key; a repeated key
        // replaces the earlier id in the map.
        soundIds.put(key, soundPool.load(app, resId, priority));
    }

    /**
     * 拼接三个字符串
     *
     * @param first  第一个字符串
     * @param second  第二个字符串
     * @param third 第三个字符串
     * @return 拼接后的字符串
     */
    public static String concatStrings(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * 获取带前缀的整数字符串
     */
    public static String getIntPrefixSuffixStrings(String text, int intValue) {
        // Plain concatenation, so "No." and 3 give "No.3".
        return text + intValue;
    }

    /**
     * 设置WheelView的显示范围。
     */
    public static void setWheelRange(int minValue, int lowerLimit, WheelView wheelView) {
        // lowerLimit becomes the adapter's maxValue, so the wheel shows minValue through
        // lowerLimit inclusive; 0 and 59 give 60 rows.
        wheelView.setAdapter(new NumericWheelAdapter(minValue, lowerLimit));
    }

    /**
     * 记录错误日志
     */
    public static void logException(String message, Exception e, String tag) {
        // The exception is joined into the message through its toString, so no stack trace is
        // passed to Log.e.
        Log.e(tag, message + e);
    }

    public static String concatStrings(String str1, String str2) {
        return str1 + str2;
    }

    /**
     * 将RecyclerView的异常标签追加到StringBuilder中，并返回结果字符串。
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder builder) {
        // Each object is rendered by its toString; a missing adapter or layout manager prints as
        // "null".
        builder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter()
                + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return builder.toString();
    }

    public static String concatUri(String message, Uri uri) {
        return message + uri;
    }
    /**
     * 构建字符串并记录日志
     */
    public static void logBuildDebug(StringBuilder builder, Fragment fragment, String tag) {
        builder.append(fragment);
        // The fragment's toString is appended before logging, and the builder keeps that text
        // afterwards.
        Log.d(tag, builder.toString());
    }

    /**
     * 追加字符和字符串并记录错误日志
     */
    public static void logAppendError(StringBuilder builder, char separator, String message, String tag) {
        builder.append(separator);
        builder.append(message);
        // Logs the whole builder, including anything the caller appended before the separator.
        Log.e(tag, builder.toString());
    }

    /**
     * 计算BigDecimal对象与字符串参数的乘积。
     *
     * @param str            字符串参数，用于构建BigDecimal对象。
     * @param value 用于相乘的BigDecimal对象。
     * @return 乘积的BigDecimal对象。
     */
    public static BigDecimal multiplyBigDecimalWithString(String str, BigDecimal value) {
        // new BigDecimal(str) throws NumberFormatException for non-numeric text; the product's
        // scale is the sum of both scales, e.g. 1.5 times 2.00 gives 3.000.
        return value.multiply(new BigDecimal(str));
    }

    /**
     * 计算 (moveX - moveY) * moveDamp + mode
     */
    public static float getDampingOffset(float moveX, float moveY, float moveDamp, float mode) {
        // Example: moveX 10, moveY 4, moveDamp 0.5 and mode 1 give (10 - 4) * 0.5 + 1 = 4.0.
        return (moveX - moveY) * moveDamp + mode;
    }

    public static String concatIntegerStrings(String first, int firstNumber, String second, int secondNumber) {
        // Example: "w", 3, "h", 4 gives "w3h4".
        return first + firstNumber + second + secondNumber;
    }

    /**
     * 用字符串构建的BigDecimal作除数，按给定的小数位数和舍入模式相除。
     */
    public static BigDecimal divideBigDecimalWithScale(String divisor, BigDecimal value, int scale, int roundingMode) {
        // A zero divisor throws ArithmeticException; with scale 2 and BigDecimal.ROUND_HALF_UP, 1
        // divided by "3" gives 0.33.
        return value.divide(new BigDecimal(divisor), scale, roundingMode);
    }

    /**
     * 创建一个StringBuilder对象，并将指定的字符串追加到StringBuilder中。
     */
    public static StringBuilder createStringBuilder(String first, String second) {
        StringBuilder srcBuilder = new StringBuilder();
        srcBuilder.append(first);
        return srcBuilder.append(second);
    }

    public static String concatFragmentAndStrings(String s1, Fragment m, String n) {
        // The fragment is rendered through toString, and a null fragment prints as "null".
        return s1 + m + n;
    }

    /**
     * 追加类名到StringBuilder中
     */
    public static String appendTwoClassNames(Class clz, StringBuilder builder, String result, String x) {
        // The simple name is appended twice, with result between and x last; Foo, "->" and "!" add
        // "Foo->Foo!" after any existing builder text.
        builder.append(clz.getSimpleName());
        builder.append(result);
        builder.append(clz.getSimpleName());
        builder.append(x);
        return builder.toString();
    }

    // 用格式串格式化参数数组的前 index 项，做非空检查后设置到 TextView 上
    public static void formatDateOnTextView(Object[] args, int index, String format, String expression, TextView textView) {
        // Only the first index arguments are used: a larger index pads the copy with nulls, a
        // negative one throws, and specifiers beyond the copied arguments raise
        // MissingFormatArgumentException.
        String dateStr = String.format(format, Arrays.copyOf(args, index));
        NullChecks.checkExpressionNotNull(dateStr, expression);
        textView.setText(dateStr);
    }

    /**
     * 使用传入的start构造一个StringBuilder
     */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder().append(start);
    }

    /**
     * 将两个字符串进行拼接，返回结果
     *
     * @param builder 用于拼接的StringBuilder
     * @param first   被拼接的第一个字符串
     * @param second 被拼接的第二个字符串
     * @return 拼接后的结果
     */
    public static String appendAndGetTwoStrings(StringBuilder builder, String first, String second) {
        // Both strings go onto the caller's builder, so its earlier content leads the returned
        // text.
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * 向给定的列表中添加一个对象，再用另外两个参数创建新的对象并返回。
     */
    public static Holder addToListAndCreateNew(
            List holders, Holder holder, HolderConfig.Scheme scheme, HolderConfig.Settings settings
    ) {
        // holders is changed before the new holder is built, so it must accept additions.
        holders.add(holder);
        // The returned holder is built fresh from scheme and settings and is not the one just
        // added to the list.
        return new Holder(scheme, settings);
    }

    /**
     * 拼接两个字符串并返回结果
     *
     * @param id 第一个字符串
     * @param c  第二个字符串（long类型）
     * @return 拼接后的结果字符串
     */
    public static String getStringPlusLong(String id, long c) {
        return id + c;
    }

    /**
     * 对TextView做非空检查后返回其文本。
     */
    public static String getCheckedText(TextView textView, String expression) {
        NullChecks.checkExpressionNotNull(textView, expression);
        // getText may return a styled CharSequence; toString keeps only the characters.
        return textView.getText().toString();
    }

    /**
     * 记录异常错误信息到日志中。
     */
    public static void logErrorException(String message, Throwable throwable, String tag) {
        // Like logException but accepts any Throwable; again only its toString reaches the log.
        Log.e(tag, message + throwable);
    }

    /**
     * 该方法接受三个字符串作为参数，并将它们拼接在一起形成一个新的 StringBuilder 实例。
     * 该方法首先创建一个新的 StringBuilder 实例，然后将每个字符串参数附加到该实例上，
     * 最后返回构建好的 StringBuilder 实例。
     *
     * @param arr1 第一个字符串参数
     * @param arr2 第二个字符串参数
     * @param arr3 第三个字符串参数
     * @return 构建好的字符串
     */
    public static StringBuilder concatenateStrings(String arr1, String arr2, String arr3) {
        return new StringBuilder().append(arr1).append(arr2).append(arr3);
    }

    /**
     * 将整数和字符串追加到StringBuilder中，并返回结果字符串。
     */
    public static String appendIntegerAndString(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        // append(int) writes decimal digits, so 42 and "px" add "42px".
        return builder.append(suffix).toString();
    }

    /**
     * 将对象分别添加到两个列表中，然后创建一个新的对象并返回它。
     */
    public static HolderGroup addToListAndCreateNewObject(
            List holders, Holder holder, ArrayList groups, HolderGroup group) {
        // Both lists change in place, and the caller receives a newly constructed HolderGroup
        // rather than the one added.
        holders.add(holder);
        groups.add(group);
        return new HolderGroup();
    }


    /**
     * 从XmlPullParser对象中获取位置描述信息，并将其附加到给定的StringBuilder对象中，最后返回附加后的字符串。
     */
    public static String appendXmlPositionToSBuilderAndReturnString(XmlPullParser parser, StringBuilder builder, String suffix) {
        // getPositionDescription describes the parser's current location, so call this while the
        // parser still sits at the point to report.
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * 拼接字符串、整数和字符串并返回结果。
     */
    public static String connectStrings(String i, int n, String o) {
        // Example: "(", 5 and ")" give "(5)".
        return i + n + o;
    }

    public static String appendUmengUrl(String text, StringBuilder builder) {
        // The text passes through UMLogUtils.makeUrl before it is appended to the caller's
        // builder.
        builder.append(UMLogUtils.makeUrl(text));
        return builder.toString();
    }

    /**
     * 该方法用于将字符串和对象连接起来并设置到TextView对象上。
     */
    public static void setTextConcatenation(TextView textView, String expression, String text, String suffix) {
        NullChecks.checkExpressionNotNull(textView, expression);
        // expression only goes to the null check and is not part of the displayed text.
        String msgText = text + suffix;
        // suffix is joined directly after text with no separator between them.
        textView.setText(msgText);
    }
}
