/*
 * Checks what launching the activity sets up and what its life cycle reports. It covers the GL
 * view and renderer, the Natives UI listener, the update checker, the Tapjoy connection, billing
 * support, the sound table, the mock device id, and ad clicks. The analytics are read back from
 * the log lines that the tracker writes on dispatch, such as "UA-00000000-0 page /BB2011_START",
 * so a page view only shows once it is dispatched.
 */
package com.rentevo.baseball2011;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.rentevo.baseball2011.ui.BaseBall2011UIControllerView;
import com.rentevo.nexus2.AdWhirlLayoutInterceptClick;
import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.NexusGLActivity;
import com.rentevo.nexus2.NexusGLRenderer;
import com.rentevo.nexus2.NexusGLSurfaceView;
import com.rentevo.nexus2.NexusXmlChecker;
import com.rentevo.nexus2.ui.NexusSound;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class StartTest extends GameTestSupport {

    /**
     * Collects the messages logged under the tracker's tag, in log order.
     */
    private static List<String> analytics() {
        List<String> hits = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleAnalyticsTracker")) {
            hits.add(item.msg);
        }
        return hits;
    }

    @Test
    public void startShowsTheGameAndWiresItsParts() {
        launch();
        assertTrue(activity.findViewById(R.id.SurfaceView01) instanceof NexusGLSurfaceView);
        assertTrue(ReflectionHelpers.getField(activity.glSurfaceview, "mRenderer") instanceof NexusGLRenderer);
        assertSame(activity.findViewById(R.id.UIView01), ReflectionHelpers.getStaticField(Natives.class, "uiListener"));
        assertTrue(BaseBall2011UIControllerView.updateChecker instanceof NexusXmlChecker);
        assertTrue(analytics().contains("UA-00000000-0 page /BB2011_START"));
        assertTrue(ShadowLog.getLogsForTag("TapjoyConnect").get(0).msg.startsWith("connected"));
        assertTrue("billing supported", ReflectionHelpers.<Boolean>getField(activity, "isInAppSupported"));
        // Launching loads 51 effects into the sound table.
        assertEquals(51, ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(NexusSound.class, "mSfx").size());

        activity.findViewById(R.id.OffersButton).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("http://offers.tapjoy.example/offer_wall"));
    }

    @Test
    public void aMockDeviceIdIsMadeOnceAndUsed() {
        launch();
        String id = activity.getSharedPreferences("MyDeviceId", Context.MODE_PRIVATE).getString("myDeviceID", null);
        // The id is "id", digits, "r", then one or two digits. It is saved in its own preferences
        // file, and the engine gets its bytes as the phone number.
        assertTrue(id, id.matches("id\\d+r\\d{1,2}"));
        assertTrue(activity.isNoDeviceID);
        assertEquals(id, activity.mockDeviceID);
        assertArrayEquals(id.getBytes(), (byte[]) engine("getPhoneNumber"));

        // A full teardown and a new launch reuse the saved id instead of making a new one.
        controller.pause().stop().destroy();
        launch();
        assertEquals(id, activity.mockDeviceID);
    }

    @Test
    public void analyticsFollowTheActivityLife() {
        launch();
        controller.pause();
        assertTrue(analytics().contains("UA-00000000-0 page /BB2011_PAUSE"));

        // Tracked while paused, this view shows in the log only once resume dispatches it, and
        // resume logs nothing else.
        Natives.TrackPageViewDispatch("/BB2011_GAME");
        ShadowLog.clear();
        controller.resume();
        assertEquals(List.of("UA-00000000-0 page /BB2011_GAME"), analytics());

        ShadowLog.clear();
        // A null event adds nothing to the log.
        Natives.TrackEventDispatch(null);
        assertEquals(List.of(), analytics());

        // The back key is handled. Destroying the activity dispatches the finish page, stops the
        // tracker, ends with NativeDestroyClet() as the last engine call, and clears myActivity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        controller.pause().stop().destroy();
        assertTrue(analytics().contains("UA-00000000-0 page /BB2011_FINISH"));
        assertTrue(analytics().contains("stop UA-00000000-0"));
        assertFalse(engineCalls().isEmpty());
        assertEquals("NativeDestroyClet()", engineCalls().get(engineCalls().size() - 1));
        assertEquals(null, NexusGLActivity.myActivity);
    }

    @Test
    public void adClicksAreCountedAndReported() {
        launch();
        AdWhirlLayoutInterceptClick ad = new AdWhirlLayoutInterceptClick(activity, "key");
        ShadowLog.clear();
        // A down and a move touch on the ad layout, then onClickAd, log both click events with
        // value 1 and one AdWhirl count of 1.
        ad.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ad.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0));
        activity.onClickAd();
        assertEquals(List.of("UA-00000000-0 event Event Baseball ADWHIRL_CLICK 1",
                "UA-00000000-0 event Event Baseball ADWHIRL_CLICK_ADSENSE 1"), analytics());
        assertEquals("ADCLICKS: 1", ShadowLog.getLogsForTag("AdWhirl SDK").get(0).msg);
    }
}
