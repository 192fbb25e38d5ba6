/*
 * Exercises the bill book through its month-list fragment, the add-and-edit screen and the details
 * screen, and checks the stored totals directly. Bills go straight into the BillBook singleton and
 * are read back per month with month(...), whose day list holds each day's bills. Screens are
 * built with Robolectric and driven by clicks; the result of a started screen is handed back with
 * receiveResult. Amounts are strings, so totals are compared as decimals.
 */
package com.rs.calculator.everyday.ui.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.rs.calculator.everyday.AppTestSupport;
import com.rs.calculator.everyday.R;
import com.rs.calculator.everyday.bean.JzHomeBillBean;
import com.rs.calculator.everyday.bean.SingleBillBean;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BillBookTest extends AppTestSupport {
    /**
     * A fixed locale keeps the digits ASCII, so the first seven characters form the yyyy-MM key
     * that BillBook.month takes.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    private final String month = today.substring(0, 7);

    private SingleBillBean bill(long id, boolean income, String name, String amount, String date) {
        // Type 1 named 收入 marks income and 0 named 支出 marks spending; the last field is left
        // empty.
        return new SingleBillBean(id, income ? 1 : 0, income ? "收入" : "支出", name, amount, date, "");
    }

    private static void assertAmount(String expected, String actual) {
        // compareTo ignores scale, so "0" matches "0.00", which BigDecimal.equals would reject; a
        // non-numeric string throws NumberFormatException.
        assertEquals(0, new java.math.BigDecimal(expected).compareTo(new java.math.BigDecimal(actual)));
    }

    private static void assertAmount(String message, String expected, String actual) {
        assertEquals(message, 0, new java.math.BigDecimal(expected).compareTo(new java.math.BigDecimal(actual)));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // A RecyclerView creates its view holders only during layout, so without this measure and
        // layout findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 3000);
        return list;
    }

    private AppCompatActivity showList() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist when this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AccountMRFragment()).commitNow();
        return host;
    }

    @Test
    public void monthListShowsDaysAndBills() {
        BillBook.INSTANCE.add(bill(1, false, "餐饮", "12.5", today));
        BillBook.INSTANCE.add(bill(2, true, "工资", "5000", today));
        AppCompatActivity host = showList();
        assertEquals(month, text(host.getWindow().getDecorView(), R.id.tv_month));
        assertEquals("收入：5000", text(host.getWindow().getDecorView(), R.id.tv_month_income));
        RecyclerView list = laidOut(host.findViewById(R.id.rcv_bill));
        // Position 0 is the day header with that day's totals; the income row follows at 1 and the
        // spending row, shown negative, at 2.
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("收入：5000", text(header, R.id.item_header_in));
        assertEquals("支出：12.5", text(header, R.id.item_header_out));
        assertEquals("5000", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.home_bill_money));
        assertEquals("-12.5", text(list.findViewHolderForAdapterPosition(2).itemView, R.id.home_bill_money));
        assertEquals(View.GONE, host.findViewById(R.id.ll_empty).getVisibility());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_delete).performClick();
        // This first dialog is left unanswered; the next delete click opens another one, which
        // becomes the latest and is confirmed.
        assertNotNull("the first bill row's delete asks too", ShadowDialog.getLatestDialog());
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertAmount("0", BillBook.INSTANCE.month(month).getTotalExpenditureAmount());
        // Only the header and the income row remain.
        assertEquals(2, list.getAdapter().getItemCount());

        // The previous month holds no bills, so the empty view shows.
        host.findViewById(R.id.iv_month_prev).performClick();
        assertEquals(View.VISIBLE, host.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void addingABill() {
        Intent add = new Intent().putExtra("isAppend", 1);
        AppendBillMRActivity screen = Robolectric.buildActivity(AppendBillMRActivity.class, add).setup().get();
        assertEquals(today, text(screen.getWindow().getDecorView(), R.id.tv_date));
        // With no amount typed, save only shows a toast.
        screen.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_amount)).setText("0");
        screen.findViewById(R.id.tv_save).performClick();
        // An amount of 0 saves nothing, so the month still has no entry.
        assertNull(BillBook.INSTANCE.month(month));

        ((EditText) screen.findViewById(R.id.et_amount)).setText("12.5");
        screen.findViewById(R.id.tv_save).performClick();
        assertTrue(screen.isFinishing());
        JzHomeBillBean book = BillBook.INSTANCE.month(month);
        assertEquals("12.5", book.getTotalExpenditureAmount());
        // Fields left untouched keep their defaults: category 餐饮 and today's date.
        SingleBillBean saved = book.getDailyBillDetailList().get(0).getUserAccountBooks().get(0);
        assertEquals("餐饮", saved.getBillName());
        assertEquals(today, saved.getBillDate());
    }

    private Intent detailsOf(SingleBillBean bill) {
        // Builds the extras the details screen reads; the day id comes from BillBook so that it
        // matches the stored day, and the fixed remark 午饭 is what the screen shows.
        return new Intent().putExtra("billId", bill.getId()).putExtra("dailyBillId", BillBook.INSTANCE.dayId(bill.getBillDate()))
                .putExtra("billTypeName", bill.getBillTypeName()).putExtra("billName", bill.getBillName())
                .putExtra("billAmount", bill.getBillAmount()).putExtra("billDate", bill.getBillDate())
                .putExtra("remarks", "午饭").putExtra("chooseMonth", bill.getBillDate().substring(0, 7));
    }

    @Test
    public void detailsEditAndDelete() throws InterruptedException {
        SingleBillBean lunch = bill(7, false, "餐饮", "12.5", today);
        BillBook.INSTANCE.add(lunch);
        ActivityController<BillDetailsMRActivity> controller = Robolectric.buildActivity(BillDetailsMRActivity.class, detailsOf(lunch)).setup();
        BillDetailsMRActivity details = controller.get();
        View root = details.getWindow().getDecorView();
        assertEquals("支出", text(root, R.id.tv_type_name));
        assertEquals("餐饮", text(root, R.id.tv_bill_name));
        assertEquals("12.5", text(root, R.id.tv_amount));
        assertEquals("午饭", text(root, R.id.tv_remarks));
        assertEquals(details.getResources().getColor(R.color.bill_color_8), ((ColorDrawable) details.findViewById(R.id.rl_title).getBackground()).getColor());
        ImageView icon = details.findViewById(R.id.iv_type);
        // Glide loads the icon off the main thread, so the test polls the looper until a drawable
        // is set.
        waitFor(() -> icon.getDrawable() != null);
        assertNotNull("Glide shows the category icon", icon.getDrawable());

        details.findViewById(R.id.tv_editor).performClick();
        Intent edit = shadowOf(details).getNextStartedActivityForResult().intent;
        // The edit button opens the same add screen in mode 2, filled in from the bill.
        assertEquals(2, edit.getIntExtra("isAppend", 0));
        AppendBillMRActivity editor = Robolectric.buildActivity(AppendBillMRActivity.class, edit).setup().get();
        assertEquals("12.5", text(editor.getWindow().getDecorView(), R.id.et_amount));
        ((EditText) editor.findViewById(R.id.et_amount)).setText("20");
        editor.findViewById(R.id.tv_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 0 is January, which the details screen later
        // shows as 01.
        picker.updateDate(2020, 0, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted date callback before saving, so the new date goes into the saved bill.
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.tv_save).performClick();
        // Hands the editor's result back to the details screen the way onActivityResult would
        // receive it.
        shadowOf(details).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals("20", text(root, R.id.tv_amount));
        assertEquals("2020-01-06", text(root, R.id.tv_time));
        // The edit moved the bill out of the current month, so this month's spending falls to 0
        // and the day left with no bills is removed.
        assertAmount("0", BillBook.INSTANCE.month(month).getTotalExpenditureAmount());
        assertTrue("the emptied day is gone", BillBook.INSTANCE.month(month).getDailyBillDetailList().isEmpty());

        BillBook.INSTANCE.add(bill(8, false, "零食", "3", "2020-01-05"));
        details.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());
        // Delete finds the bill on its edited day, and the other bill of that month keeps its 3.
        assertAmount("the edited bill is deleted on its new day; a bill of another day stays", "3", BillBook.INSTANCE.month("2020-01").getTotalExpenditureAmount());
    }

    @Test
    public void totalsInExactDecimals() {
        BillBook.INSTANCE.add(bill(1, false, "餐饮", "0.1", today));
        BillBook.INSTANCE.add(bill(2, false, "餐饮", "0.2", today));
        BillBook.INSTANCE.add(bill(3, true, "工资", "100", today));
        // Summed as decimals, 0.1 plus 0.2 is exactly 0.3, where doubles would give
        // 0.30000000000000004.
        assertAmount("0.3", BillBook.INSTANCE.month(month).getTotalExpenditureAmount());
        // Deleting id 3, the income, empties income but keeps the two spending bills in the day.
        BillBook.INSTANCE.delete(month, BillBook.INSTANCE.dayId(today), 3);
        assertAmount("0", BillBook.INSTANCE.month(month).getTotalIncomeAmount());
        assertEquals(2, BillBook.INSTANCE.month(month).getDailyBillDetailList().get(0).getUserAccountBooks().size());
    }
}
