package gts.td2.am.full;

import com.android.vending.billing.BillingService;

import org.cocos2dx.lib.Cocos2dxMessages;

// Buys the game's crystal packs through the store's in-app billing.
public class Checkout {
	static final String[] PRODUCT_IDS = { "crystal_pack_1", "crystal_pack_2",
			"crystal_pack_3", "crystal_pack_4", "crystal_pack_5" };

	// index: zero-based pack. The game numbers packs from 1.
	public static void buyGoldbyCheckOut(final int index) {
		ttt.s_ttt.runOnUiThread(new Runnable() {
			public void run() {
				if (BillingService.purchase(PRODUCT_IDS[index])) {
					// Only a purchase that BillingService reports as made reaches the game, with
					// the one-based pack number.
					Cocos2dxMessages.SendMessgesI(6, index + 1);
				} else {
					ttt.s_ttt.showDialog(ttt.DIALOG_BILLING_NOT_SUPPORTED_ID);
				}
			}
		});
	}
}
