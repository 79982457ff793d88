/*
 * Fixes this build's feature flags by assigning the inherited AppMetaDataBase fields in initValue.
 * It sets release mode with remote config on; banner, house banner, interstitial, house popup and
 * bubble ads on; generic video ads off but Unity video on; surveys enabled but not on every page;
 * and quiz stage mode on.
 */
package guess.the.emoji.quiz.b2.guess.emoji.game.util;

import android.content.Context;

import com.mimetra.app.config.model.AppMetaDataBase;
import com.mimetra.content.AppConfig;

public class AppMetaData extends AppMetaDataBase {

	@Override
	protected void initValue(Context context) {
		// These values should be changed accordingly in the beginning.
		mIsDebug = false;
		mDisableRemoteConfig = false;
		mDaemonTaskType = 0;
		mIsAdBannerEnable = true;
		
		mIsHouseBannerAdEnable = true;
		
		mAutoShowInterstitialAd = 1;
		mIsAdInterstitialEnable = true;
		
		mIsHousePopupAdEnable = true;
		
		mIsHouseAdBubble2ndEnable = true;
		
		mIsVideoAdEnable = false;
		
		mIsUnityVideoAdsEnable = true;
		
		mIsAppodealEnable = false;
		
		mIsFbAdEnable = true;
		mIsChartboostEnable = false;
		mIsPollfishEnable = true;
		mIsSurveyInAllPageEnable = false;
		
		mShowDebugInfo = false;
		
		mQuizStageMode = true;
		mTagRealProject = AppConfig.project_tag_emojiquiz_2;
	}

}
