package gw.com.android.kline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.bt.kx.AppTestSupport;
import com.bt.kx.R;

import gw.com.android.kline.activity.KlineMainActivity;
import gw.com.android.kline.fragment.MakerMyFragment;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The K-line maker's check-in, logged in (a class of its own: the login outlasts a test). */
@RunWith(RobolectricTestRunner.class)
public class KlineMakerCheckInTest extends AppTestSupport {

    /** The K-line maker's Me page as on the day given (its fragment's calendar), check-in tapped. */
    static ViewGroup checkInOn(Calendar day) throws Exception {
        KlineMainActivity kline = KlineMakerJobsTest.openKlineMain();
        kline.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
                try {
                    Field calendar = MakerMyFragment.class.getDeclaredField("calendar");
                    calendar.setAccessible(true);
                    if (f instanceof MakerMyFragment) calendar.set(f, day);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }, false);
        ViewGroup page = KlineMakerJobsTest.tab(kline, 2, R.id.meLayout);
        Thread.sleep(600); // the app drops taps that follow one another within 500 ms
        page.findViewById(R.id.tv_me_sign).performClick();
        return page;
    }

    @Test
    public void checkInOnTwoDaysGivesTheirPoints() throws Exception {
        startAndLogin();
        checkInOn(new GregorianCalendar(2026, Calendar.DECEMBER, 14)); // a Monday: 1 point
        ViewGroup page = checkInOn(new GregorianCalendar(2026, Calendar.DECEMBER, 17)); // a Thursday: 4 points
        assertEquals(page.getContext().getString(R.string.signed), text(page, R.id.tv_me_sign));
        assertEquals("4", text(page, R.id.tv_me_sign_integral_value)); // 1 + 4, shown one less
        ViewGroup week = laidOut(page).findViewById(R.id.rg_me_top);
        for (int i = 0; i < 7; i++) assertTrue(week.getChildAt(i).getWidth() > 0);
    }
}
