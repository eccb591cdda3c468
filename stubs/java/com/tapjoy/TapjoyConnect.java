/*
 * Stand-in for the Tapjoy SDK's TapjoyConnect, an ad service's code that no registry serves.
 * It keeps one connection with the device's id; the offer wall and the featured app are another
 * program's screens, so showOffers and showFeaturedAppFullScreenAd start a view of them and do
 * no more.
 */
package com.tapjoy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class TapjoyConnect {
    public static final String OFFER_WALL_URL = "http://offers.tapjoy.example/offer_wall?udid=";
    public static final String FEATURED_APP_URL = "http://offers.tapjoy.example/featured_app?udid=";

    private static TapjoyConnect instance;
    private static String deviceId;

    private TapjoyConnect(Context context) {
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
