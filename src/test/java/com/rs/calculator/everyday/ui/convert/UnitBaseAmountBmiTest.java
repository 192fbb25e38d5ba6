/*
 * Drives the unit, number-base, capitalised-amount and BMI screens under Robolectric by clicking
 * their keypad buttons and reading the labels back, so each assertion checks what a user would
 * see. The static type helper turns a string into digit and decimal-point clicks, text reads a
 * TextView by id, and unitScreen builds a unit screen from an intent extra. The unit-list test
 * shows the result round trip: the picker is started for a result, its chosen row comes back in
 * the result intent, and the test hands that intent back to the first screen itself.
 */
package com.rs.calculator.everyday.ui.convert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.rs.calculator.everyday.AppTestSupport;
import com.rs.calculator.everyday.R;
import com.rs.calculator.everyday.bean.UnitBean;
import com.rs.calculator.everyday.ui.convert.amount.CapitalizedAmountMRActivity;
import com.rs.calculator.everyday.ui.convert.base.BaseConversionMRActivity;
import com.rs.calculator.everyday.ui.convert.bmi.BMICalculatorMRActivity;
import com.rs.calculator.everyday.ui.convert.unit.SelectUnitMRActivity;
import com.rs.calculator.everyday.ui.convert.unit.UnitConversionMRActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnitBaseAmountBmiTest extends AppTestSupport {
    /**
     * Indexed by digit value, so DIGITS[c - '0'] is the button for character c.
     */
    private static final int[] DIGITS = {R.id.btn_num_0, R.id.btn_num_1, R.id.btn_num_2, R.id.btn_num_3, R.id.btn_num_4,
            R.id.btn_num_5, R.id.btn_num_6, R.id.btn_num_7, R.id.btn_num_8, R.id.btn_num_9};

    /**
     * Only digits and '.' are accepted: any other character gives an index outside DIGITS and
     * throws. An empty string clicks nothing.
     */
    private static void type(Activity activity, String keys) {
        for (char c : keys.toCharArray()) {
            activity.findViewById(c == '.' ? R.id.calc_btn_decimal : DIGITS[c - '0']).performClick();
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setup() takes the activity through create, start and resume, so the keypad is live when
     * returned; the type extra picks which conversion the screen shows.
     */
    private static UnitConversionMRActivity unitScreen(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnitConversionMRActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(UnitConversionMRActivity.class, intent).setup().get();
    }

    @Test
    public void unitConversionFollowsTheTypedValue() {
        UnitConversionMRActivity length = unitScreen(6);
        // 1500 typed on the screen opened with type 6 reads 1.5 below, that is 1500 / 1000.
        type(length, "1500");
        assertEquals("1500", text(length, R.id.tv_top_value));
        assertEquals("1.5", text(length, R.id.tv_down_value));
        length.findViewById(R.id.calc_btn_clear).performClick();
        // Eleven digits are typed but only ten show, so input stops at ten characters.
        type(length, "12345678901");
        assertEquals("1234567890", text(length, R.id.tv_top_value));

        UnitConversionMRActivity temperature = unitScreen(9);
        // 100 gives 212.0, which is 100 × 9 / 5 + 32; this result keeps one decimal while the 1.5
        // above has none.
        type(temperature, "100");
        assertEquals("212.0", text(temperature, R.id.tv_down_value));
        // Two erases take 100 back to 1, and typing an empty string adds nothing, so the label
        // must still read 1.
        temperature.findViewById(R.id.calc_btn_erase).performClick();
        temperature.findViewById(R.id.calc_btn_erase).performClick();
        type(temperature, "");
        assertEquals("1", text(temperature, R.id.tv_top_value));

        UnitConversionMRActivity speed = unitScreen(10);
        // 10 × 3.6 = 36.
        type(speed, "10");
        assertEquals("36", text(speed, R.id.tv_down_value));

        UnitConversionMRActivity weight = unitScreen(12);
        type(weight, "1000");
        assertEquals("1.0", text(weight, R.id.tv_down_value));
    }

    @Test
    public void unitIsChosenFromTheList() {
        UnitConversionMRActivity storage = unitScreen(4);
        // The select label opens the unit list for a result and passes the screen's type on as
        // unitType.
        storage.findViewById(R.id.tv_top_select).performClick();
        Intent asked = shadowOf(storage).getNextStartedActivityForResult().intent;
        assertEquals(SelectUnitMRActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(4, asked.getIntExtra("unitType", 0));

        SelectUnitMRActivity list = Robolectric.buildActivity(SelectUnitMRActivity.class, asked).setup().get();
        RecyclerView units = list.findViewById(R.id.rcv_unit);
        // RecyclerView creates its view holders only during layout, so without this measure and
        // layout findViewHolderForAdapterPosition would return null.
        units.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        units.layout(0, 0, 1080, 1920);
        // Tapping a row finishes the list and puts that row's UnitBean into the result intent
        // under the key UnitBean.
        units.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(list.isFinishing());
        Intent chosen = shadowOf(list).getResultIntent();
        assertEquals(new UnitBean(2, "千字节（KB）", "KB"), chosen.getSerializableExtra("UnitBean"));

        // Robolectric does not deliver the result by itself, so the chosen intent is fed back to
        // the screen; the lower unit is then set to bits the same way.
        shadowOf(storage).receiveResult(asked, Activity.RESULT_OK, chosen);
        Intent bits = new Intent().putExtra("UnitBean", new UnitBean(0, "比特（BIT）", "BIT"));
        storage.findViewById(R.id.tv_down_select).performClick();
        shadowOf(storage).receiveResult(shadowOf(storage).getNextStartedActivityForResult().intent, Activity.RESULT_OK, bits);
        type(storage, "2");
        // 2 KB = 2 × 1024 × 8 = 16384 bits, shown with a grouping comma.
        assertEquals("16,384", text(storage, R.id.tv_down_value));
    }

    @Test
    public void baseConversion() {
        BaseConversionMRActivity screen = Robolectric.buildActivity(BaseConversionMRActivity.class).setup().get();
        // The base label opens a dialog of bases, and picking one sets the lower base.
        screen.findViewById(R.id.tv_down_base).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_base_16).performClick();
        type(screen, "255");
        // 255 = 15 × 16 + 15, so FF.
        assertEquals("FF", text(screen, R.id.tv_down_value));

        screen.findViewById(R.id.tv_down_base).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_2).performClick();
        screen.findViewById(R.id.calc_btn_clear).performClick();
        type(screen, "0.75");
        // 0.75 = 0.5 + 0.25, so binary 0.11: fractional parts convert too.
        assertEquals("0.11", text(screen, R.id.tv_down_value));

        screen.findViewById(R.id.tv_top_base).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_2).performClick();
        // With a binary top base, digits above 1 and the hex letter key are disabled.
        assertFalse(screen.findViewById(R.id.btn_num_2).isEnabled());
        assertFalse(screen.findViewById(R.id.btn_hex_letter).isEnabled());
        type(screen, "1.1");
        assertEquals("the point works again after a new base", "1.1", text(screen, R.id.tv_top_value));
        screen.findViewById(R.id.tv_down_base).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_base_10).performClick();
        screen.findViewById(R.id.calc_btn_clear).performClick();
        type(screen, "1010.1");
        // Binary 1010.1 = 8 + 2 + 0.5 = 10.5.
        assertEquals("10.5", text(screen, R.id.tv_down_value));

        screen.findViewById(R.id.calc_btn_clear).performClick();
        type(screen, "1.1");
        screen.findViewById(R.id.calc_btn_erase).performClick();
        // Erasing 1.1 leaves 1., and a second point typed on it is ignored.
        type(screen, ".");
        assertEquals("1.", text(screen, R.id.tv_top_value));
        // Once the point itself is erased a new one is accepted again, giving 1.1.
        screen.findViewById(R.id.calc_btn_erase).performClick();
        type(screen, ".1");
        assertEquals("1.1", text(screen, R.id.tv_top_value));
    }

    @Test
    public void capitalisedAmount() {
        CapitalizedAmountMRActivity screen = Robolectric.buildActivity(CapitalizedAmountMRActivity.class).setup().get();
        // The third decimal is refused at input, so the amount keeps two places; the later erase
        // removes the 6, not a hidden 7.
        type(screen, "1234.567");
        assertEquals("1,234.56", text(screen, R.id.tv_amount));
        assertEquals("壹仟贰佰叁拾肆元伍角陆分", text(screen, R.id.tv_cap_amount));
        // A long click copies the capitalised text to the system clipboard.
        screen.findViewById(R.id.tv_cap_amount).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("壹仟贰佰叁拾肆元伍角陆分", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        screen.findViewById(R.id.calc_btn_erase).performClick();
        assertEquals("the third decimal was never taken", "1,234.5", text(screen, R.id.tv_amount));

        screen.findViewById(R.id.calc_btn_clear).performClick();
        type(screen, "100");
        // A whole amount ends with 整, and 0.5 gives only a 角 part with no 元.
        assertEquals("壹佰元整", text(screen, R.id.tv_cap_amount));
        screen.findViewById(R.id.calc_btn_clear).performClick();
        type(screen, "0.5");
        assertEquals("伍角", text(screen, R.id.tv_cap_amount));
    }

    /**
     * Fills both fields as text, presses the compute button, then idles the main looper for a
     * second so posted or delayed UI work runs before the assertions.
     */
    private static void bmi(BMICalculatorMRActivity screen, String height, String weight) {
        ((EditText) screen.findViewById(R.id.et_height)).setText(height);
        ((EditText) screen.findViewById(R.id.et_weight)).setText(weight);
        screen.findViewById(R.id.bt_js).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void bmiBandsAndChecks() {
        BMICalculatorMRActivity screen = Robolectric.buildActivity(BMICalculatorMRActivity.class).setup().get();
        // An empty height and a height of 40 are each refused with their own toast before any BMI
        // is shown.
        bmi(screen, "", "70");
        assertEquals("条件不足！", ShadowToast.getTextOfLatestToast());
        bmi(screen, "40", "70");
        assertEquals("请输入正常的身高！", ShadowToast.getTextOfLatestToast());
        // Height is in centimetres: 70 / 1.75² = 70 / 3.0625 ≈ 22.857, shown rounded to 22.86.
        bmi(screen, "175", "70");
        assertEquals("22.86", text(screen, R.id.tv_progress));
        assertEquals("正常", text(screen, R.id.tv_zk));
        // 90 / 1.7² = 90 / 2.89 ≈ 31.14.
        bmi(screen, "170", "90");
        assertEquals("31.14", text(screen, R.id.tv_progress));
        assertEquals("肥胖", text(screen, R.id.tv_zk));
        // 45 / 1.6² = 45 / 2.56 ≈ 17.578, shown as 17.58.
        bmi(screen, "160", "45");
        assertEquals("17.58", text(screen, R.id.tv_progress));
        assertEquals("偏瘦", text(screen, R.id.tv_zk));
    }
}
