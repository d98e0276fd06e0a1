// Stand-in for the store's in-app billing (can't be had): every purchase answers unpaid; only a
// test's own call to setPaid may change that.
package com.android.vending.billing;

import android.util.Log;

public class BillingService {
	private static boolean paid = false;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static boolean purchase(String productId) {
		Log.i("Billing", "purchase " + productId + (paid ? ": paid" : ": unpaid"));
		return paid;
	}
}
