/*
 * Rejects a sku map if any key matches one of four reserved Android test product ids, ignoring
 * case, by throwing IllegalStateException. Subclasses supply their map through getSkuMap.
 */
package com.mimetra.iap;

import java.util.HashMap;
import java.util.Set;

public abstract class IapData {
	abstract HashMap<String, Integer> getSkuMap();

	public static void validateSkus(IapData data){
		validateSkus( data.getSkuMap() );
	}
	
	public static void validateSkus(HashMap<String, Integer> map) {
		Set<String> skuNameSet = map.keySet();
		for (String name : skuNameSet) {
			if (name.equalsIgnoreCase("android.test.purchased")
					|| name.equalsIgnoreCase("android.test.refunded")
					|| name.equalsIgnoreCase("android.test.canceled")
					|| name.equalsIgnoreCase("android.test.item_unavailable")) {
				throw new IllegalStateException(
						"Error!!! IAP sku key is " + name);
			}
		}
	}

}
