/*
 * Plain checks of TimeUtils' dial conversions and formatting and of TimerComparator's ordering.
 */
package com.rs.calculator.everyday.ui.timer;

import static org.junit.Assert.*;

import com.rs.calculator.everyday.ui.timer.bean.Timer;
import com.rs.calculator.everyday.ui.timer.bean.TimerComparator;
import com.rs.calculator.everyday.ui.timer.util.TimeUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import com.rs.calculator.everyday.AppTestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerRulesTest extends AppTestSupport {
    @Test
    public void dialAnglesAndTimes() {
        // 2 min 30 s is 2.5 minutes at 6° per minute, so 15°. The reverse turns 15° back to 2:30,
        // and a full 360° gives 60:0 with the seconds unpadded.
        assertEquals(15f, TimeUtils.INSTANCE.getMinuteFloatAngle(2, 30), 0.001f);
        assertEquals("2:30", TimeUtils.INSTANCE.getMinuteAngleToTime(15f));
        assertEquals("60:0", TimeUtils.INSTANCE.getMinuteAngleToTime(360f));
        // 7 h 5 min 59 s formats as hours and minutes only; the 59 seconds are dropped, not
        // rounded up.
        assertEquals("07:05", TimeUtils.INSTANCE.getFormattedTime(7 * 3600 + 5 * 60 + 59));
    }

    @Test
    public void newestTimerFirst() {
        List<Timer> timers = new ArrayList<>(Arrays.asList(new Timer(1, "a", 1), new Timer(3, "c", 1), new Timer(2, "b", 1)));
        // The comparator sorts by descending id: 3, 2, 1.
        Collections.sort(timers, new TimerComparator());
        assertEquals(3, timers.get(0).getId());
        assertEquals(1, timers.get(2).getId());
    }
}
