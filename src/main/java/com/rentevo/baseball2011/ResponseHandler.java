/*
 * Forwards billing results from BillingService to the PurchaseObserver registered last, which is
 * held in one static field. Every callback except the buy page is posted through the observer's
 * Handler. With no observer registered, results are dropped.
 */
package com.rentevo.baseball2011;

import android.app.PendingIntent;
import android.content.Intent;

/**
 * Hands the market's answers to the registered PurchaseObserver.
 */
public class ResponseHandler
{
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer)
	{
		sPurchaseObserver = observer;
	}

	static void checkBillingSupportedResponse(final boolean supported)
	{
		// The observer is read once into a local, so the posted callback goes to the observer seen
		// now, even if register replaces it before the Runnable runs.
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null)
			observer.post(new Runnable() {
				public void run()
				{
					observer.onSupported(supported);
				}
			});
	}

	static void buyPageIntentResponse(PendingIntent buyPage, Intent intent)
	{
		// The buy page is opened directly on the calling thread rather than posted through the
		// Handler.
		if (sPurchaseObserver != null)
			sPurchaseObserver.startBuyPageActivity(buyPage, intent);
	}

	static void responseCodeReceived(final BillingService.RequestPurchase request, final Consts.ResponseCode responseCode)
	{
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null)
			observer.post(new Runnable() {
				public void run()
				{
					observer.onRequestPurchaseCallback(request, responseCode);
				}
			});
	}

	static void responseCodeReceived(final BillingService.RestoreTransactions request, final Consts.ResponseCode responseCode)
	{
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null)
			observer.post(new Runnable() {
				public void run()
				{
					observer.onRestoreTransactionsCallback(request, responseCode);
				}
			});
	}

	static void purchaseResponse(final Consts.PurchaseState purchaseState, final String productId,
			final int quantity, final long purchaseTime, final String developerPayload)
	{
		final PurchaseObserver observer = sPurchaseObserver;
		if (observer != null)
			observer.post(new Runnable() {
				public void run()
				{
					observer.onPurchaseChange(purchaseState, productId, quantity, purchaseTime, developerPayload);
				}
			});
	}
}
