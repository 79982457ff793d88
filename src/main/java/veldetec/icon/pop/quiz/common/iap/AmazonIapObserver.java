package veldetec.icon.pop.quiz.common.iap;

import android.app.Activity;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.mimetra.util.ALog;

/**
 * Amazon builds only: stores the Amazon user, and on a successful purchase hands the sku that
 * AmazonIapData stored under the request id to doIapPerSku, then tells the IapObserver.
 */
public class AmazonIapObserver extends BasePurchasingObserver {
	static final String TAG = "AmazonIapObserver";

	private Activity mAct;
	private IapObserver mIapObserver;

	public AmazonIapObserver(Activity act, IapObserver observer) {
		mAct = act;
		mIapObserver = observer;
	}

	@Override
	public void onGetUserIdResponse(String requestId, String userId) {
		AmazonIapData.getInstance(mAct).setCurrentUser(userId);
	}

	@Override
	public void onPurchaseResponse(String requestId, boolean successful) {
		AmazonIapData iapData = AmazonIapData.getInstance(mAct);
		String sku = iapData.getRequestIapItem(requestId);
		if (ALog.Debugable) ALog.d(TAG, "purchase response, sku - " + sku + ", successful - " + successful);
		if (successful) {
			iapData.doIapPerSku(sku, AmazonIapData.State_Purchase);
			mIapObserver.onPurchaseFinish();
		}
		iapData.removeRequestId(requestId);
	}
}
