package veldetec.icon.pop.quiz.common.iap.v3;

import java.util.HashMap;

/**
 * The items the user owns, by sku, as an inventory query returns them.
 */
public class Inventory {
	HashMap<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	/**
	 * Null when the sku is not owned.
	 */
	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	public void addPurchase(Purchase p) {
		mPurchaseMap.put(p.getSku(), p);
	}
}
