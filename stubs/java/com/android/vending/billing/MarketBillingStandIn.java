/*
 * Stand-in for the market's in-app billing service (version 1), another program that cannot be had
 * here. The device's part (the start example, a test) makes it reachable for bindService. It
 * answers billing supported; it answers every purchase unpaid, as when the user does not pay,
 * unless a test has called setPaying(true); it restores what it has sold. It answers as the market
 * does: each request's bundle, then broadcasts to the app (response codes, a purchase
 * notification, purchase states as JSON).
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketBillingStandIn extends IMarketBillingService.Stub {
    public static final String ACTION_BIND = "com.android.vending.billing.MarketBillingService.BIND";
    public static final String ACTION_BUY_PAGE = "com.android.vending.billing.BUY_PAGE";
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, JSONObject> notifications = new HashMap<String, JSONObject>();
    private final List<JSONObject> sold = new ArrayList<JSONObject>();
    private boolean paying = false;
    private long lastId = 0;

    public MarketBillingStandIn(Context context) {
        this.context = context;
    }

    /** For a test: whether the user pays for what is asked from now on. */
    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    public synchronized Bundle sendBillingRequest(final Bundle request) {
        final String method = request.getString("BILLING_REQUEST");
        final String packageName = request.getString("PACKAGE_NAME");
        final long requestId = ++lastId;
        final long nonce = request.getLong("NONCE");
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", RESULT_OK);
        response.putLong("REQUEST_ID", requestId);
        if ("REQUEST_PURCHASE".equals(method)) {
            Intent buyPage = new Intent(ACTION_BUY_PAGE).putExtra("ITEM_ID", request.getString("ITEM_ID"));
            response.putParcelable("PURCHASE_INTENT",
                    PendingIntent.getActivity(context, (int) requestId, buyPage, PendingIntent.FLAG_IMMUTABLE));
            later(() -> sell(packageName, requestId, request.getString("ITEM_ID"), request.getString("DEVELOPER_PAYLOAD")));
        } else if ("GET_PURCHASE_INFORMATION".equals(method)) {
            List<JSONObject> orders = new ArrayList<JSONObject>();
            for (String id : request.getStringArray("NOTIFY_IDS")) {
                if (notifications.containsKey(id)) {
                    orders.add(notifications.get(id));
                }
            }
            later(() -> purchaseStateChanged(packageName, nonce, orders));
        } else if ("CONFIRM_NOTIFICATIONS".equals(method)) {
            for (String id : request.getStringArray("NOTIFY_IDS")) {
                notifications.remove(id);
            }
        } else if ("RESTORE_TRANSACTIONS".equals(method)) {
            List<JSONObject> orders = new ArrayList<JSONObject>(sold);
            later(() -> {
                responseCode(packageName, requestId, RESULT_OK);
                purchaseStateChanged(packageName, nonce, orders);
            });
        }
        return response;
    }

    private synchronized void sell(String packageName, long requestId, String productId, String payload) {
        if (!paying) {
            responseCode(packageName, requestId, RESULT_USER_CANCELED);
            return;
        }
        try {
            JSONObject order = new JSONObject().put("orderId", "order" + requestId).put("packageName", packageName)
                    .put("productId", productId).put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0).put("developerPayload", payload);
            sold.add(order);
            String notificationId = "notification" + requestId;
            notifications.put(notificationId, new JSONObject(order.toString()).put("notificationId", notificationId));
            responseCode(packageName, requestId, RESULT_OK);
            broadcast(new Intent("com.android.vending.billing.IN_APP_NOTIFY").setPackage(packageName)
                    .putExtra("notification_id", notificationId));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void responseCode(String packageName, long requestId, int code) {
        broadcast(new Intent("com.android.vending.billing.RESPONSE_CODE").setPackage(packageName)
                .putExtra("request_id", requestId).putExtra("response_code", code));
    }

    private void purchaseStateChanged(String packageName, long nonce, List<JSONObject> orders) {
        try {
            // The signature is left empty here, whereas the market signs this data with an RSA key
            // so that the app can verify it.
            String signedData = new JSONObject().put("nonce", nonce).put("orders", new JSONArray(orders)).toString();
            broadcast(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED").setPackage(packageName)
                    .putExtra("inapp_signed_data", signedData).putExtra("inapp_signature", ""));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void broadcast(Intent intent) {
        context.sendBroadcast(intent);
    }

    private void later(Runnable answer) {
        handler.post(answer);
    }
}
