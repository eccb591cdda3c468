/*
 * Keeps the purchase history in a SQLite database, opened writable in the constructor, which
 * creates both tables on first use. BillingService calls updatePurchase once for each order in a
 * state broadcast. The method upserts the order, then recounts the item's purchased orders and
 * stores that count.
 */
package com.rentevo.baseball2011;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The purchases: each order's latest state (history) and the quantity owned of each item
 * (purchased).
 */
public class PurchaseDatabase
{
	private static final String DATABASE_NAME = "purchase.db";
	private final SQLiteDatabase mDb;

	public PurchaseDatabase(Context context)
	{
		mDb = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				// States are stored by ordinal, which the count in updatePurchase compares
				// against.
				db.execSQL("CREATE TABLE history (_id TEXT PRIMARY KEY, state INTEGER, productId TEXT, "
						+ "purchaseTime INTEGER, developerPayload TEXT)");
				db.execSQL("CREATE TABLE purchased (_id TEXT PRIMARY KEY, quantity INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
			}
		}.getWritableDatabase();
	}

	/**
	 * Records the order's state and returns the quantity of the item now owned: its purchased orders.
	 */
	public synchronized int updatePurchase(String orderId, String productId, Consts.PurchaseState state,
			long purchaseTime, String developerPayload)
	{
		ContentValues order = new ContentValues();
		order.put("_id", orderId);
		order.put("state", state.ordinal());
		order.put("productId", productId);
		order.put("purchaseTime", purchaseTime);
		order.put("developerPayload", developerPayload);
		// replace is keyed on _id, so the same order reported again overwrites its row instead of
		// adding one, and it is counted once.
		mDb.replace("history", null, order);

		// Example: orders o1 and o2 for item p, with o1 PURCHASED and o2 REFUNDED, give 1; a later
		// broadcast refunding o1 drops the count to 0.
		Cursor cursor = mDb.rawQuery("SELECT COUNT(*) FROM history WHERE productId = ? AND state = ?",
				new String[] { productId, String.valueOf(Consts.PurchaseState.PURCHASED.ordinal()) });
		int quantity = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();

		ContentValues item = new ContentValues();
		item.put("_id", productId);
		item.put("quantity", quantity);
		mDb.replace("purchased", null, item);
		return quantity;
	}
}
