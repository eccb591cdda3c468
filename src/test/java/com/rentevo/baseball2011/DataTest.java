/*
 * Tests the engine's file, asset, link, loading-indicator and device calls once the game has
 * launched. Each test starts with launch() from GameTestSupport. It then calls Natives either
 * directly or through engine(), which invokes the method by name the way the engine does. Results
 * come back in two forms: return values, and the calls that reached the engine, which
 * engineCalls() reads as "name(args)" strings. Timed behaviour is driven by advancing the main
 * looper's clock rather than by waiting.
 */
package com.rentevo.baseball2011;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.View;

import com.rentevo.nexus2.Natives;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class DataTest extends GameTestSupport {

    @Test
    public void savedFilesComeBack() {
        // The files are saved under the activity's files directory, which is the path
        // getAbsolueFilePath is expected to return.
        launch();
        Natives.saveFile("save.dat", new byte[] { 1, 2, 3 });
        assertArrayEquals(new byte[] { 1, 2, 3 }, Natives.loadFile("save.dat"));
        // After three bytes are saved the test expects 3 here, and it expects 0 for a file that
        // was never saved.
        assertEquals(3, engine("isFileExist", "save.dat"));
        assertEquals(activity.getFilesDir().getAbsolutePath(), engine("getAbsolueFilePath"));
        assertNull(Natives.loadFile("missing.dat"));
        assertEquals(0, engine("isFileExist", "missing.dat"));
    }

    @Test
    public void gameDataIsInstalledOnceAndHandedToTheEngine() throws Exception {
        launch();
        Natives.installAssetResource();
        // An asset under html/ is expected in the private "html" directory. One under html/kor/ is
        // expected in "html_kor".
        File help = new File(activity.getDir("html", Context.MODE_PRIVATE), "help1.html");
        File korean = new File(activity.getDir("html_kor", Context.MODE_PRIVATE), "help6.html");
        assertTrue(Files.readString(help.toPath()).contains("Help 1"));
        assertTrue(Files.readString(korean.toPath()).contains("Korean help 6"));
        // Installing also writes PREINSTALL.def. The test then checks that a second install leaves
        // an edited copy as it is.
        assertTrue(new File(activity.getFilesDir(), "PREINSTALL.def").exists());

        Files.writeString(help.toPath(), "changed");
        Natives.installAssetResource();
        assertEquals("changed", Files.readString(help.toPath()));

        // The engine's answer is read from the last recorded call. That call gets a descriptor
        // with offset 0 and the length of the installed html_kor copy.
        engine("readAssete2", "html/kor/help6.html");
        assertEquals("NativeSetAssete(fd, 0, " + korean.length() + ")", engineCalls().get(engineCalls().size() - 1));

        // isAssetExist gives a positive number for an asset that exists and 0 for one that does
        // not. readAssete gives null for a missing asset.
        assertTrue((int) engine("isAssetExist", "html/about.html") > 0);
        assertTrue(new String((byte[]) engine("readAssete", "html/about.html")).contains("About"));
        assertEquals(0, engine("isAssetExist", "html/none.html"));
        assertNull(engine("readAssete", "html/none.html"));
    }

    @Test
    public void linksOpenAndFinishTheGame() {
        launch();
        engine("openURL", "www.publisher.example/event");
        assertEquals("http://www.publisher.example/event", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());

        // Launches again because the first launch has already finished.
        launch();
        activity.openMarketSearch("search?q=baseball");
        assertEquals("market://search?q=baseball", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLoadingIndicatorTimesOutAfterTenSeconds() {
        launch();
        View loading = activity.findViewById(android.R.attr.theme);
        engine("showLoadingDialog");
        idle();
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Advancing the clock ten seconds while the indicator is shown makes NativeNetTimeOut the
        // last call the engine gets.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("NativeNetTimeOut()", engineCalls().get(engineCalls().size() - 1));

        engine("showLoadingDialog");
        engine("hideLoadingDialog");
        idle();
        assertEquals(View.INVISIBLE, loading.getVisibility());
        // Counts the calls so far, so that only calls made after hideLoadingDialog are searched
        // for a timeout.
        int calls = engineCalls().size();
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(engineCalls().subList(calls, engineCalls().size()).contains("NativeNetTimeOut()"));
    }

    @Test
    public void deviceFacts() {
        launch();
        // The linear option starts at 1 and reads back 0 once 0 is saved.
        assertEquals(1, engine("getGLOptionLinear"));
        Natives.saveGLOptionLinear(0);
        assertEquals(0, engine("getGLOptionLinear"));
        assertEquals("1.0.0", engine("getVersion"));
        assertArrayEquals(Build.MODEL.getBytes(), (byte[]) engine("getPhoneModel"));
        // The test environment starts with a network. Once no active network is set, netConnect
        // answers -1.
        assertEquals(1, Natives.isNetAvailable());
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(-1, engine("netConnect"));
    }
}
