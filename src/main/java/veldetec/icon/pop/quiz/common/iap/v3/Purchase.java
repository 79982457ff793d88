package veldetec.icon.pop.quiz.common.iap.v3;

/**
 * One owned in-app item, known by its sku.
 */
public class Purchase {
	String mSku;

	public Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}
}
