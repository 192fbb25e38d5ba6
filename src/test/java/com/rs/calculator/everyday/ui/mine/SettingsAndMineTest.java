/*
 * Tests the settings, style, decimal-places, personal, update, feedback and account-cancellation
 * screens under Robolectric, checking both the views and what lands in AppConstant, MmkvUtil,
 * SharedPreferences and on the EventBus. Messages is a subscriber that records each MessageSetting
 * text, so a test registers it first and then compares the list of posted events. Network tests
 * start a MockWebServer on a fixed loopback port with responses queued in the order the screens
 * will ask for them.
 */
package com.rs.calculator.everyday.ui.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.calc.core.common.config.AppConstant;
import com.rs.calculator.everyday.AppTestSupport;
import com.rs.calculator.everyday.R;
import com.rs.calculator.everyday.bean.BillInfoBean;
import com.rs.calculator.everyday.bean.MessageSetting;
import com.rs.calculator.everyday.ui.web.WebMRActivity;
import com.rs.calculator.everyday.util.AppSizeUtils;
import com.rs.calculator.everyday.util.MmkvUtil;
import com.rs.calculator.everyday.util.SharedPreUtils;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndMineTest extends AppTestSupport {
    public static class Messages {
        public final List<String> seen = new ArrayList<>();

        @Subscribe
        public void on(MessageSetting message) {
            seen.add(message.getMessage());
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void calculatorSettings() {
        Messages messages = new Messages();
        // Registered before the screen is built so events posted during setup would be counted
        // too.
        EventBus.getDefault().register(messages);
        SettingMRActivity settings = Robolectric.buildActivity(SettingMRActivity.class).setup().get();
        // Each box starts unchecked, so one click turns each on; only the science switch posts an
        // event.
        settings.findViewById(R.id.cb_voice).performClick();
        settings.findViewById(R.id.cb_shock).performClick();
        settings.findViewById(R.id.cb_science).performClick();
        assertTrue(AppConstant.getInstance().isVoice());
        assertTrue(AppConstant.getInstance().isVibration());
        assertTrue(AppConstant.getInstance().isScience());
        assertEquals(Collections.singletonList("change_science"), messages.seen);

        settings.findViewById(R.id.rl_ry).performClick();
        assertEquals("可左右滑动切换当前小数位数", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.rl_setting).performClick();
        assertEquals(MineMRActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // A new screen reads the stored values back, so the science box comes back checked.
        SettingMRActivity again = Robolectric.buildActivity(SettingMRActivity.class).setup().get();
        assertTrue("the values survive a restart", ((CheckBox) again.findViewById(R.id.cb_science)).isChecked());
    }

    @Test
    public void decimalStripSnapsToTheCentredItem() {
        SettingMRActivity settings = Robolectric.buildActivity(SettingMRActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView strip = settings.findViewById(R.id.rcv_point);
        long t = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        int item = strip.getChildAt(0).getWidth();
        // Scrolling by two and a third item widths stops between items, so the strip has to settle
        // an item onto the centre; three seconds of looper time let the scroll and snap finish.
        strip.smoothScrollBy(item * 2 + item / 3, 0);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The decimal count shown in the centre is stored in AppConstant once the strip settles.
        int point = AppConstant.getInstance().getPoint();
        assertTrue("a number was chosen", point > 0);
        View chosen = null;
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            // The child showing that number is the chosen one; if none matches, chosen stays null
            // and the centre calculation throws.
            if (((TextView) child.findViewById(R.id.tv)).getText().toString().equals(String.valueOf(point))) chosen = child;
        }
        int centre = (chosen.getLeft() + chosen.getRight()) / 2;
        // Its centre must lie within half an item width of the strip's centre.
        assertTrue("the chosen item stands at the centre", Math.abs(centre - strip.getWidth() / 2) <= item / 2);
    }

    @Test
    public void styleChoice() {
        Messages messages = new Messages();
        EventBus.getDefault().register(messages);
        SettingMRActivity settings = Robolectric.buildActivity(SettingMRActivity.class).setup().get();
        settings.findViewById(R.id.rl_change_style).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView styles = dialog.findViewById(R.id.rcv_style);
        // Measure and layout make the dialog's RecyclerView create its rows so their view holders
        // can be looked up.
        styles.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        styles.layout(0, 0, 1000, 2000);
        // Before any choice here, row 1 carries the check mark and row 2 does not.
        assertEquals(View.VISIBLE, styles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.style_check_Iv).getVisibility());
        assertEquals(View.GONE, styles.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.style_check_Iv).getVisibility());
        // Choosing row 2 stores 2 under main_style, posts change_style once, closes the dialog and
        // finishes the settings screen.
        styles.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, MmkvUtil.getInt("main_style", 1));
        assertEquals(Collections.singletonList("change_style"), messages.seen);
        assertFalse(dialog.isShowing());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void minePage() {
        // Seeds the stored privacy link that the privacy row passes on as the url extra.
        MmkvUtil.set("privacy_agreement", "http://127.0.0.1:8091/pages/privacy.html");
        MineMRActivity mine = Robolectric.buildActivity(MineMRActivity.class).setup().get();
        assertEquals("V 1.0.0", text(mine, R.id.tv_update));
        // The push box starts checked; one click stores false under person_push.
        assertTrue(((CheckBox) mine.findViewById(R.id.iv_check)).isChecked());
        mine.findViewById(R.id.iv_check).performClick();
        assertFalse(MmkvUtil.getBooleanNew("person_push"));
        mine.findViewById(R.id.rl_feedback).performClick();
        assertEquals(FeedbackMRActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        mine.findViewById(R.id.rl_yszc).performClick();
        Intent web = shadowOf(mine).getNextStartedActivity();
        assertEquals(WebMRActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8091/pages/privacy.html", web.getStringExtra("url"));
        assertEquals("隐私政策", web.getStringExtra("title"));
    }

    @Test
    public void updateCheckAndFeedbackAgainstTheServer() throws Exception {
        MockWebServer server = new MockWebServer();
        // Served in queue order: first an update whose configValue is itself a JSON string
        // describing a required update, then a 500 error, then the feedback reply.
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"message\":\"ok\",\"data\":{\"status\":1,\"configValue\":"
                + "\"{\\\"versionId\\\":\\\"2.0.1\\\",\\\"versionBody\\\":\\\"新功能\\\",\\\"downloadUrl\\\":\\\"http://127.0.0.1/a\\\",\\\"mustUpdate\\\":true}\"}}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"message\":\"ok\",\"data\":\"received\"}"));
        server.start(InetAddress.getByName("127.0.0.1"), 8091);
        try {
            MineMRActivity mine = Robolectric.buildActivity(MineMRActivity.class).setup().get();
            mine.findViewById(R.id.rl_update).performClick();
            // The dialog appears only after the reply arrives off the main thread, so the test
            // waits on it.
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog update = ShadowDialog.getLatestDialog();
            assertEquals("发现新版本 V2.0.1", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
            // mustUpdate true makes the dialog non-cancelable.
            assertFalse("a required update cannot be dismissed", shadowOf(update).isCancelable());
            // takeRequest returns the first recorded request, the update check, whose body names
            // the version config key.
            assertTrue(server.takeRequest().getBody().readUtf8().contains("\"configKey\":\"version_message_info\""));

            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // This check receives the 500 response, and the test expects the up-to-date toast for
            // it.
            mine.findViewById(R.id.rl_update).performClick();
            waitFor(() -> "您已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast());

            FeedbackMRActivity feedback = Robolectric.buildActivity(FeedbackMRActivity.class).setup().get();
            // Submitting empty text only shows a toast and sends nothing, which the request count
            // of 3 below confirms.
            feedback.findViewById(R.id.bt_submit).performClick();
            assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            ((EditText) feedback.findViewById(R.id.et_feedback)).setText("很好用");
            feedback.findViewById(R.id.bt_submit).performClick();
            waitFor(feedback::isFinishing);
            assertTrue(feedback.isFinishing());
            // Two update checks plus one feedback post.
            assertEquals(3, server.getRequestCount());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void cancellingTheAccountWipesEverything() {
        Context app = RuntimeEnvironment.getApplication();
        // Seeds every store the cancellation should reset: the agreement flag, calculator history,
        // style and bill list.
        app.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().putBoolean("agreement_status", true).commit();
        MmkvUtil.set("basic_history_manager", "[1]");
        MmkvUtil.setInt("main_style", 3);
        SharedPreUtils.getInstance().setDataList("billInfoList", Collections.singletonList(new BillInfoBean("2026-12", null)));
        MineMRActivity mine = Robolectric.buildActivity(MineMRActivity.class).setup().get();
        mine.findViewById(R.id.rl_account_unregist).performClick();
        // Cancellation asks twice, and each dialog is confirmed with its OK button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast());
        // Three seconds of looper time let the delayed exit and reset run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Read with default true, so false means the flag was written as false, not just removed.
        assertFalse(app.getSharedPreferences("app_config", Context.MODE_PRIVATE).getBoolean("agreement_status", true));
        assertEquals("", MmkvUtil.getString("basic_history_manager"));
        // Read with default 0, so 1 means the style was reset to 1 rather than cleared.
        assertEquals(1, MmkvUtil.getInt("main_style", 0));
        assertNull(SharedPreUtils.getInstance().getDataList("billInfoList"));
        assertTrue(mine.isFinishing());
    }

    @Test
    public void versionComparison() {
        // True only when the second version is newer; segments compare as numbers, so 10 beats 9
        // where a text compare would not. 1.0 counts as no newer than 1.0.0, and an older version
        // is never newer.
        assertTrue(AppSizeUtils.isUpdata("1.0.0", "1.0.1"));
        assertTrue(AppSizeUtils.isUpdata("1.2.9", "1.2.10"));
        assertFalse(AppSizeUtils.isUpdata("1.0.0", "1.0"));
        assertFalse(AppSizeUtils.isUpdata("2.0.0", "1.9.9"));
    }
}
