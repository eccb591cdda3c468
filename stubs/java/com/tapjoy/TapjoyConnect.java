/*
 * Stand-in for the Tapjoy SDK's TapjoyConnect, an ad service's code that no registry serves.
 * It keeps one connection with the device's id; the offer wall and the featured app are another
 * program's screens, so showOffers and showFeaturedAppFullScreenAd start a view of them and do
 * no more. Asked for a display ad or the featured app, it answers later from its own thread, as
 * the SDK does after its round trip: once the asking screen is laid out, with a placeholder banner
 * (a solid box with the word "AD") or a featured app.
 */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.TextView;

import java.util.concurrent.CountDownLatch;

public class TapjoyConnect {
    public static final String OFFER_WALL_URL = "http://offers.tapjoy.example/offer_wall?udid=";
    public static final String FEATURED_APP_URL = "http://offers.tapjoy.example/featured_app?udid=";

    private static TapjoyConnect instance;
    private static String deviceId;
    private final Context context;

    private TapjoyConnect(Context context) {
        this.context = context.getApplicationContext();
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        TapjoyLog.i("connected as " + deviceId);
    }

    public static synchronized TapjoyConnect getTapjoyConnectInstance(Context context) {
        if (instance == null) {
            instance = new TapjoyConnect(context);
        }
        return instance;
    }

    public static String getDeviceID() {
        return deviceId;
    }

    public void showOffers(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(OFFER_WALL_URL + deviceId)));
    }

    public void showFeaturedAppFullScreenAd(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FEATURED_APP_URL + deviceId)));
    }

    public void getDisplayAd(TapjoyDisplayAdNotifier notifier) {
        answerOnceLaidOut(notifier, () -> {
            TextView ad = new TextView(context);
            ad.setText("AD");
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(Color.rgb(0x00, 0x60, 0xA0));
            ad.setGravity(Gravity.CENTER);
            notifier.getDisplayAdResponse(ad);
        });
    }

    public void getFeaturedApp(TapjoyFeaturedAppNotifier notifier) {
        answerOnceLaidOut(notifier, () -> notifier.getFeaturedAppResponse(new TapjoyFeaturedAppObject()));
    }

    /** Runs the answer on a thread of its own, after the asking screen, if it is one, is laid out. */
    private static void answerOnceLaidOut(Object asker, Runnable answer) {
        CountDownLatch laidOut = new CountDownLatch(asker instanceof Activity ? 1 : 0);
        if (asker instanceof Activity) {
            // Handed on the asker's (UI) thread, a view runs this once it is attached and laid out.
            ((Activity) asker).getWindow().getDecorView().post(laidOut::countDown);
        }
        Thread thread = new Thread(() -> {
            try {
                laidOut.await();
            } catch (InterruptedException e) {
                return;
            }
            answer.run();
        }, "TapjoyConnect");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Ends the connection; the next getTapjoyConnectInstance connects again. The garbage collector
     * also calls this on connections already ended, which leaves the current one alone.
     */
    @Override
    public void finalize() {
        synchronized (TapjoyConnect.class) {
            if (instance != this) {
                return;
            }
            instance = null;
        }
        TapjoyLog.i("disconnected");
    }
}
