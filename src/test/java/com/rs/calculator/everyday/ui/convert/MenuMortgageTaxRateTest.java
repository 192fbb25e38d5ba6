/*
 * Drives the converter menu and the mortgage, income-tax and exchange-rate screens through clicks
 * and typed fields, following each started intent into the next screen and checking the figures
 * shown. The exchange-rate test serves replies from a local MockWebServer on a fixed port and
 * waits for the asynchronous fetches with waitFor, which polls the main looper. Results from
 * pickers are handed back by hand with receiveResult.
 */
package com.rs.calculator.everyday.ui.convert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.rs.calculator.everyday.AppTestSupport;
import com.rs.calculator.everyday.R;
import com.rs.calculator.everyday.ui.convert.base.BaseConversionMRActivity;
import com.rs.calculator.everyday.ui.convert.bmi.BMICalculatorMRActivity;
import com.rs.calculator.everyday.ui.convert.mortgage.MortgageMRActivity;
import com.rs.calculator.everyday.ui.convert.mortgage.MortgageResultMRActivity;
import com.rs.calculator.everyday.ui.convert.rate.ExchangeRateMRActivity;
import com.rs.calculator.everyday.ui.convert.rate.SelectCurrencyMRActivity;
import com.rs.calculator.everyday.ui.convert.tax.CalTaxTools;
import com.rs.calculator.everyday.ui.convert.tax.CityItem;
import app.calc.core.input.ButtonSet;
import com.rs.calculator.everyday.ui.convert.tax.TaxMRActivity;
import com.rs.calculator.everyday.ui.convert.tax.TaxSalaryResultMRActivity;
import com.rs.calculator.everyday.ui.convert.unit.UnitConversionMRActivity;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuMortgageTaxRateTest extends AppTestSupport {
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void fill(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Fails unless the next started screen is of the given type, then builds that screen from the
     * same intent so that its extras arrive.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Simulates a downward drag from y=20 to y=600 in 40-pixel steps over 700 ms; the tests below
     * rely on it to start a refresh.
     */
    private static void pull(View refresh) {
        long t = android.os.SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 600; y += 40) {
            refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
    }

    @Test
    public void menuOpensEachConverter() {
        ConvertMRActivity menu = Robolectric.buildActivity(ConvertMRActivity.class).setup().get();
        int[] buttons = {R.id.con_btn_mortgage, R.id.con_btn_rate, R.id.con_btn_tax, R.id.con_btn_base, R.id.con_btn_bmi};
        Class<?>[] screens = {MortgageMRActivity.class, ExchangeRateMRActivity.class, TaxMRActivity.class,
                BaseConversionMRActivity.class, BMICalculatorMRActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes one intent per call, so each pass checks only the
            // screen its own click started.
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
        int[] units = {R.id.con_btn_save, R.id.con_btn_length, R.id.con_btn_area, R.id.con_btn_volume,
                R.id.con_btn_temperature, R.id.con_btn_speed, R.id.con_btn_weight};
        // Every unit button opens the same conversion screen, told apart only by its "type" extra,
        // which is paired by position with units.
        int[] types = {4, 6, 7, 8, 9, 10, 12};
        for (int i = 0; i < units.length; i++) {
            menu.findViewById(units[i]).performClick();
            Intent unit = shadowOf(menu).getNextStartedActivity();
            assertEquals(UnitConversionMRActivity.class.getName(), unit.getComponent().getClassName());
            assertEquals(types[i], unit.getIntExtra("type", 0));
        }
    }

    /**
     * values follow the order of fields: bus amount, bus rate, fund amount, fund rate and years;
     * fewer than five throws ArrayIndexOutOfBoundsException.
     */
    private static MortgageResultMRActivity mortgage(int type, int way, String... values) {
        MortgageMRActivity input = Robolectric.buildActivity(MortgageMRActivity.class).setup().get();
        input.findViewById(type).performClick();
        input.findViewById(way).performClick();
        int[] fields = {R.id.et_bus_amount, R.id.et_bus_rate, R.id.et_fund_amount, R.id.et_fund_rate, R.id.et_year};
        for (int i = 0; i < fields.length; i++) fill(input, fields[i], values[i]);
        input.findViewById(R.id.bt_calculate).performClick();
        return follow(input, MortgageResultMRActivity.class);
    }

    @Test
    public void mortgageRepayments() {
        // Amounts are in ten-thousands: 100 is a loan of 1,000,000 at 4.9% over 30 years, repaid
        // at 5307.27 a month; the 360 payments total 1910616.19, of which 910616.19 is interest.
        MortgageResultMRActivity level = mortgage(R.id.rb_bus, R.id.rb_bx, "100", "4.9", "", "", "30");
        assertEquals("每月月供", text(level, R.id.tv_type));
        assertEquals("5307.27", text(level, R.id.tv_first_pay));
        assertEquals("累计利息(元)：910616.19", text(level, R.id.tv_extra));
        assertEquals("累计还款金额(元)：1910616.19", text(level, R.id.tv_backtotal));

        MortgageResultMRActivity principal = mortgage(R.id.rb_fund, R.id.rb_bj, "", "", "12", "6", "1");
        // Equal principal: 120000 over 12 months repays 10000 a month, plus 600 interest in the
        // first month on the full balance at 6%/12. The interest then falls by 50 a month, so
        // 600+550+...+50 sums to 3900.
        assertEquals("10600.00", text(principal, R.id.tv_first_pay));
        assertEquals("累计利息(元)：3900.00", text(principal, R.id.tv_extra));
        assertEquals("累计还款金额(元)：123900.00", text(principal, R.id.tv_backtotal));
        RecyclerView months = principal.findViewById(R.id.rcv_month);
        months.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        months.layout(0, 0, 1080, 4000);
        View first = months.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("10600.00", ((TextView) first.findViewById(R.id.item_mortgage_monthly_Tv)).getText().toString());
        // The first row of the schedule splits 10600 into 10000 principal and 600 interest, and
        // leaves 110000 owed.
        assertEquals("10000.00", ((TextView) first.findViewById(R.id.item_mortgage_initial_Tv)).getText().toString());
        assertEquals("600.00", ((TextView) first.findViewById(R.id.item_mortgage_officials_Tv)).getText().toString());
        assertEquals("110000.00", ((TextView) first.findViewById(R.id.item_mortgage_surplus_Tv)).getText().toString());

        // Both parts are equal, so the combined first payment and interest double: 21200 and 7800.
        MortgageResultMRActivity both = mortgage(R.id.rb_com, R.id.rb_bj, "12", "6", "12", "6", "1");
        assertEquals(View.VISIBLE, both.findViewById(R.id.rl_mortgage_result_com).getVisibility());
        assertEquals("21200.00", text(both, R.id.tv_first_com_pay));
        assertEquals("累计利息(元)：7800.00", text(both, R.id.tv_com_extra));

        MortgageMRActivity incomplete = Robolectric.buildActivity(MortgageMRActivity.class).setup().get();
        incomplete.findViewById(R.id.bt_calculate).performClick();
        // With no fields filled, calculate starts no screen.
        assertNull(shadowOf(incomplete).getNextStartedActivity());
    }

    @Test
    public void incomeTax() {
        TaxMRActivity input = Robolectric.buildActivity(TaxMRActivity.class).setup().get();
        fill(input, R.id.et_income, "10000");
        input.findViewById(R.id.bt_calculate).performClick();
        TaxSalaryResultMRActivity result = follow(input, TaxSalaryResultMRActivity.class);
        // Income 10000: 1050 (10.5%) social security and 1200 (12%) provident fund leave 7750;
        // less 5000, that leaves 2750, taxed at 3% for 82.50, and a take-home of 7667.50.
        assertEquals("1050.00", text(result, R.id.tv_total_personal_social_security));
        assertEquals("1200.00", text(result, R.id.tv_total_personal_provident_fund));
        assertEquals("82.50", text(result, R.id.tv_incomeTax));
        assertEquals("7667.50", text(result, R.id.tv_hand_salary));

        TaxMRActivity higher = Robolectric.buildActivity(TaxMRActivity.class).setup().get();
        fill(higher, R.id.et_income, "20000");
        higher.findViewById(R.id.bt_calculate).performClick();
        // 20000 less 2100, 2400 and 5000 leaves 10500; 10% of that less 210 gives 840.
        assertEquals("monthly brackets: 10500 taxable", "840.00", text(follow(higher, TaxSalaryResultMRActivity.class), R.id.tv_incomeTax));
    }

    @Test
    public void contributionBasesStayWithinTheCityLimits() {
        // Both helpers return the base they use, held within the bounds of 北京: 3000 is raised to
        // 6326 and 50000 is capped at 35283; for the fund, 10000 is kept and 1000 is raised to
        // 2420.
        assertEquals(6326.0, CalTaxTools.getFiveInsurance(3000, "北京"), 0);
        assertEquals(35283.0, CalTaxTools.getFiveInsurance(50000, "北京"), 0);
        assertEquals(10000.0, CalTaxTools.getProvidentFund(10000, "北京"), 0);
        assertEquals(2420.0, CalTaxTools.getProvidentFund(1000, "北京"), 0);
    }

    @Test
    public void exchangeRatesFromTheServer() throws Exception {
        MockWebServer server = new MockWebServer();
        // Only CNY is listed, at 7.1, so the default amount of 100 converts to 710.00, and the
        // third row, which has no rate, shows the unsupported text.
        String rates = "{\"status\":0,\"msg\":\"ok\",\"result\":{\"list\":"
                + "{\"CNY\":{\"name\":\"人民币\",\"rate\":\"7.1\",\"updatetime\":\"2026-12-12\"}}}}";
        server.enqueue(new MockResponse().setBody(rates));
        server.start(InetAddress.getByName("127.0.0.1"), 8092);
        try {
            ExchangeRateMRActivity screen = Robolectric.buildActivity(ExchangeRateMRActivity.class).setup().get();
            waitFor(() -> text(screen, R.id.tv_amount_two).equals("710.00"));
            assertEquals("710.00", text(screen, R.id.tv_amount_two));
            assertEquals("汇率换算不支持", text(screen, R.id.tv_amount_three));
            RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
            // The listed rates are quoted against USD, the currency this request body names.
            assertTrue(request.getBody().readUtf8().contains("currency=USD"));

            // The second reply adds EUR at 0.9, so the third row then shows 100 × 0.9 = 90.00.
            server.enqueue(new MockResponse().setBody(rates.replace("}}}}", "},\"EUR\":{\"name\":\"欧元\",\"rate\":\"0.9\",\"updatetime\":\"2026-12-12\"}}}}")));
            SmartRefreshLayout layout = screen.findViewById(R.id.refreshLayout);
            pull(layout);
            // The wait ends only when the second request has arrived and the spinner is idle
            // again.
            waitFor(() -> server.getRequestCount() == 2 && layout.getState() == RefreshState.None);
            assertEquals("pulling fetches again", 2, server.getRequestCount());
            assertEquals(RefreshState.None, layout.getState());
            assertEquals("90.00", text(screen, R.id.tv_amount_three));

            // A 500 reply must still stop the refresh spinner and show the network toast.
            server.enqueue(new MockResponse().setResponseCode(500));
            pull(layout);
            waitFor(() -> server.getRequestCount() == 3 && layout.getState() == RefreshState.None);
            assertEquals("a failed fetch stops the spinner", RefreshState.None, layout.getState());
            assertEquals("请检查网络是否连接!", ShadowToast.getTextOfLatestToast());

            Intent pick = new Intent(screen, SelectCurrencyMRActivity.class);
            SelectCurrencyMRActivity list = Robolectric.buildActivity(SelectCurrencyMRActivity.class, pick).setup().get();
            RecyclerView currencies = list.findViewById(R.id.rcv_currency);
            currencies.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            currencies.layout(0, 0, 1080, 1920);
            // Position 1 is USD, as the assertions below show; the currency screen's result is
            // then handed to the rate screen with receiveResult.
            currencies.findViewHolderForAdapterPosition(1).itemView.performClick();
            screen.findViewById(R.id.ll_unit_two).performClick();
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
            assertEquals("USD", text(screen, R.id.tv_currency_two));
            // USD to USD leaves 100 unchanged.
            assertEquals("100.00", text(screen, R.id.tv_amount_two));

            server.enqueue(new MockResponse().setResponseCode(500));
            // Picking CNY as the first currency starts a fourth fetch, answered with 500, so no
            // CNY-based rates arrive.
            screen.findViewById(R.id.ll_unit_one).performClick();
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().putExtra("CurrencyBean", new CityItem(0, "★CNY", "人民币", "", "人民币")));
            waitFor(() -> server.getRequestCount() == 4);
            // A keypad press recalculates, and the third row stays unsupported.
            screen.findViewById(ButtonSet.CALCULATOR.buttonIds[5]).performClick();
            assertEquals("no USD-based rate for a CNY base", "汇率换算不支持", text(screen, R.id.tv_amount_three));
            // Clears the recorded toasts so the next check sees only the toast from the new
            // screen.
            ShadowToast.reset();

            ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network, a freshly started rate screen shows the network toast.
            shadowOf(network).setActiveNetworkInfo(null);
            Robolectric.buildActivity(ExchangeRateMRActivity.class).setup();
            assertEquals("请检查网络是否连接!", ShadowToast.getTextOfLatestToast());
        } finally {
            // Shutting the server down in finally frees the fixed port even when an assertion
            // fails.
            server.shutdown();
        }
    }
}
