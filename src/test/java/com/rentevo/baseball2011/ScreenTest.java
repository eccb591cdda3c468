/*
 * Tests the screen. It covers how the GL surface starts and paces the engine, and how touches and
 * keys turn into engine events. It also covers which views each UI status shows on the next frame,
 * and how typed names reach the engine as EUC-KR bytes. status() sends OnUIStatusChange and then
 * runs one frame, because a status change only takes effect on a frame. Most checks compare the
 * latest engineCalls() entries or a view's visibility.
 */
package com.rentevo.baseball2011;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

import com.rentevo.nexus2.NexusGLActivity;
import com.rentevo.nexus2.ui.UIControllerView;

import java.util.List;

import org.junit.Test;

public class ScreenTest extends GameTestSupport {

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * The page the help web view was last asked to load.
     */
    private String helpPage() {
        return shadowOf((WebView) view(R.id.uiHelpWebView)).getLastLoadedUrl();
    }

    @Test
    public void theSurfaceStartsAndSizesTheEngineAndEachFrameRenders() {
        launch();
        // Giving an 800x480 surface sets both static sizes. The engine is then started, told the
        // device flags, resized, and rendered once for each of the two frames.
        StartGame.giveSurface(activity, 800, 480, 2);
        assertEquals(800, NexusGLActivity.displayWidth);
        assertEquals(480, NexusGLActivity.displayHeight);
        assertEquals(800, UIControllerView.width);
        assertEquals(480, UIControllerView.height);
        assertEquals(List.of("NativeInit()", "NativeIsNexusOne(false)", "NativeIsOtherSlow(false)",
                "NativeResize(800, 480)", "NativeRender()", "NativeRender()"),
                engineCalls().subList(engineCalls().indexOf("NativeInit()"), engineCalls().size()));

        // After SetSpeed(10), three frames are expected to take at least 200 ms. The default
        // speed, set up in GameTestSupport, runs frames without waiting.
        engine("SetSpeed", 10);
        long start = System.nanoTime();
        frame();
        frame();
        frame();
        assertTrue((System.nanoTime() - start) / 1000000 >= 200);
    }

    @Test
    public void touchesReachTheEngineInGameCoordinates() {
        launchWithSurface();
        // Status 2 shows an area that takes touches.
        status(2);
        View ui = view(R.id.UIView01);
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
            // The down, move and up at 400,240 on the 800x480 surface are expected as events 23,
            // 25 and 24, each at 240,160.
            ui.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 400, 240, 0));
        }
        frame();
        List<String> calls = engineCalls();
        // The last call recorded is left out, so the three events are compared as the calls just
        // before it.
        assertEquals(List.of("handleCletEvent(23, 240, 160)", "handleCletEvent(25, 240, 160)", "handleCletEvent(24, 240, 160)"),
                calls.subList(calls.size() - 4, calls.size() - 1));
    }

    @Test
    public void aHeldKeyReachesTheEngineOnceAndTheActivityHandlesBackVolumeAndKeyboard() {
        launchWithSurface();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        // A second down with a repeat count of 1 is a held key. The engine gets the first down (2,
        // 51) and the up (3, 51), but no repeat.
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP, 1));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        // The centre key maps to 55, the same code as Enter in the key table.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        frame();
        List<String> calls = engineCalls();
        assertEquals(List.of("handleCletEvent(2, 51, 0)", "handleCletEvent(3, 51, 0)", "handleCletEvent(2, 55, 0)"),
                calls.subList(calls.size() - 4, calls.size() - 1));

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // The activity consumes volume down and lowers the music stream from 5 to 4.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Back is consumed without finishing the activity.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(!activity.isFinishing());

        Configuration keyboard = new Configuration(activity.getResources().getConfiguration());
        // When a hardware keyboard is shown, the engine is told to block drawing of the on-screen
        // pad.
        keyboard.hardKeyboardHidden = Configuration.HARDKEYBOARDHIDDEN_NO;
        activity.onConfigurationChanged(keyboard);
        assertEquals("SetDpadDrawingBlock(true)", engineCalls().get(engineCalls().size() - 1));
    }

    @Test
    public void theEngineStatusShowsItsScreenOnTheNextFrame() {
        launchWithSurface();
        status(31);
        assertEquals(View.VISIBLE, view(R.id.logoImg).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.titleImg).getVisibility());
        status(1);
        assertEquals(View.INVISIBLE, view(R.id.logoImg).getVisibility());

        // Statuses 4, 20, 21, 22, 23 and 24 show help pages 1 to 6, and statuses 25 to 30 show the
        // same pages from html/kor. For example, i = 2 gives status 21 and help3.html, then status
        // 27 and kor/help3.html.
        int[] help = { 4, 20, 21, 22, 23, 24 };
        for (int i = 0; i < 6; i++) {
            status(help[i]);
            assertEquals(View.VISIBLE, view(R.id.uiHelpWebView).getVisibility());
            assertEquals("file:///android_asset/html/help" + (i + 1) + ".html", helpPage());
            status(25 + i);
            assertEquals("file:///android_asset/html/kor/help" + (i + 1) + ".html", helpPage());
        }
        // Status 5 swaps the help page for the about page and hides the offers button.
        status(5);
        assertEquals(View.INVISIBLE, view(R.id.uiHelpWebView).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.uiAboutWebView).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.OffersButton).getVisibility());

        // Status 16 shows the name field. Status 18 swaps it for the number field.
        status(16);
        assertEquals(View.VISIBLE, view(R.id.text_edit).getVisibility());
        status(18);
        assertEquals(View.INVISIBLE, view(R.id.text_edit).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.number_edit).getVisibility());

        engine("showTitleComponent");
        idle();
        assertEquals(View.VISIBLE, view(R.id.titleImg).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.versionTxt).getVisibility());
        engine("hideTitleComponent");
        idle();
        assertEquals(View.INVISIBLE, view(R.id.versionTxt).getVisibility());

        // Status 104 finishes the activity.
        status(104);
        assertTrue(activity.isFinishing());

        // a screen made again in the same process finds its own fields
        launchWithSurface();
        status(18);
        assertEquals(View.VISIBLE, view(R.id.number_edit).getVisibility());
    }

    private void type(int field, String text) {
        // Commits the text through the field's input connection, as a soft keyboard would.
        view(field).onCreateInputConnection(new EditorInfo()).commitText(text, 1);
    }

    @Test
    public void aTypedNameReachesTheEngineCutToEightUnitsInEucKr() throws Exception {
        launchWithSurface();
        status(16);
        type(R.id.text_edit, "AB_CDEFGH");
        // A name within eight units comes back unchanged: "AB_CDEFGH" as a string and as its
        // EUC-KR bytes.
        assertEquals("AB_CDEFGH", engine("getPlayerName"));
        assertArrayEquals("AB_CDEFGH".getBytes("EUC-KR"), (byte[]) engine("getPlayerNameByte"));

        // After clearPlayerName, the bytes are null.
        engine("clearPlayerName");
        assertNull(engine("getPlayerNameByte"));

        status(18);
        // The number field feeds the same getPlayerNameByte.
        type(R.id.number_edit, "0101234");
        assertArrayEquals("0101234".getBytes("EUC-KR"), (byte[]) engine("getPlayerNameByte"));
    }

    @Test
    public void hangulCountsTwoAndTheEighthUnitStays() throws Exception {
        launchWithSurface();
        // Each Hangul syllable counts as two units. For "ABC홍길동", ABC uses 3 and 홍길 brings it to
        // 7, so 동, which would make 9, is dropped. "홍길동전" fits exactly at 8. "12345678X" loses X,
        // and "A.B.C" is kept whole.
        String[][] cases = { { "ABC홍길동", "ABC홍길" }, { "홍길동전", "홍길동전" }, { "12345678X", "12345678" }, { "A.B.C", "A.B.C" } };
        for (String[] c : cases) {
            NexusGLActivity.uiViewControll.textInputed = c[0];
            assertArrayEquals(c[0], c[1].getBytes("EUC-KR"), (byte[]) engine("getPlayerNameByte"));
        }
        // An empty string gives null, just as a cleared name does.
        NexusGLActivity.uiViewControll.textInputed = "";
        assertNull(engine("getPlayerNameByte"));
    }
}
