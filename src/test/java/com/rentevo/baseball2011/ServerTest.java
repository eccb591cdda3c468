/*
 * Checks the app's network behaviour against a local publisher server, which answers each path
 * with the body put on it, and a game server, both started before and stopped after every test.
 * The tests cover the news frame fed from the preload pages, the G-Point gift answered by the game
 * server, the one-time profile upload, and Tapjoy awards and ads. Each test launches the activity
 * through the GameTestSupport helpers and drives the engine's status with status(n). It then
 * checks views, dialog titles, the engine calls recorded as "Name(args)" strings, and the shared
 * preferences. A test that stops a server starts it again before it ends, so that stopServers
 * finds it running.
 */
package com.rentevo.baseball2011;

import static com.rentevo.baseball2011.StartGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentevo.baseball2011.ui.BaseBall2011UIControllerView;
import com.rentevo.nexus2.NewsViewTask;
import com.rentevo.nexus2.NexusGLActivity;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.GameServer;
import standin.PublisherServer;

public class ServerTest extends GameTestSupport {
    /**
     * Well-formed news with a text and a link; with "2011-06-01" as the time page, the news button
     * reads the text, two spaces, then the time.
     */
    private static final String NEWS = "<news><text>Derby night</text><link>http://www.publisher.example/derby</link></news>";
    private final PublisherServer publisher = new PublisherServer();
    private final GameServer gameServer = new GameServer();

    @Before
    public void startServers() throws Exception {
        publisher.start();
        gameServer.start();
    }

    @After
    public void stopServers() throws Exception {
        publisher.stop();
        gameServer.stop();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Waits up to 15 seconds for the update checker's result, then idles so that the UI work it
     * posted has run before any view is checked.
     */
    private void launchWithNews() throws Exception {
        launchWithSurface();
        BaseBall2011UIControllerView.updateChecker.get(15, TimeUnit.SECONDS);
        idle();
    }

    private boolean engineGot(String call) {
        return engineCalls().contains(call);
    }

    /** Opens the gift dialog from the news screen and presses OK. */
    private void askForTheGift() throws Exception {
        status(32);
        assertEquals("G-Point Gift", dialogTitle());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitFor(() -> dialogTitle() != null && !dialogTitle().equals("G-Point Gift"));
    }

    @Test
    public void theNewsFrameFollowsTheEngineStatus() throws Exception {
        publisher.put("/preload/ad.php", NEWS);
        publisher.put("/preload/ad_time.php", "2011-06-01");
        launchWithNews();
        status(32);
        FrameLayout frame = (FrameLayout) view(R.id.FrameNews);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) frame.getLayoutParams()).gravity);
        assertEquals("Derby night  2011-06-01", ((Button) view(R.id.button_news)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.OffersButton).getVisibility());

        // The go button opens the news link and must leave the activity running.
        view(R.id.button_go).performClick();
        assertEquals("http://www.publisher.example/derby", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());

        // Status 33 hides the frame and the offers button. Status 4 after 32 also leaves the frame
        // hidden, so only 32 shows it.
        status(33);
        assertEquals(View.INVISIBLE, frame.getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.OffersButton).getVisibility());
        status(32);
        status(4);
        assertEquals(View.INVISIBLE, frame.getVisibility());
    }

    @Test
    public void withoutNewsNoFrameShows() throws Exception {
        // A truncated XML body and a bad time must leave the news unready.
        publisher.put("/preload/ad.php", "<news><text>half");
        publisher.put("/preload/ad_time.php", "1");
        launchWithNews();
        assertFalse(NewsViewTask.isNewsViewReady);
        // With the publisher down, a second launch still gets through the check, and status 32
        // shows no frame.
        publisher.stop();
        launchWithNews();
        status(32);
        assertEquals(View.INVISIBLE, view(R.id.FrameNews).getVisibility());
        // Started again so that stopServers has a running server to stop.
        publisher.start();
    }

    @Test
    public void theGiftIsGivenOnceByTheGameServer() throws Exception {
        launchWithSurface();
        askForTheGift();
        // First gift: the engine gets 3000 points and the gift flag is set. A later status 33 and
        // 32 brings up no new gift dialog.
        assertEquals("Confirm", dialogTitle());
        assertTrue(engineGot("NativeHandleTapjoyOffer(35, 3000)"));
        assertTrue(BaseBall2011Launcher.checkGPointGift());
        status(33);
        status(32);
        assertEquals("Confirm", dialogTitle());

        // With the local preferences cleared the app asks again, and the game server now refuses,
        // because it gives the gift once.
        activity.getPreferences(Context.MODE_PRIVATE).edit().clear().commit();
        launchWithSurface();
        askForTheGift();
        assertEquals("Warnning", dialogTitle());

        // With the game server down the gift fails with a network error, and the cleared flag
        // stays false.
        gameServer.stop();
        activity.getPreferences(Context.MODE_PRIVATE).edit().clear().commit();
        launchWithSurface();
        askForTheGift();
        assertEquals("Network Error", dialogTitle());
        assertFalse(BaseBall2011Launcher.checkGPointGift());

        // an answer that arrives in two pieces is read whole
        try (ServerSocket server = new ServerSocket(GameServer.PORT, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket client = server.accept()) {
                    new DataInputStream(client.getInputStream()).readFully(new byte[132]);
                    client.getOutputStream().write(new byte[] { 6, 0, 0x0D });
                    Thread.sleep(300);
                    client.getOutputStream().write(new byte[] { 0x0D, 1, 1 });
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }).start();
            launchWithSurface();
            askForTheGift();
        }
        assertEquals("Confirm", dialogTitle());
        gameServer.start();
    }

    @Test
    public void theProfileIsSentOnce() throws Exception {
        // Sends the profile twice with the mock device id. get waits for each task, and idle runs
        // its completion on the UI thread.
        launch();
        for (int i = 0; i < 2; i++) {
            ProfileSender sender = new ProfileSender();
            sender.phoneNumber = activity.mockDeviceID;
            sender.execute("0").get(10, TimeUnit.SECONDS);
            idle();
        }
        // The game server records one profile, the first 12 characters of the id, so the second
        // send is skipped once "profiled" is saved.
        assertEquals(List.of(activity.mockDeviceID.substring(0, 12)), gameServer.profiles);
        assertTrue(activity.getPreferences(Context.MODE_PRIVATE).getBoolean("profiled", false));
        assertFalse(BaseBall2011Launcher.checkGPointGift());
    }

    @Test
    public void tapjoyAwardsAnAdAndTheFeaturedAppReachTheGame() throws Exception {
        // The award page answering "120" makes the engine get 120 points under code 35.
        publisher.put("/TapJoy/bs2011pro/award_currency4gv.php", "120");
        launch();
        waitFor(() -> engineGot("NativeHandleTapjoyOffer(35, 120)"));
        // After pause and resume, an "error" answer adds no award, so the count stays at 1. An
        // HTML error page leaves getTapjoyGpoint false.
        publisher.put("/TapJoy/bs2011pro/award_currency4gv.php", "error");
        controller.pause().resume();
        assertEquals(1, engineCalls().stream().filter(call -> call.startsWith("NativeHandleTapjoyOffer")).count());
        publisher.put("/TapJoy/bs2011pro/award_currency4gv.php", "<html>Server Error</html>");
        assertFalse(activity.getTapjoyGpoint());

        // The display ad is the first child of the ad layout and fills it exactly.
        LinearLayout ads = (LinearLayout) view(R.id.AdLinearLayout);
        TextView ad = (TextView) ads.getChildAt(0);
        assertEquals("AD", ad.getText().toString());
        assertTrue(ad.getHeight() > 0);
        assertEquals(List.of(ads.getWidth(), ads.getHeight()), List.of(ad.getWidth(), ad.getHeight()));
        assertTrue(featuredApp.getDataString().startsWith("http://offers.tapjoy.example/featured_app"));
    }
}
