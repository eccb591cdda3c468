/*
 * Stand-in for Google Analytics' GoogleAnalyticsTracker, outside code that no registry serves.
 * It keeps the page views and events tracked; dispatch() writes them to the log and clears them.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
    private static final String TAG = "GoogleAnalyticsTracker";
    private static GoogleAnalyticsTracker instance;

    private final List<String> hits = new ArrayList<String>();
    private String accountId;

    public static synchronized GoogleAnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new GoogleAnalyticsTracker();
        }
        return instance;
    }

    public synchronized void start(String accountId, Context context) {
        this.accountId = accountId;
        Log.i(TAG, "start " + accountId);
    }

    public synchronized void trackPageView(String page) {
        hits.add("page " + page);
    }

    public synchronized void trackEvent(String category, String action, String label, int value) {
        hits.add("event " + category + " " + action + " " + label + " " + value);
    }

    /**
     * This stub only logs and clears the hits and always returns true; the library's tracker sends
     * them over the network and can return false.
     */
    public synchronized boolean dispatch() {
        for (String hit : hits) {
            Log.i(TAG, accountId + " " + hit);
        }
        hits.clear();
        return true;
    }

    public synchronized void stop() {
        Log.i(TAG, "stop " + accountId);
        hits.clear();
        accountId = null;
    }
}
