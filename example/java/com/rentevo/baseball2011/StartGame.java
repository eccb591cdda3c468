package com.rentevo.baseball2011;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.MarketBillingStandIn;
import com.rentevo.baseball2011.ui.BaseBall2011UIControllerView;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.GameServer;
import standin.PublisherServer;

/**
 * Starts the game as its host does, with Robolectric as the Android device: the market's billing
 * service, the game server and the publisher's server are stand-ins on this machine. It launches
 * BaseBall2011Launcher on an 800x480 screen, gives its GL surface an 800x480 surface and a few
 * frames, waits for Tapjoy's answers, and prints what the screen shows and the pages the game
 * asked to open. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    /** The device's part: its id, the stand-ins it reaches and the sounds its media player knows. */
    public static void prepareDevice(Application app, MarketBillingStandIn market) throws IllegalAccessException {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c1e7b5d4086");
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", "com.android.vending.billing.MarketBillingService"), market);
        for (Field raw : R.raw.class.getFields()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + raw.getInt(null)),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }

    /** What the device's GL thread does: one surface of the given size, then frames. */
    public static GLSurfaceView.Renderer giveSurface(BaseBall2011Launcher activity, int width, int height, int frames) {
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(activity.glSurfaceview, "mRenderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, width, height);
        for (int i = 0; i < frames; i++) {
            renderer.onDrawFrame(null);
        }
        return renderer;
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void start() throws Exception {
        GameServer gameServer = new GameServer();
        gameServer.start();
        PublisherServer publisher = new PublisherServer();
        publisher.put("/preload/ad.php", "<news><text>Home run derby this weekend</text><link>http://www.publisher.example/derby</link></news>");
        publisher.put("/preload/ad_time.php", "2011-06-01");
        publisher.put("/TapJoy/bs2011pro/award_currency4gv.php", "error");
        publisher.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            prepareDevice(app, new MarketBillingStandIn(app));

            BaseBall2011Launcher activity = Robolectric.buildActivity(BaseBall2011Launcher.class).create().start().resume().visible().get();
            giveSurface(activity, 800, 480, 3);
            BaseBall2011UIControllerView.updateChecker.get(20, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            // Tapjoy answers from its own thread once the screen is laid out.
            ViewGroup ads = activity.findViewById(R.id.AdLinearLayout);
            waitFor(() -> ads.getChildCount() > 0);
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
            printShown(activity.getWindow().getDecorView(), "  ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            }
            for (Intent page; (page = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("Asked to open: " + page.getDataString());
            }
        } finally {
            publisher.stop();
            gameServer.stop();
        }
    }

    private static void printShown(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() > 0 || view instanceof TextView) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + (view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) + " " : "")
                    + "(" + view.getClass().getSimpleName() + ")" + text + " " + view.getWidth() + "x" + view.getHeight());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printShown(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
