/*
 * Holds a context and checks whether the setting stored under the "iap_version_supported" key
 * equals 3. The IapManager classes write that key after a successful billing setup.
 */
package veldetec.icon.pop.quiz.common.iap;

import android.content.Context;

import com.mimetra.util.SettingsCommonUtil;

public class IapV3Handler {
	public static final String Iap_Version_Supported = "iap_version_supported"; 
	public static final int Iap_Version_2 = 2;
	public static final int Iap_Version_3 = 3;


	private Context mContext;

	public IapV3Handler(Context context) {
		mContext = context;
	}

	private boolean isIapVersion3() {
		// Reads the setting without passing a default value.
		return SettingsCommonUtil.getIntValue(mContext, Iap_Version_Supported) == Iap_Version_3;
	}

}
