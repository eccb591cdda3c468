/*
 * Tests the licence dialogs. The callback's answers are given directly rather than through a real
 * licence check. A first run without a stored answer shows "Unauthorized User" with BUY and EXIT,
 * and both buttons finish the activity. Each error answer has its own title and one OK button. An
 * allowed answer is kept, so a later launch shows no dialog and never asks the engine for the
 * public key.
 */
package com.rentevo.baseball2011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.Policy;
import com.rentevo.nexus2.NexusLicenseCheckerCallback;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LicenceTest extends GameTestSupport {

    /**
     * This is the most recent alert, whether or not it is still showing. dialogTitle() gives null
     * for a dismissed one.
     */
    private static AlertDialog shown() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aFirstRunIsRefusedAndEachButtonFinishes() {
        launch();
        assertEquals("Unauthorized User", dialogTitle());
        assertEquals("BUY", shown().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("EXIT", shown().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        shown().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());

        // A new launch is needed because EXIT has already finished the first one.
        launch();
        shown().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // BUY opens the store's details page for the game's own package and then finishes.
        assertEquals("http://market.android.com/details?id=com.rentevo.baseball2011",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eachErrorShowsItsOwnDialogWithOneButton() {
        launch();
        NexusLicenseCheckerCallback callback = new NexusLicenseCheckerCallback();
        // Each row holds the callback method, the code passed to it, and the title expected for
        // that code.
        String[][] cases = {
            { "applicationError", "" + LicenseCheckerCallback.ERROR_INVALID_PACKAGE_NAME, "Invalid Package" },
            { "applicationError", "" + LicenseCheckerCallback.ERROR_NON_MATCHING_UID, "Non Matching UID" },
            { "applicationError", "" + LicenseCheckerCallback.ERROR_NOT_MARKET_MANAGED, "Unrecognized Application" },
            { "dontAllow", "" + Policy.RETRY, "Network Error" },
        };
        for (String[] c : cases) {
            if (c[0].equals("dontAllow")) {
                callback.dontAllow(Integer.parseInt(c[1]));
            } else {
                callback.applicationError(Integer.parseInt(c[1]));
            }
            idle();
            assertEquals(c[2], dialogTitle());
            // The positive button is gone, which leaves OK as the only button.
            assertEquals(android.view.View.GONE, shown().getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
            assertEquals("OK", shown().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            // Dismissed so that the next row's dialog is the one read as showing.
            shown().dismiss();
        }

        // Once the activity is finishing, a refusal shows no dialog.
        activity.finish();
        callback.dontAllow(Policy.NOT_LICENSED);
        idle();
        assertNull(dialogTitle());
    }

    @Test
    public void anAllowedAnswerIsKeptAndLaterStartsSkipTheCheck() {
        launch();
        // The first-run refusal is dismissed before the allowed answer arrives.
        shown().dismiss();
        new NexusLicenseCheckerCallback().allow(Policy.LICENSED);
        controller.pause().stop().destroy();
        // Only calls made after this count are checked, so the first launch's key request is
        // ignored.
        int calls = engineCalls().size();

        launch();
        assertNull(dialogTitle());
        assertFalse(engineCalls().subList(calls, engineCalls().size()).contains("NativeGetPublicKey()"));
    }
}
