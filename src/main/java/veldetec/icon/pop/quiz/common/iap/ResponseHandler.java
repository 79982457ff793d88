package veldetec.icon.pop.quiz.common.iap;

/**
 * Holds the one billing v2 observer that receives the service's responses. Registering replaces
 * the previous observer; the store may pass null when v2 was never set up.
 */
public class ResponseHandler {
	private static PurchaseObserver sPurchaseObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sPurchaseObserver = observer;
	}

	public static synchronized void unregister(PurchaseObserver observer) {
		sPurchaseObserver = null;
	}
}
