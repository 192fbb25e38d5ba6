/*
 * Tests start-up and the main screen under Robolectric: the splash screen's agreement dialog and
 * timed hand-off to the main activity, the bottom tabs, back-to-exit, the basic and scientific
 * keypads, and the more menu. A MockWebServer on a fixed loopback port answers the agreement
 * request, and idling the main looper for set durations stands in for the screens' timed steps.
 * Because several fragments can sit in the content container at once, visible and find walk only
 * the shown view tree and tap clicks ids through them in order, while shown picks the fragment
 * that is not hidden.
 */
package com.rs.calculator.everyday.ui.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Vibrator;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import app.cache.layout.Complex;
import app.calc.core.common.config.AppConstant;
import app.calc.core.input.SoundVibrator;
import com.rs.calculator.everyday.AppTestSupport;
import com.rs.calculator.everyday.R;
import com.rs.calculator.everyday.bean.MessageSetting;
import com.rs.calculator.everyday.ui.MainActivity;
import com.rs.calculator.everyday.ui.account.AccountMRFragment;
import com.rs.calculator.everyday.ui.convert.ConvertMRActivity;
import com.rs.calculator.everyday.ui.convert.amount.CapitalizedAmountMRActivity;
import com.rs.calculator.everyday.ui.mine.SettingMRActivity;
import com.rs.calculator.everyday.ui.splash.SplashActivityZs;
import com.rs.calculator.everyday.ui.study.StudyMRFragment;
import com.rs.calculator.everyday.ui.timer.TimerMRFragment;
import com.rs.calculator.everyday.util.MmkvUtil;
import com.rs.calculator.everyday.util.StyleUtils;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndMainScreenTest extends AppTestSupport {
    /**
     * Reads the agreement flag straight from SharedPreferences, false when it has never been
     * written.
     */
    private static boolean agreed() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE).getBoolean("agreement_status", false);
    }

    @Test
    public void firstStartAsksForTheAgreement() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"message\":\"ok\",\"data\":[{\"protocolType\":1,\"protocolUrl\":\"http://127.0.0.1/p\"}]}"));
        // The fetched-link assertion below only passes if the app's request reaches this address
        // and port.
        server.start(InetAddress.getByName("127.0.0.1"), 8091);
        try {
            SplashActivityZs declined = Robolectric.buildActivity(SplashActivityZs.class).setup().get();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
            assertTrue(declined.isFinishing());
            assertFalse(agreed());
            // The link arrives off the main thread, so this polls for up to 100 × 20 ms = 2 s
            // until it is stored.
            for (int i = 0; i < 100 && MmkvUtil.getString("privacy_agreement").isEmpty(); i++) Thread.sleep(20);
            assertEquals("the agreement links are fetched", "http://127.0.0.1/p", MmkvUtil.getString("privacy_agreement"));

            // Declining stored no agreement, so a fresh splash asks again.
            SplashActivityZs splash = Robolectric.buildActivity(SplashActivityZs.class).setup().get();
            Dialog again = ShadowDialog.getLatestDialog();
            assertTrue("the dialog comes again", again.isShowing());
            again.findViewById(R.id.tv_agree).performClick();
            assertTrue(agreed());
            // Three seconds of looper time are not enough for the hand-off but one more is, so the
            // main screen starts after more than 3 s and within 4 s.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertNull(shadowOf(splash).getNextStartedActivity());
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void laterStartsGoStraightOn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().putBoolean("agreement_status", true).commit();
        // Comparing the latest dialog before and after by identity shows that no new dialog was
        // created.
        Dialog before = ShadowDialog.getLatestDialog();
        SplashActivityZs splash = Robolectric.buildActivity(SplashActivityZs.class).setup().get();
        assertSame("no agreement dialog", before, ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Only fragments in the content container count, and hidden ones are skipped; null when none
     * is shown.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fl_content && !fragment.isHidden()) return fragment;
        }
        return null;
    }

    /**
     * One second of main-looper time lets fragment transactions and posted work finish before
     * checks.
     */
    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void tabsFollowTheStyle() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertTrue(shown(main) instanceof QMHomeMRFragment);
        assertTrue(main.findViewById(R.id.ll_one).isSelected());
        // The orientation is read back from the main activity's manifest entry through the package
        // manager.
        assertEquals("the keypads are portrait", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getPackageManager().getActivityInfo(main.getComponentName(), 0).screenOrientation);
        main.findViewById(R.id.ll_five).performClick();
        idle();
        assertTrue(shown(main) instanceof AccountMRFragment);
        // The selected tab's label takes the current style's text colour while the others return
        // to the common colour.
        assertEquals(StyleUtils.getTextColor(main), ((TextView) main.findViewById(R.id.tv_five)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.common_text_color), ((TextView) main.findViewById(R.id.tv_one)).getCurrentTextColor());
        main.findViewById(R.id.ll_six).performClick();
        idle();
        assertTrue(shown(main) instanceof TimerMRFragment);
        main.findViewById(R.id.ll_four).performClick();
        idle();
        assertTrue(shown(main) instanceof StudyMRFragment);

        // These events stand in for the settings screen: change_science brings the home tab back,
        // and change_style finishes the screen and starts a new main activity.
        EventBus.getDefault().post(new MessageSetting("change_science"));
        idle();
        assertTrue(shown(main) instanceof QMHomeMRFragment);
        EventBus.getDefault().post(new MessageSetting("change_style"));
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only warns with a toast.
        main.onBackPressed();
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A real sleep past two seconds puts the next press outside the window, so it warns again;
        // the third press comes right after and finishes.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse("a late second press only warns again", main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** The shown view with this id: hidden fragments' views are skipped. */
    private static <T extends android.view.View> T visible(MainActivity main, int id) {
        return find(main.getWindow().getDecorView(), id);
    }

    @SuppressWarnings("unchecked")
    private static <T extends android.view.View> T find(android.view.View view, int id) {
        // An INVISIBLE or GONE view ends the search for its whole subtree, which keeps views of
        // hidden fragments out.
        if (view.getVisibility() != android.view.View.VISIBLE) return null;
        // Depth-first in child order, so the first visible match wins; null means no visible
        // match, and tap then throws.
        if (view.getId() == id) return (T) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tap(MainActivity main, int... ids) {
        for (int id : ids) visible(main, id).performClick();
    }

    @Test
    public void basicCalculatorWithSoundAndHistory() {
        // Sound and vibration are switched on before the activity is built so the keypad has them
        // from the start.
        AppConstant.getInstance().setVoice(true);
        AppConstant.getInstance().setVibration(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        tap(main, R.id.btn_num_1, R.id.calc_btn_add, R.id.btn_num_2, R.id.calc_btn_multiply, R.id.btn_num_3, R.id.calc_btn_equal);
        // 1+2×3 gives 7, not 9, so multiplication binds before addition.
        assertEquals("7", ((TextView) visible(main, R.id.tv_current)).getText().toString());
        assertEquals("1+2×3=", ((TextView) visible(main, R.id.tv_expression)).getText().toString());
        // Each evaluation is stored as JSON history under this key; exactly one entry is expected
        // here.
        assertEquals("[{\"expression\":\"1+2×3\",\"result\":\"7\"}]", MmkvUtil.getString("basic_history_manager"));
        // The equals key plays its own sound resource and starts the vibrator.
        assertTrue(shadowOf(SoundVibrator.INSTANCE.getSoundPool()).wasResourcePlayed(R.raw.equal));
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scientificCalculator() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        tap(main, R.id.tv_science);
        idle();
        android.view.View equal = visible(main, R.id.calc_btn_equal);
        Rect shown = new Rect();
        assertTrue(equal.getGlobalVisibleRect(shown));
        // If the tab bar covered part of the key, the visible rect would be shorter than the key's
        // height.
        assertEquals("the = key shows whole above the tab bar", equal.getHeight(), shown.height());
        TextView angle = visible(main, R.id.tv_angle);
        assertEquals("Radians", angle.getText().toString());
        // One click switches the angle mode and the engine's static field then reads 1; sin 30
        // gives 0.5, its value in degrees.
        angle.performClick();
        assertEquals(1, Complex.angleMode);
        tap(main, R.id.calc_btn_sin, R.id.btn_num_3, R.id.btn_num_0, R.id.calc_btn_equal);
        assertEquals("0.5", ((TextView) visible(main, R.id.tv_current)).getText().toString());
        // Inverse then sin of 1 gives 90, again in degrees, and the result is added to the
        // scientific history.
        tap(main, R.id.calc_btn_clear, R.id.tv_inverse, R.id.calc_btn_sin, R.id.btn_num_1, R.id.calc_btn_equal);
        assertEquals("90", ((TextView) visible(main, R.id.tv_current)).getText().toString());
        assertTrue(MmkvUtil.getString("science_history_manager").contains("\"result\":\"90\""));
        tap(main, R.id.calc_btn_capital);
        assertEquals(CapitalizedAmountMRActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ((ViewPager) visible(main, R.id.vp_function)).setCurrentItem(1);
        idle();
        // The second function page is shown first, then ln e = 1.
        tap(main, R.id.calc_btn_clear, R.id.calc_btn_ln, R.id.calc_btn_e, R.id.calc_btn_equal);
        assertEquals("1", ((TextView) visible(main, R.id.tv_current)).getText().toString());

        // Complex.angleMode is static and still holds the previous screen's value, so a new screen
        // has to set it to match its Radians label; the assertion expects 2.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        tap(again, R.id.tv_science);
        idle();
        assertEquals("Radians", ((TextView) visible(again, R.id.tv_angle)).getText().toString());
        assertEquals("a new screen's engine follows its label", 2, Complex.angleMode);

        // recreate() destroys and rebuilds the activity as on a configuration change; fragments
        // with a container id are counted to show that none came back beside the new home tab.
        ActivityController<MainActivity> recreating = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        tap(recreating.get(), R.id.tv_science);
        idle();
        MainActivity recreated = recreating.recreate().get();
        idle();
        assertEquals("only the new home tab in a container, nothing left from before", 1, recreated.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() != 0).count());
        tap(recreated, R.id.tv_science);
        idle();
        // lg 10 = 1 shows the rebuilt scientific keypad works.
        tap(recreated, R.id.calc_btn_clear, R.id.calc_btn_lg, R.id.btn_num_1, R.id.btn_num_0, R.id.calc_btn_equal);
        assertEquals("1", ((TextView) visible(recreated, R.id.tv_current)).getText().toString());
    }

    @Test
    public void moreMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The more button opens a PopupWindow whose rows start the convert and settings screens.
        tap(main, R.id.iv_more);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.ll_convert).performClick();
        assertEquals(ConvertMRActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        tap(main, R.id.iv_more);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_setting).performClick();
        assertEquals(SettingMRActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
