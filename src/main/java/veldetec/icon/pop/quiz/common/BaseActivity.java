/*
 * Base for the quiz screens. onCreate builds a GameProcessor bound to the activity, may create a
 * Facebook helper, and wires the shared video ad handler and survey. Each onStart adjusts the top
 * bar and grants pending one-time social, rating and install coin awards, showing the coin totals
 * before and after. It then asks the subclass to redraw its stats. It also supplies
 * SimpleBaseActivity's ad configuration, and banner display depends on whether the remove-ads
 * purchase is owned.
 */
package veldetec.icon.pop.quiz.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mimetra.ad.HouseAdKeeper;
import com.mimetra.ad.VideoAdBaseHandler;
import com.mimetra.ad.adapter.UnityAdsAdapter;
import com.mimetra.app.BaseApplication;
import com.mimetra.app.SimpleBaseActivity;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.ALog;
import com.mimetra.util.DialogUtil;
import com.mimetra.util.SettingsCommonUtil;
import com.mimetra.util.SimpleFacebookUtil;
import com.sromku.simple.fb.SimpleFacebook;

import veldetec.icon.pop.quiz.common.ad.survey.SurveyMonetizeHandler;
import veldetec.icon.pop.quiz.common.db.GameDataDb;
import veldetec.icon.pop.quiz.common.iap.AmazonIapData;
import veldetec.icon.pop.quiz.common.util.Constants;
import veldetec.icon.pop.quiz.common.util.MyHouseAdData;
import veldetec.icon.pop.quiz.common.util.ProjectConstants;
import veldetec.icon.pop.quiz.common.util.SettingsUtil;

public abstract class BaseActivity extends SimpleBaseActivity {
	final static String TAG = "BaseActivity";
	
	/**
	 * Every award path reads the coin balance through this processor, and awardInstalledApp also
	 * writes through its mGdDb.
	 */
	public GameProcessor mGameProc;
	
	protected SimpleFacebook mSimpleFacebook;
	
	View mAdView;
	
	/**
	 * Called once at the end of checkIfAwardFacebookOrTwitter, and only if at least one award was
	 * granted in that pass.
	 */
	protected abstract void displayTitleGameStats();
	
	protected abstract ActivityClassGetterBase getActivityGetter();
	
	// ---------------------------------------------------------------
	// for video ads.
	protected VideoAdBaseHandler mVideoAd;
	//----------------------------------------------------------------
	
	// ================================================================
	// The lifecycle methods of this BaseActivity. 
	// ================================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Created before onStart can run, so the award checks there always have a processor to
		// read from and write to.
		mGameProc = new GameProcessor(this);
		
		// useFacebook returns false here, so no Facebook helper exists unless a subclass overrides
		// it and the device is later than Gingerbread.
		if (useFacebook() 
				&& ApplicationMetaInfo.isAndroidLaterThanGingerBread(this)) {
			mSimpleFacebook = SimpleFacebookUtil.getSimpleFbInstance(this);
		}
		
		// Passing false only fetches the shared handler without initialising it; a subclass can
		// call again with true to init it with the video ad id resource.
		setupForVideoAd(false);
		// Surveys start only when the all-page survey flag and the Pollfish flag are both set.
		setupForSurvey(this);
	}
	
	public BaseApplication getBaseApplication() {
		return (BaseApplication) getApplication();
	}
	
	public UnityAdsAdapter getUnityAdsAdapter() {
		return getBaseApplication().getUnityAdsAdapter();
	}
	
	private void setupForSurvey(Activity act) {
		if (ApplicationMetaInfo.IsSurveyInAllPageEnable(act)
				&& ApplicationMetaInfo.isPollfishEnable(act))	{
			SurveyMonetizeHandler.setupForSurvey(this);
		}
	}
	
	protected void setupForVideoAd(boolean callInitMethod) {
		if (ApplicationMetaInfo.isVideoAdEnable(this)) {
			// The handler comes from BaseApplication, so every activity works with the
			// application's handler. onResume and onPause forward to it under the same flag, which
			// is the only case in which this field is assigned.
			mVideoAd = getBaseApplication().getVideoAdHandler();
			if (callInitMethod) {
				mVideoAd.init(this, getString(R.string.ad_video_vungle_id));
			}
		}
	}
	
	protected void handleRealProjectDifferentLook() {
		View littleBar = findViewById(R.id.little_bar);
		// Layouts without the little bar are left untouched; otherwise visibility follows the
		// project setting on every onStart.
		if (littleBar != null) {
			if (ProjectConstants.hmShowTopBarLittleBar(this)) {
				littleBar.setVisibility(View.VISIBLE);
			} else {
				littleBar.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected boolean displayAd() {
		// Banners show unless the remove-ads SKU is entitled. If it is entitled, isRemoveAd is
		// true and this returns false.
		AmazonIapData iap = AmazonIapData.getInstance(this);
		// We are using In-App Purchase
		boolean isRemoveAd = iap.isEntitleSku(AmazonIapData.getInstance(this).IAP_REMOVE_AD);
		return !isRemoveAd;
	}
	
	@Override
	protected boolean handlePopupAdInSimpleBaseActivity() {
		return true;
	}

	@Override
	protected boolean isAutoShowPopupAd() {
		return true;
	}
	
	protected boolean useFacebook() {
		return false;
	}
	
	/**
	 * Each reward is granted at most once: its awarded flag is set right after the award. The
	 * dialogs' text names 100 coins for every social award, so it matches only while those award
	 * constants are 100.
	 */
	public void checkIfAwardFacebookOrTwitter() {
		// Gathers whether any award in this pass changed the coins, so the stats are redrawn only
		// once even when several awards land together.
		boolean needDisplayTitleGameStats = false;
		// award for facebook
		if (!SettingsUtil.isFbShareAwarded(this)
				&& SettingsUtil.isFbShared(this)) {
			// The balance is read before the award so the dialog can show both totals. For
			// example, 250 coins plus a 100-coin award reads "Now you have 350 coins (originally
			// 250 coins)".
			int originalCoins = mGameProc.getGameData().getAvailableCoins();
			mGameProc.awardShareOnFb();
			SettingsUtil.setFbShareAwarded(this, true);
			needDisplayTitleGameStats = true;
			
			DialogUtil.showNormalInfoDialog(this, 
					"You have been awarded 100 coins for share the app on facebook. Thank you! \n\nNow you have " 
							+(GameProcessor.AWARD_SHARE_FB + originalCoins) + " coins" + " (originally " + originalCoins + " coins).", 
					R.string.award_free_coins, R.string.close)
					.show();
		}
		// The tag selects which Facebook page's like and awarded flags are checked and is printed
		// in the dialog. It is reused as 2 below when the project has a second page, so each page
		// is awarded separately.
		int likeTag = 1;
		if (!SettingsUtil.isFbLikeAwarded(this, likeTag)
				&& SettingsUtil.isFbLiked(this, likeTag)) {
			int originalCoins = mGameProc.getGameData().getAvailableCoins();
			mGameProc.awardLikeOnFb();
			SettingsUtil.setFbLikedAwarded(this, true, likeTag);
			needDisplayTitleGameStats = true;
			
			DialogUtil.showNormalInfoDialog(this, 
					"You have been awarded 100 coins for liking us on facebook " + likeTag + ". Thank you! \n\nNow you have " +
							+ (GameProcessor.AWARD_LIKE_FB + originalCoins) + " coins" + " (originally " + originalCoins + " coins).", 
					R.string.award_free_coins, R.string.close)
					.show();
		}
		
		// The second page uses the same like award amount but its own tagged flags.
		if(ProjectConstants.hmHas2FbPageToLike(this)) {
			likeTag = 2;
			if (!SettingsUtil.isFbLikeAwarded(this, likeTag)
					&& SettingsUtil.isFbLiked(this, likeTag)) {
				int originalCoins = mGameProc.getGameData().getAvailableCoins();
				mGameProc.awardLikeOnFb();
				SettingsUtil.setFbLikedAwarded(this, true, likeTag);
				needDisplayTitleGameStats = true;
				
				DialogUtil.showNormalInfoDialog(this, 
						"You have been awarded 100 coins for liking us on facebook " + likeTag + ". Thank you! \n\nNow you have " +
								+ (GameProcessor.AWARD_LIKE_FB + originalCoins) + " coins" + " (originally " + originalCoins + " coins).", 
						R.string.award_free_coins, R.string.close)
						.show();
			}
		}
		
		// award for twitter
		if (!SettingsUtil.isTwitterSharedAwarded(this)
				&& SettingsUtil.isTwitterShared(this)) {
			int originalCoins = mGameProc.getGameData().getAvailableCoins();
			mGameProc.awardShareOnTwitter();
			SettingsUtil.setTwitterSharedAwarded(this, true);
			needDisplayTitleGameStats = true;
			
			DialogUtil.showNormalInfoDialog(this, 
					"You have been awarded 100 coins for sharing on twitter. Thank you! \n\nNow you have " +
							+ (GameProcessor.AWARD_SHARE_TWITTER + originalCoins) + " coins" + " (originally " + originalCoins + " coins).", 
					R.string.award_free_coins, R.string.close)
					.show();
		}
		
		if (!SettingsUtil.isTwitterFollowedAwarded(this)
				&& SettingsUtil.isTwitterFollowed(this)) {
			int originalCoins = mGameProc.getGameData().getAvailableCoins();
			mGameProc.awardFollowTwitter();
			SettingsUtil.setTwitterFollowedAwarded(this, true);
			needDisplayTitleGameStats = true;
			
			DialogUtil.showNormalInfoDialog(this, 
					"You have been awarded 100 coins for following us on twitter. Thank you! \n\nNow you have " +
							+ (GameProcessor.AWARD_FOLLOW_TWITTER + originalCoins) + " coins" + " (originally " + originalCoins + " coins).", 
					R.string.award_free_coins, R.string.close)
					.show();
		}
		
		// award for +1 on google play
		if (!SettingsUtil.isGooglePlusOneAwarded(this)
				&& SettingsCommonUtil.isAppPlusOne(this)) {
			int originalCoins = mGameProc.getGameData().getAvailableCoins();
			mGameProc.awardGooglePlusAddOne();
			SettingsUtil.setGooglePlusOneAwarded(this, true);
			needDisplayTitleGameStats = true;
			
			DialogUtil.showNormalInfoDialog(this, 
					"You have been awarded 100 coins for +1 on Google Play. Thank you! \n\nNow you have " +
							+ (GameProcessor.AWARD_GOOGLE_PLUS_ADD_ONE + originalCoins) + " coins" + " (originally " + originalCoins + " coins).", 
					R.string.award_free_coins, R.string.close)
					.show();
		}
		
		// award for youtube subscribe
		if (!SettingsUtil.isYoutubeSubscribedAwarded(this)
				&& SettingsUtil.isYoutubeSubscribed(this)) {
			int originalCoins = mGameProc.getGameData().getAvailableCoins();
			mGameProc.awardSubscribeYoutube();
			SettingsUtil.setYoutubeSubscribedAwarded(this, true);
			needDisplayTitleGameStats = true;
			
			DialogUtil.showNormalInfoDialog(this, 
					"You have been awarded 100 coins for subscribing youtube. Thank you! \n\nNow you have " +
							+ (GameProcessor.AWARD_Subscribe_Youtube + originalCoins) + " coins" + " (originally " + originalCoins + " coins).", 
					R.string.award_free_coins, R.string.close)
					.show();
		}
		
		// award for rating the app; its dialog shows the real amount, not 100
		if (!SettingsCommonUtil.isAwardedRateApp(this)
				&& SettingsCommonUtil.isAppRated(this)) {
			// This one is awarded through AWARD_RATE_APP_COUNT, and its awarded flag lives in
			// SettingsCommonUtil rather than SettingsUtil.
			int originalCoins = mGameProc.getGameData().getAvailableCoins();
			mGameProc.awardRateApp();
			SettingsCommonUtil.setAwardedRateApp(this, true);
			needDisplayTitleGameStats = true;
			
			DialogUtil.showNormalInfoDialog(this, 
					"You have been awarded " + GameProcessor.AWARD_RATE_APP_COUNT + " coins for rating the app. Thank you! \n\nNow you have " +
							+ (GameProcessor.AWARD_RATE_APP_COUNT + originalCoins) + " coins" + " (originally " + originalCoins + " coins).", 
					R.string.award_free_coins, R.string.close)
					.show();
		}
		
		// Done after all checks so the subclass redraws once with the final balance.
		if (needDisplayTitleGameStats) {
			displayTitleGameStats();
		}
	}

	@Override
	protected void awardInstalledApp(boolean isFristTime, String appName) {
		// Created lazily so the coin write below has a database even if the processor has not
		// opened one yet.
		if (mGameProc.mGdDb == null) {
			mGameProc.mGdDb = new GameDataDb(this);
		}
		// Read before the coins are added, so the dialog total is coinsCount plus this value.
		int originalCoins = mGameProc.getGameData().getAvailableCoins();
		// A first install earns AWARD_DOWNLOAD_GAME, and a repeat install earns
		// AWARD_DOWNLOAD_GAME_MULTIPLE_TIMES. The dialog text below changes to match.
		int coinsCount = isFristTime ? GameProcessor.AWARD_DOWNLOAD_GAME : GameProcessor.AWARD_DOWNLOAD_GAME_MULTIPLE_TIMES;
		// Coins are written straight to the database here, rather than through a GameProcessor
		// award method as the social awards are.
		mGameProc.mGdDb.addAwardCoins(coinsCount);
		
		if (isFristTime) {
			DialogUtil.showNormalInfoDialog(this, 
					"You have been awarded " + coinsCount + " coins for installing " + appName + ". Thank you! \n\nNow you have " +
							+ (coinsCount + originalCoins) + " coins" + " (originally " + originalCoins + " coins).", 
					R.string.award_coins, R.string.close)
					.show();
		} else {
			DialogUtil.showNormalInfoDialog(this, 
					"You have been awarded only " + coinsCount + " coins, since it's not the first time installing " + appName + ". Thank you! \n\nNow you have " +
							+ (coinsCount + originalCoins) + " coins" + " (originally " + originalCoins + " coins).", 
					R.string.award_coins, R.string.close)
					.show();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded under the same condition used to create the helper in onCreate, so
		// in this base class they are never forwarded.
		if (useFacebook() 
				&& ApplicationMetaInfo.isAndroidLaterThanGingerBread(this)) {
			mSimpleFacebook.onActivityResult(this, requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Runs on every start, including after returning from another activity, so the layout and
		// any awards earned meanwhile are picked up without restarting the screen.
		handleRealProjectDifferentLook();
		// Any pending social, rating or +1 award is granted here, and the awarded flags keep later
		// starts from granting it again.
		checkIfAwardFacebookOrTwitter();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (useFacebook() 
				&& ApplicationMetaInfo.isAndroidLaterThanGingerBread(this)) {
			// Refreshes the helper against this activity each time it resumes, under the same
			// guard as onCreate.
			mSimpleFacebook = SimpleFacebook.getInstance(this);
		}
		// The flag is checked again because mVideoAd is only assigned when video ads are enabled.
		if (ApplicationMetaInfo.isVideoAdEnable(this)) mVideoAd.onResume(this);	// Resume the video ad
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (ApplicationMetaInfo.isVideoAdEnable(this)) mVideoAd.onPause(this);	// Pause the video ad
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected boolean runGcOnDestory() {
		// Tells SimpleBaseActivity to run garbage collection when the activity is destroyed.
		return true;
	}
	
	// Ads config
	@Override
	protected int getAdViewId() {
		// The layout must contain a view with this id for the banner to be placed.
		return R.id.adsBottom;
	}

	@Override
	protected String getAdUniqueId() {
		// The banner unit id is resolved per context by Constants.
		return Constants.getAdmobBannerId(this);
	}
	
	@Override
	protected int getHouseAdViewId() {
		return R.id.houseAdImgView;
	}

	@Override
	protected HouseAdKeeper.HouseAdData getHouseAdData() {
		// Uses the same MyHouseAdData instance that promo hands to HouseAdKeeper, so the displayed
		// house ad and the promoted one share data.
		return MyHouseAdData.instance(this);
	}
	
	@Override
	public void promo(View v) {
		if (ALog.Debugable) ALog.d(TAG, "promo the house ad -- " + HouseAdKeeper.currentHouseAdPkg);
		// Promotes whichever house ad HouseAdKeeper currently holds; the debug log above prints
		// its package.
		HouseAdKeeper.instance(this, MyHouseAdData.instance(this))
			.promoHouseAd(this);
	}
	
	@Override
	protected int getPromoDialogAwardType() {
		return 1;
	}
}
