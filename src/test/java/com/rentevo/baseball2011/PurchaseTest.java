package com.rentevo.baseball2011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.android.vending.billing.MarketBillingStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PurchaseTest extends GameTestSupport {

    /**
     * ProgressDialog is an AlertDialog subclass, so it is excluded to leave only the titled alerts
     * that are showing.
     */
    private static List<String> shownTitles() {
        List<String> titles = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                titles.add(shadowOf((AlertDialog) dialog).getTitle().toString());
            }
        }
        return titles;
    }

    private String lastEngineCall() {
        return engineCalls().get(engineCalls().size() - 1);
    }

    @Test
    public void anUnpaidPurchaseClosesTheLoadingDialogAndTellsTheEngine() {
        launch();
        engine("requestIAP", 3, "gpoint_3000");
        idle();
        // The loading dialog was shown and then closed, and the buy page was opened. The engine
        // then got RESULT_USER_CANCELED with 32 and the request's 3.
        assertTrue(ShadowDialog.getShownDialogs().contains(BaseBall2011Launcher.dialog));
        assertEquals(MarketBillingStandIn.ACTION_BUY_PAGE, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(BaseBall2011Launcher.dialog.isShowing());
        assertEquals("NativeHandleInAppBiiling(RESULT_USER_CANCELED, 32, 3)", lastEngineCall());
    }

    @Test
    public void aPaidPurchaseIsRecordedAndReachesTheEngine() {
        launch();
        market.setPaying(true);
        engine("requestIAP", 3, "gpoint_3000");
        idle();
        // With paying on, the same request reaches the engine as PURCHASED and shows "Purchase
        // complete".
        assertEquals("NativeHandleInAppBiiling(PURCHASED, 32, 3)", lastEngineCall());
        assertTrue(shownTitles().contains("Purchase complete"));
        try (SQLiteDatabase db = activity.openOrCreateDatabase("purchase.db", Context.MODE_PRIVATE, null);
                Cursor item = db.rawQuery("SELECT quantity FROM purchased WHERE _id = ?", new String[] { "gpoint_3000" })) {
            assertTrue(item.moveToFirst());
            assertEquals(1, item.getInt(0));
        }
    }

    @Test
    public void withoutAMarketBillingIsNotSupported() {
        // Making the billing action unbindable stands for a device with no market. Launching then
        // shows "Cannot connect", and a request shows "Purchases not supported".
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(Consts.MARKET_BILLING_SERVICE_ACTION);
        launch();
        assertTrue(shownTitles().contains("Cannot connect"));
        engine("requestIAP", 3, "gpoint_3000");
        idle();
        assertTrue(shownTitles().contains("Purchases not supported"));
    }

    @Test
    public void aFirstRunRestoresPastPurchasesOnce() throws Exception {
        List<String> requests = new ArrayList<>();
        StartGame.prepareDevice(RuntimeEnvironment.getApplication(), new MarketBillingStandIn(RuntimeEnvironment.getApplication()) {
            @Override
            public synchronized Bundle sendBillingRequest(Bundle request) {
                requests.add(request.getString("BILLING_REQUEST"));
                return super.sendBillingRequest(request);
            }
        });
        launch();
        // A first launch checks support, restores past transactions, and then sets db_initialized.
        assertEquals(List.of("CHECK_BILLING_SUPPORTED", "RESTORE_TRANSACTIONS"), requests);
        assertTrue(activity.getPreferences(Context.MODE_PRIVATE).getBoolean("db_initialized", false));

        controller.pause().stop().destroy();
        requests.clear();
        // After the activity is destroyed, a new launch only checks support because the preference
        // is already set.
        launch();
        assertEquals(List.of("CHECK_BILLING_SUPPORTED"), requests);
    }

    @Test
    public void theQuantityOwnedCountsPurchasedOrdersOfTheItem() {
        // updatePurchase returns the quantity owned of the item. o1 gives bat 1, o2 gives bat 2,
        // and o3 gives ball 1 because ball is a separate item.
        PurchaseDatabase db = new PurchaseDatabase(RuntimeEnvironment.getApplication());
        assertEquals(1, db.updatePurchase("o1", "bat", Consts.PurchaseState.PURCHASED, 1, null));
        assertEquals(2, db.updatePurchase("o2", "bat", Consts.PurchaseState.PURCHASED, 2, "p"));
        assertEquals(1, db.updatePurchase("o3", "ball", Consts.PurchaseState.PURCHASED, 3, null));
        // Refunding o1 leaves bat at 1, from o2 alone. Sending o2 again also gives 1, so an order
        // seen twice is not counted twice.
        assertEquals(1, db.updatePurchase("o1", "bat", Consts.PurchaseState.REFUNDED, 4, null));
        assertEquals(1, db.updatePurchase("o2", "bat", Consts.PurchaseState.PURCHASED, 2, "p"));
    }
}
