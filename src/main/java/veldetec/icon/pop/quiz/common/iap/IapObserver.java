/*
 * A single-method callback for reporting that a purchase has finished.
 */
package veldetec.icon.pop.quiz.common.iap;

public interface IapObserver {
	public void onPurchaseFinish();

}
