package com.rentevo.baseball2011;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

/**
 * Gets the market's answers for an activity; ResponseHandler runs each callback through the
 * observer's Handler, on the UI thread.
 */
public abstract class PurchaseObserver
{
	private final Activity mActivity;
	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler)
	{
		mActivity = activity;
		mHandler = handler;
	}

	public abstract void onSupported(boolean supported);

	public abstract void onPurchaseChange(Consts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseCallback(BillingService.RequestPurchase request,
			Consts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsCallback(BillingService.RestoreTransactions request,
			Consts.ResponseCode responseCode);

	/** Opens the market's buy page for the item. */
	void startBuyPageActivity(PendingIntent buyPage, Intent intent)
	{
		try
		{
			buyPage.send(mActivity, 0, intent);
		}
		catch (PendingIntent.CanceledException e)
		{
			Log.e("PurchaseObserver", "the buy page was cancelled", e);
		}
	}

	void post(Runnable callback)
	{
		mHandler.post(callback);
	}
}
