package com.rentevo.baseball2011;

import static com.rentevo.baseball2011.StartGame.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.android.vending.billing.MarketBillingStandIn;
import com.rentevo.baseball2011.ui.BaseBall2011UIControllerView;
import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.NewsViewTask;
import com.rentevo.nexus2.NexusGLRenderer;
import com.rentevo.nexus2.NexusGLThread;
import com.tapjoy.TapjoyConnect;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Starts the game as the device does, calls Natives as the engine does, and records what the engine gets. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestSupport {
    protected MarketBillingStandIn market;
    protected ActivityController<BaseBall2011Launcher> controller;
    protected BaseBall2011Launcher activity;
    /** The page that Tapjoy's featured app answer asked to open at the start. */
    protected Intent featuredApp;
    private final List<String> engineCalls = new ArrayList<>();
    private PrintStream console;

    @Before
    public void newProcess() throws Exception {
        // The activity ends its process when destroyed; each test starts with a new one.
        ReflectionHelpers.setStaticField(Natives.class, "bStarted", false);
        ReflectionHelpers.setStaticField(TapjoyConnect.class, "instance", null);
        BaseBall2011UIControllerView.nBeforeKey = 0;
        NexusGLRenderer.m_renderer = null;
        NewsViewTask.isNewsViewReady = false;
        BaseBall2011Launcher.dialog = null;
        NexusGLThread.SetFPS(1000);
        console = System.out;
        System.setOut(new PrintStream(new ByteArrayOutputStream(), true) {
            @Override
            public void println(String line) {
                synchronized (engineCalls) {
                    engineCalls.add(line);
                }
                console.println(line);
            }
        });
        market = new MarketBillingStandIn(RuntimeEnvironment.getApplication());
        StartGame.prepareDevice(RuntimeEnvironment.getApplication(), market);
    }

    @After
    public void restoreOut() {
        System.setOut(console);
    }

    protected BaseBall2011Launcher launch() {
        controller = Robolectric.buildActivity(BaseBall2011Launcher.class).create().start().resume().visible();
        activity = controller.get();
        idle();
        // Tapjoy answers from its own thread once the screen is laid out: an ad, and a featured app to open.
        LinearLayout ads = activity.findViewById(R.id.AdLinearLayout);
        waitFor(() -> ads.getChildCount() > 0 && shadowOf(activity).peekNextStartedActivity() != null);
        idle();
        featuredApp = shadowOf(activity).getNextStartedActivity();
        return activity;
    }

    /** Launches and gives the GL surface 800x480 and one frame. */
    protected BaseBall2011Launcher launchWithSurface() {
        launch();
        StartGame.giveSurface(activity, 800, 480, 1);
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void frame() {
        NexusGLRenderer.m_renderer.onDrawFrame(null);
        idle();
    }

    /** The engine's status change, applied by the next frame. */
    protected void status(int uiStatus) {
        engine("OnUIStatusChange", uiStatus);
        frame();
    }

    /** Calls Natives' method as the engine does. */
    protected static Object engine(String name, Object... args) {
        try {
            for (Method method : Natives.class.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    method.setAccessible(true);
                    return method.invoke(null, args);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no Natives." + name);
    }

    /** The calls the engine got so far, as "name(args)". */
    protected List<String> engineCalls() {
        List<String> calls = new ArrayList<>();
        synchronized (engineCalls) {
            for (String line : engineCalls) {
                if (line.startsWith("engine: ")) {
                    calls.add(line.substring(8));
                }
            }
        }
        return calls;
    }

    protected static String dialogTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getTitle().toString() : null;
    }
}
