/*
 * Holds this app's in-app product ids and maps each coin pack id to the coins it grants. The map
 * is static, built on the first getSkuMap call and then checked through IapData.validateSkus. The
 * remove-ad id is not in the map; its coin value stands apart as IAP_REMOVE_AD_COINS.
 */
package guess.the.emoji.quiz.b2.guess.emoji.game.iap;

import com.mimetra.iap.IapData;

import java.util.HashMap;

public class IapDataWrapper {

    public static final String IAP_HINTS_1_dollar = "android.test.purchased";

    public static final String IAP_HINTS_2_dollar = "guess.the.emoji.quiz.b2.guess.emoji.game.coins.420";

    public static final String IAP_HINTS_5_dollar = "guess.the.emoji.quiz.b2.guess.emoji.game.coins.1100";

    public static final String IAP_HINTS_10_dollar = "guess.the.emoji.quiz.b2.guess.emoji.game.coins.2250";

    public static final String IAP_HINTS_20_dollar = "guess.the.emoji.quiz.b2.guess.emoji.game.coins.4600";

    public static final String IAP_REMOVE_AD = "guess.the.emoji.quiz.b2.guess.emoji.game.removead";

    public static final int IAP_REMOVE_AD_COINS = 100;

/**
 * Shared by every instance and null until the first getSkuMap call.
 */
private static HashMap<String, Integer> skuMap;

	private static void setupSkuMap() {
		skuMap = new HashMap<String, Integer>();

		skuMap.put(IAP_HINTS_1_dollar, 200);//200
		skuMap.put(IAP_HINTS_2_dollar, 420);//420
		skuMap.put(IAP_HINTS_5_dollar, 1100);//1100
		skuMap.put(IAP_HINTS_10_dollar, 2250);//2250
		skuMap.put(IAP_HINTS_20_dollar, 4600);//4600

		IapData.validateSkus(skuMap);
	}
	
	/**
	 * Returns the shared map itself, so a caller that changes it changes it for all; for example,
	 * getSkuMap().get(IAP_HINTS_5_dollar) gives 1100.
	 */
	public HashMap<String, Integer> getSkuMap() {
		if (null == skuMap) {
			setupSkuMap();
		}

		return skuMap;
	}
	
	public String getIapL1Tag() {
		return IAP_HINTS_1_dollar;
	}

	public String getIapL2Tag() {
		return IAP_HINTS_2_dollar;
	}

	public String getIapL5Tag() {
		return IAP_HINTS_5_dollar;
	}

	public String getIapL10Tag() {
		return IAP_HINTS_10_dollar;
	}

	public String getIapL20Tag() {
		return IAP_HINTS_20_dollar;
	}

	public String getIapRemoveAdTag() {
		return IAP_REMOVE_AD;
	}

	public String getIapPublicKey() {
		return "YOUR_GOOGLE_PLAY_LICENSE_PUBLIC_KEY";
	}
}
