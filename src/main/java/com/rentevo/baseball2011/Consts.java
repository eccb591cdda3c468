/*
 * Holds the constants that both sides of the in-app billing exchange must agree on: actions and
 * extras of the market's broadcasts, bundle keys of requests and of their immediate answers, and
 * two enums that turn the market's integer codes into named values. BillingService builds its
 * requests and reads every answer with these keys.
 */
package com.rentevo.baseball2011;

/**
 * The market's in-app billing protocol (version 1): its answers and its keys.
 */
public class Consts
{
	/** The market's answer to a request; the name reaches the engine. */
	public enum ResponseCode
	{
		RESULT_OK,
		RESULT_USER_CANCELED,
		RESULT_SERVICE_UNAVAILABLE,
		RESULT_BILLING_UNAVAILABLE,
		RESULT_ITEM_UNAVAILABLE,
		RESULT_DEVELOPER_ERROR,
		RESULT_ERROR;

		/**
		 * Maps the market's integer code by position, so the declaration order above must match
		 * the market's numbering. An out-of-range value such as -1 or 7 becomes RESULT_ERROR
		 * instead of throwing.
		 */
		public static ResponseCode valueOf(int index)
		{
			ResponseCode[] values = values();
			return index >= 0 && index < values.length ? values[index] : RESULT_ERROR;
		}
	}

	/** The state of an order; the name reaches the engine. */
	public enum PurchaseState
	{
		PURCHASED,
		CANCELED,
		REFUNDED;

		/**
		 * Same mapping for order states: 0 is PURCHASED, 1 CANCELED and 2 REFUNDED. Any other
		 * number counts as CANCELED, so it never adds to an owned quantity.
		 */
		public static PurchaseState valueOf(int index)
		{
			PurchaseState[] values = values();
			return index >= 0 && index < values.length ? values[index] : CANCELED;
		}
	}

	public static final String MARKET_PACKAGE = "com.android.vending";
	public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";

	// The market's broadcasts
	public static final String ACTION_RESPONSE_CODE = "com.android.vending.billing.RESPONSE_CODE";
	public static final String ACTION_NOTIFY = "com.android.vending.billing.IN_APP_NOTIFY";
	public static final String ACTION_PURCHASE_STATE_CHANGED = "com.android.vending.billing.PURCHASE_STATE_CHANGED";
	public static final String NOTIFICATION_ID = "notification_id";
	public static final String INAPP_SIGNED_DATA = "inapp_signed_data";
	public static final String INAPP_REQUEST_ID = "request_id";
	public static final String INAPP_RESPONSE_CODE = "response_code";

	// The requests
	public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
	public static final String BILLING_REQUEST_API_VERSION = "API_VERSION";
	public static final String BILLING_REQUEST_PACKAGE_NAME = "PACKAGE_NAME";
	public static final String BILLING_REQUEST_ITEM_ID = "ITEM_ID";
	public static final String BILLING_REQUEST_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";
	public static final String BILLING_REQUEST_NOTIFY_IDS = "NOTIFY_IDS";
	public static final String BILLING_REQUEST_NONCE = "NONCE";

	// The answers to a request
	public static final String BILLING_RESPONSE_RESPONSE_CODE = "RESPONSE_CODE";
	public static final String BILLING_RESPONSE_PURCHASE_INTENT = "PURCHASE_INTENT";
	public static final String BILLING_RESPONSE_REQUEST_ID = "REQUEST_ID";
	/**
	 * The default used when an answer has no request id; requests with this id are not tracked.
	 */
	public static final long BILLING_RESPONSE_INVALID_REQUEST_ID = -1;
}
