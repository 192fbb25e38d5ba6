/*
 * Collects the settings for a wheel picker in public mutable fields. The constructor fills display
 * defaults such as text sizes, colours, line spacing, divider type and cancel behaviour, and picks
 * the layout resource from the type code. Listeners, context, dates, labels, the year range and
 * the remaining fields are not set here. They keep Java defaults (null, 0, false) until a caller
 * assigns them.
 */
package app.picker.builder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;

import com.bigkoo.pickerview.R;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

import app.picker.listener.OnDateListener;
import app.picker.listener.OnTimeSelectListener;
import app.picker.listener.ViewListener;

public class PickerBuilder {
    /**
     * Layout resource id chosen in the constructor; any type other than 1, such as 0 or 2, falls
     * to the time layout.
     */
    public int layoutRes;

    public OnTimeSelectListener timeSelectListener;

    public ViewListener viewListener;

    public ViewGroup decorView;

    public OnDateListener dateListener;

    /**
     * textGravity, gravity, itemsVisible, dividerStyle and dividerOffset get no default and stay
     * 0.
     */
    public int textGravity;

    /**
     * All three Calendar fields start null; the constructor sets no date or range.
     */
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;

    public int selectedIndex;
    public boolean[] enabledTypes;

    public int gravity;
    public int itemsVisible;
    public int textSizeItem;
    public int titleTextSize;

    public Context context;
    public float lineSpacingMultiplier;
    public boolean isCyclic;
    public boolean isCenterLabel;
    public boolean isDialog;
    public boolean isCancelable;
    public boolean isOutsideTouchable;
    public int textSize;
    public int textColorOut;

    public int textColorCenter;
    public int dividerColor;
    public WheelView.DividerType dividerType;
    public int textSizeCenter;
    public int shadowColor;
    public int dividerStyle;
    public int dividerOffset;
    public int titleColor;
    public int subtitleColor;
    public int titleBackgroundColor;
    public int backgroundColor;
    public int buttonColor;


    public String labelsGroup1;
    public String labelsGroup2;
    public String labelsGroup3;

    public String labelYear;
    public String labelMonth;
    public String labelDay;
    public String labelHour;
    public String labelMinute;
    public String labelSecond;

    public int startYear;
    public int endYear;

    public PickerBuilder(int type) {
        Typeface typeface = Typeface.MONOSPACE;
        isCenterLabel = false;
        // Six flags, with only the first three on by default.
        enabledTypes = new boolean[]{true, true, true, false, false, false};
        isDialog = false;
        textSize = 17;
        textColorOut = 0xFF057DFF;
        textColorCenter = 0xFF057DFF;
        shadowColor = 0xFF000000;
        titleBackgroundColor = 0xFFFFFFFF;
        dividerColor = 0xFFF5F5F5;
        textSizeCenter = 17;
        textSizeItem = 18;
        titleTextSize = 18;
        lineSpacingMultiplier = 1.6f;
        dividerType = WheelView.DividerType.FILL;
        buttonColor = 0xFFA8A8A8;
        titleColor = 0xFF2A2A2A;
        subtitleColor = 0xFFD5D5D5;
        backgroundColor = 0xFFFFFFFF;
        // By default the picker is cancelable but is not closed by touches outside it.
        isCancelable = true;
        isOutsideTouchable = false;
        // 类型为 1 时使用选项布局，否则使用时间布局
        if (type == 1) {
            layoutRes = R.layout.pickerview_options;
        } else {
            layoutRes = R.layout.pickerview_time;

        }
    }
}
