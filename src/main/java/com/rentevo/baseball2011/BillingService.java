/*
 * Sends in-app billing requests to the market's service and routes its answers. setContext must
 * run first: it sets the context that every request reads its package name from, opens the
 * purchase database and registers the broadcast receiver. A request is sent at once if the service
 * is bound; otherwise it is queued and sent from onServiceConnected. The immediate answer goes to
 * answered(), and the request is kept under its request id so the later RESPONSE_CODE broadcast
 * reaches responseCodeReceived(). Purchase-state broadcasts are parsed, written to
 * PurchaseDatabase, passed to ResponseHandler and then confirmed with a follow-up request.
 */
package com.rentevo.baseball2011;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IMarketBillingService;
import com.rentevo.baseball2011.Consts.PurchaseState;
import com.rentevo.baseball2011.Consts.ResponseCode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Talks to the market's in-app billing service (version 1): binds to it and sends it requests. The
 * market answers each request at once, then with broadcasts: the request's response code, a
 * notification of a purchase state, whose information is then asked for, recorded and confirmed.
 * The answers reach the PurchaseObserver through ResponseHandler.
 */
public class BillingService implements ServiceConnection
{
	private static final String TAG = "BillingService";
	/**
	 * Supplies the NONCE for RESTORE_TRANSACTIONS and for notification requests, with a fresh long
	 * drawn for each request.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	private Context mContext;
	private PurchaseDatabase mDatabase;
	/**
	 * Null until onServiceConnected, and null again after a disconnect or a RemoteException in
	 * run(); while it is null, runRequest queues requests instead of sending them.
	 */
	private IMarketBillingService mService;
	/**
	 * Requests waiting for the bind. A non-empty queue means a bind is already under way, so
	 * runRequest does not call bindService again.
	 */
	private final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();
	/**
	 * Sent requests by the id the market gave them, kept until their RESPONSE_CODE broadcast
	 * arrives; requests answered without a valid id are never added.
	 */
	private final HashMap<Long, BillingRequest> mSentRequests = new HashMap<Long, BillingRequest>();

	/**
	 * Must run before any request is built, because the BillingRequest constructor reads mContext.
	 * Each call registers one more receiver.
	 */
	public void setContext(Context context)
	{
		mContext = context;
		mDatabase = new PurchaseDatabase(context);
		IntentFilter filter = new IntentFilter(Consts.ACTION_RESPONSE_CODE);
		filter.addAction(Consts.ACTION_NOTIFY);
		filter.addAction(Consts.ACTION_PURCHASE_STATE_CHANGED);
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent)
			{
				onMarketBroadcast(intent);
			}
		}, filter);
	}

	/** Asks whether billing is supported; false when the market cannot be bound. */
	public boolean checkBillingSupported()
	{
		// The boolean only says whether the request could be sent or queued. Whether billing is
		// supported arrives later through ResponseHandler, and it is true only for RESULT_OK.
		return new BillingRequest("CHECK_BILLING_SUPPORTED") {
			@Override
			void answered(ResponseCode responseCode, Bundle response)
			{
				ResponseHandler.checkBillingSupportedResponse(responseCode == ResponseCode.RESULT_OK);
			}
		}.runRequest();
	}

	/** Asks the market to sell the item; false when the request cannot be sent. */
	public boolean requestPurchase(String productId, String developerPayload)
	{
		return new RequestPurchase(productId, developerPayload).runRequest();
	}

	/** Asks for the user's past purchases. */
	public boolean restoreTransactions()
	{
		return new RestoreTransactions().runRequest();
	}

	/** A request to the market; it is sent once the service is bound. */
	class BillingRequest
	{
		/**
		 * Every request carries its method, API version 1 and the package name; subclasses add
		 * their own keys after super().
		 */
		final Bundle mRequest = new Bundle();

		BillingRequest(String method)
		{
			mRequest.putString(Consts.BILLING_REQUEST_METHOD, method);
			mRequest.putInt(Consts.BILLING_REQUEST_API_VERSION, 1);
			mRequest.putString(Consts.BILLING_REQUEST_PACKAGE_NAME, mContext.getPackageName());
		}

		/** Sends the request now, or once bound (binding once); false when the market cannot be bound. */
		boolean runRequest()
		{
			if (mService != null)
			{
				run();
				return true;
			}
			// Example: three requests are made before the bind completes. The first calls
			// bindService and is queued, the next two see a non-empty queue and are only queued,
			// and all three are sent from onServiceConnected. If bindService returns false while
			// the queue is empty, nothing is queued and the caller gets false.
			if (!mPendingRequests.isEmpty() || mContext.bindService(new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE),
					BillingService.this, Context.BIND_AUTO_CREATE))
			{
				mPendingRequests.add(this);
				return true;
			}
			return false;
		}

		void run()
		{
			try
			{
				Bundle response = mService.sendBillingRequest(mRequest);
				// A response without REQUEST_ID gets -1 and is not tracked, so no later broadcast
				// can be matched to it.
				long requestId = response.getLong(Consts.BILLING_RESPONSE_REQUEST_ID, Consts.BILLING_RESPONSE_INVALID_REQUEST_ID);
				if (requestId != Consts.BILLING_RESPONSE_INVALID_REQUEST_ID)
					mSentRequests.put(requestId, this);
				// Codes outside the enum's range become RESULT_ERROR through
				// ResponseCode.valueOf(int).
				answered(ResponseCode.valueOf(response.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE)), response);
			}
			catch (RemoteException e)
			{
				Log.e(TAG, "the market went away", e);
				// With the service cleared, the next runRequest queues and binds again.
				mService = null;
			}
		}

		/** The market's immediate answer. */
		void answered(ResponseCode responseCode, Bundle response)
		{
		}

		/** The market's later answer, by broadcast. */
		void responseCodeReceived(ResponseCode responseCode)
		{
		}
	}

	public class RequestPurchase extends BillingRequest
	{
		RequestPurchase(String productId, String developerPayload)
		{
			super("REQUEST_PURCHASE");
			mRequest.putString(Consts.BILLING_REQUEST_ITEM_ID, productId);
			if (developerPayload != null)
				mRequest.putString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD, developerPayload);
		}

		@Override
		void answered(ResponseCode responseCode, Bundle response)
		{
			// RESULT_OK means the answer holds the buy page PendingIntent, which is opened at
			// once. Any other code is reported as the purchase's result without waiting for a
			// broadcast.
			if (responseCode != ResponseCode.RESULT_OK)
				ResponseHandler.responseCodeReceived(this, responseCode);
			else
				ResponseHandler.buyPageIntentResponse(
						(PendingIntent) response.getParcelable(Consts.BILLING_RESPONSE_PURCHASE_INTENT), new Intent());
		}

		@Override
		void responseCodeReceived(ResponseCode responseCode)
		{
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	public class RestoreTransactions extends BillingRequest
	{
		RestoreTransactions()
		{
			super("RESTORE_TRANSACTIONS");
			// RestoreTransactions keeps the empty default answered(), so its result comes only
			// from the RESPONSE_CODE broadcast.
			mRequest.putLong(Consts.BILLING_REQUEST_NONCE, RANDOM.nextLong());
		}

		@Override
		void responseCodeReceived(ResponseCode responseCode)
		{
			ResponseHandler.responseCodeReceived(this, responseCode);
		}
	}

	/** Sends a request about the given notifications (purchase information or their confirmation). */
	private void sendNotifyRequest(String method, ArrayList<String> notifyIds)
	{
		// Notification requests use the base class, so both their immediate and their broadcast
		// answers are ignored.
		BillingRequest request = new BillingRequest(method);
		request.mRequest.putLong(Consts.BILLING_REQUEST_NONCE, RANDOM.nextLong());
		request.mRequest.putStringArray(Consts.BILLING_REQUEST_NOTIFY_IDS, notifyIds.toArray(new String[0]));
		request.runRequest();
	}

	void onMarketBroadcast(Intent intent)
	{
		String action = intent.getAction();
		if (Consts.ACTION_RESPONSE_CODE.equals(action))
		{
			// remove rather than get, so a request is answered by broadcast only once; an unknown
			// or missing id finds nothing and the broadcast is dropped. A missing response code
			// defaults to RESULT_ERROR.
			BillingRequest request = mSentRequests.remove(intent.getLongExtra(Consts.INAPP_REQUEST_ID, Consts.BILLING_RESPONSE_INVALID_REQUEST_ID));
			if (request != null)
				request.responseCodeReceived(ResponseCode.valueOf(intent.getIntExtra(Consts.INAPP_RESPONSE_CODE, ResponseCode.RESULT_ERROR.ordinal())));
		}
		else if (Consts.ACTION_NOTIFY.equals(action))
		{
			ArrayList<String> notifyIds = new ArrayList<String>();
			// IN_APP_NOTIFY carries one id. The market answers GET_PURCHASE_INFORMATION with a
			// PURCHASE_STATE_CHANGED broadcast, which is handled below.
			notifyIds.add(intent.getStringExtra(Consts.NOTIFICATION_ID));
			sendNotifyRequest("GET_PURCHASE_INFORMATION", notifyIds);
		}
		else if (Consts.ACTION_PURCHASE_STATE_CHANGED.equals(action))
		{
			purchaseStateChanged(intent.getStringExtra(Consts.INAPP_SIGNED_DATA));
		}
	}

	/** Records each order of the market's purchase state, then confirms the notifications it answers. */
	private void purchaseStateChanged(String signedData)
	{
		ArrayList<String> notifyIds = new ArrayList<String>();
		try
		{
			// JSON without an orders array gives no orders and no confirmation. Example: orders
			// [{orderId a, productId p, purchaseState 0, purchaseTime t, notificationId n}]
			// records a as PURCHASED, reports p with its new quantity, and confirms n.
			JSONArray orders = new JSONObject(signedData).optJSONArray("orders");
			for (int i = 0; orders != null && i < orders.length(); i++)
			{
				JSONObject order = orders.getJSONObject(i);
				PurchaseState state = PurchaseState.valueOf(order.getInt("purchaseState"));
				String productId = order.getString("productId");
				long purchaseTime = order.getLong("purchaseTime");
				// A missing developer payload stays null rather than becoming an empty string.
				String developerPayload = order.optString("developerPayload", null);
				int quantity = mDatabase.updatePurchase(order.getString("orderId"), productId, state, purchaseTime, developerPayload);
				ResponseHandler.purchaseResponse(state, productId, quantity, purchaseTime, developerPayload);
				if (order.has("notificationId"))
					notifyIds.add(order.getString("notificationId"));
			}
		}
		catch (JSONException e)
		{
			// A malformed order ends the whole pass with nothing confirmed, including orders
			// already recorded before it.
			Log.e(TAG, "cannot read the purchase state " + signedData, e);
			return;
		}
		if (!notifyIds.isEmpty())
			sendNotifyRequest("CONFIRM_NOTIFICATIONS", notifyIds);
	}

	public void onServiceConnected(ComponentName name, IBinder service)
	{
		mService = IMarketBillingService.Stub.asInterface(service);
		BillingRequest request;
		while ((request = mPendingRequests.poll()) != null)
		{
			// run() sets mService to null on a RemoteException. This check keeps the requests
			// queued after it from calling a null service, so they are taken off the queue unsent.
			if (mService != null)
				request.run();
		}
	}

	public void onServiceDisconnected(ComponentName name)
	{
		// Once the service is cleared, the next runRequest on an empty queue binds again.
		mService = null;
	}
}
