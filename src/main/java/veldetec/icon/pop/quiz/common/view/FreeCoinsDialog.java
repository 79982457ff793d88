/*
 * Builds a dialog of reward rows, each offering coins for an outside action: rating the app,
 * liking or sharing on Facebook, following or sharing on Twitter, a Google Plus add, subscribing
 * on YouTube, or watching a video ad. onCreate inflates the layout that ProjectConstants picks and
 * passes each row to setupCoinsRow with its icon, label, coin count, click handler and an enabled
 * flag read from saved settings. A row whose action is already recorded shows its disabled line
 * and takes no clicks. Most handlers open an outside page and record the action at once, but the
 * Facebook share records it only in its publish callback. The video row grants coins only after
 * the ad hides unskipped.
 */
package veldetec.icon.pop.quiz.common.view;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.ad.adapter.UnityAdsAdapter;
import com.mimetra.ad.adapter.listener.UnityAdsCustomListener;
import com.mimetra.ad.adapter.listener.UnityAdsCustomListenerBase;
import com.mimetra.content.AppConfig;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.ALog;
import com.mimetra.util.DialogUtil;
import com.mimetra.util.IntentUtil;
import com.mimetra.util.SettingsCommonUtil;
import com.mimetra.util.SimpleFacebookUtil;
import com.mimetra.view.LayoutAdjuster;

import veldetec.icon.pop.quiz.common.BaseActivity;
import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.util.ProjectConstants;
import veldetec.icon.pop.quiz.common.util.SettingsUtil;
import veldetec.icon.pop.quiz.common.util.SoundManager;

public class FreeCoinsDialog extends Dialog {
	static final String TAG = "FreeCoinsDialog";
	/**
	 * Host activity, used as the context for sounds, settings and intents, and as the source of
	 * the Unity ads adapter.
	 */
	BaseActivity mAct;
	/**
	 * Supplies the short share description and performs the coin award for a watched video.
	 */
	GameProcessor mGameProc;
	
	public FreeCoinsDialog(BaseActivity act, GameProcessor gp) {
		super(act, R.style.Dialog);
		mAct = act;
		mGameProc = gp;
	}

	/* (non-Javadoc)
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Every row id looked up below must exist in this layout, because the findViewById results
		// are used without null checks.
		setContentView(ProjectConstants.getFreeCoinsDialogLayout(mAct));
		
		View view = findViewById(R.id.layout_rate_coins);
		// When rate awards are disabled the whole row is hidden. Otherwise it is enabled only
		// while isAwardedRateApp is false, and that is a different flag from the one the click
		// sets with setAppRated.
		if (!ApplicationMetaInfo.isAwardRateEnable()) {
			view.setVisibility(View.GONE);
		} else {
			setupCoinsRow(view, R.drawable.icon_rate_star, R.string.to_rate_game, 
				GameProcessor.AWARD_RATE_APP_COUNT, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundManager.playButtonSound(mAct);
						IntentUtil.go2MarketByPackageName(mAct, mAct.getPackageName());						
						/* Assume the user rated the app; there is no result callback to wait for
						 */						
						SettingsCommonUtil.setAppRated(mAct, true);
					}
			}, !SettingsCommonUtil.isAwardedRateApp(mAct), false);
		}

		view = findViewById(R.id.layout_fb_coins);
		// The enabled state is read only here in onCreate. After a click marks page 1 as liked,
		// the row stays clickable until the dialog is built again.
		setupCoinsRow(this.findViewById(R.id.layout_fb_coins), R.drawable.icon_fb_like_1, 
				R.string.like_on_facebook_page_1, GameProcessor.AWARD_LIKE_FB, 
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {					
					SoundManager.playButtonSound(mAct);
					final Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(mAct.getText(R.string.like_facebook_url).toString()));
					mAct.startActivity(intent);
					/* Assume the user likes the page; there is no result callback to wait for */
					SettingsUtil.setFbLiked(mAct, true, 1);
				}
			}, !SettingsUtil.isFbLiked(mAct, 1), false);
		
				
		view = this.findViewById(R.id.layout_fb_2_coins);
		// The second page row shows only when the project declares two pages. A null URL from
		// AppConfig throws while the dialog is being built. Both Facebook rows show the same
		// AWARD_LIKE_FB amount but track likes separately, under page index 1 and 2.
		if (!ProjectConstants.hmHas2FbPageToLike(mAct)) {
			view.setVisibility(View.GONE);
		} else {
			final String urlString = AppConfig.getFbPage2(mAct);
			if (urlString == null)
				throw new IllegalStateException("The FB Like Page 2 has not been set!"
						+ " It's " + urlString);
			
			setupCoinsRow(this.findViewById(R.id.layout_fb_2_coins), R.drawable.icon_fb_like_2, 
					R.string.like_on_facebook_page_2, GameProcessor.AWARD_LIKE_FB, 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundManager.playButtonSound(mAct);
						final Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(urlString));
						mAct.startActivity(intent);
						SettingsUtil.setFbLiked(mAct, true,  2);
					}
				}, !SettingsUtil.isFbLiked(mAct, 2), false);
		}

		view = findViewById(R.id.layout_fb_share_coins);
		// The row is enabled only while nothing is shared yet and the Android version check
		// passes. The shared flag is set only inside the Runnable handed to publishFeed, which
		// then asks the activity to check for a Facebook or Twitter award.
		setupCoinsRow(view, R.drawable.facebook_icon, R.string.share_on_facebook_1, GameProcessor.AWARD_SHARE_FB, 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundManager.playButtonSound(mAct);
						SimpleFacebookUtil.publishFeed(mAct, new Runnable() {
								@Override
								public void run() {
									SettingsUtil.setFbShared(mAct, true);
									mAct.checkIfAwardFacebookOrTwitter();
								}},
							"message",
							mAct.getText(R.string.app_title_agg).toString(),
							mAct.getText(R.string.app_name).toString(),
							mGameProc.getAppShortDescForShare(),
							mAct.getText(R.string.app_icon_url).toString(),
							GameProcessor.getAppInStoreUrl(mAct, GameProcessor.AppUrlType.Default),
							true);							
					}
				}, !SettingsUtil.isFbShared(mAct) && ApplicationMetaInfo.isAndroidLaterThanGingerBread(mAct), false);

		view = findViewById(R.id.layout_twitter_share_coins);
		setupCoinsRow(view, R.drawable.icon_twitter_2, R.string.share_twitter_1, GameProcessor.AWARD_SHARE_TWITTER, 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundManager.playButtonSound(mAct);
						IntentUtil.tryToShareViaTwitter(mAct, 
								mAct.getString(R.string.app_share_string),
								mGameProc.getAppShortDescForShare());
						/* Assume the user shared the app; there is no result callback to wait for */
						SettingsUtil.setTwitterShared(mAct, true);
					}
				}, !SettingsUtil.isTwitterShared(mAct), false);

		view = findViewById(R.id.layout_twitter_coins);
		setupCoinsRow(view, R.drawable.twitter_icon, R.string.follow_twitter_1, GameProcessor.AWARD_FOLLOW_TWITTER,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundManager.playButtonSound(mAct);
						final Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(mAct.getText(R.string.follow_twitter_url).toString()));
						mAct.startActivity(intent);
						/* Assume the user follows on Twitter; there is no result callback to wait for */
						SettingsUtil.setTwitterFollowed(mAct, true);
					}
				}, !SettingsUtil.isTwitterFollowed(mAct), false);
		
		view = findViewById(R.id.layout_googleplus_coins);
		// Like the rate row, this sends the user to the app's store page. Passing
		// onlyForGooglePlay as true hides the row when ApplicationMetaInfo.isAmazonApp() is true.
		setupCoinsRow(this.findViewById(R.id.layout_googleplus_coins), R.drawable.gplus_2, 
				R.string.gplus_add_1, GameProcessor.AWARD_GOOGLE_PLUS_ADD_ONE, 
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundManager.playButtonSound(mAct);
					IntentUtil.go2MarketByPackageName(mAct, mAct.getPackageName());
					SettingsCommonUtil.setAppPlusOne(mAct, true);
				}
			}, !SettingsCommonUtil.isAppPlusOne(mAct), true);	
		

		view = findViewById(R.id.layout_subscribe_youtube_coins);
		setupCoinsRow(view, R.drawable.icon_youtube, R.string.subscribe_youtube, 
				GameProcessor.AWARD_Subscribe_Youtube, 
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {					
					SoundManager.playButtonSound(mAct);
					final Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(mAct.getText(R.string.subscribe_youtube_url).toString()));
					mAct.startActivity(intent);
					/* Assume the user subscribed on Youtube; there is no result callback to wait for */
					SettingsUtil.setYoutubeSubscribed(mAct, true);
				}
		}, !SettingsUtil.isYoutubeSubscribed(mAct), false);				
		
		setupWatchVideoUnityAds();
		
		final View btnClose = findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				FreeCoinsDialog.this.cancel();
			}
		});
		
		// Runs last, over the decor view that holds every row configured above.
		LayoutAdjuster.adjustAll(mAct, getWindow().getDecorView());
	}

	/**
	 * The row is hidden when Unity video ads are disabled. Otherwise it is passed enable true, so
	 * it is never marked as used and can be clicked again after each video.
	 */
	private void setupWatchVideoUnityAds() {
		final View view = findViewById(R.id.layout_watch_video_coins);
		if (!ApplicationMetaInfo.isUnityVideoAdsEnable(mAct)) {
			view.setVisibility(View.GONE);
		} else {
			final UnityAdsAdapter unityAds = mAct.getUnityAdsAdapter();
			setupCoinsRow(view, R.drawable.icon_watch_video, R.string.watch_video_ad, 
					GameProcessor.AWARD_Watch_Video_Ad, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SoundManager.playButtonSound(mAct);
							// Both adapter checks must pass. If either fails, an info dialog is
							// shown and no listener is set.
							if (!unityAds.canShow() || !unityAds.canShowAds()) {
								DialogUtil.showNormalInfoDialog(
										mAct, 
										R.string.no_video_ad_available, 
										R.string.watch_video_ad, -1).show();
							} else {
								// A new listener is made on each click and set on the shared
								// adapter just before show, replacing any earlier one. mSkipped
								// starts true, so if onHide comes without onVideoCompleted, no
								// coins are given. For example, onVideoCompleted with skipped
								// false followed by onHide awards AWARD_Watch_Video_Ad coins and
								// shows that number in the message.
								UnityAdsCustomListener listener = new UnityAdsCustomListenerBase() {
									boolean mSkipped = true;
									
									@Override
									public void onVideoCompleted(String rewardItemKey, boolean skipped) {
										mSkipped = skipped;
										ALog.i(TAG, "onVideoCompleted() unityAds"
												+ ", skipped - " + mSkipped);
									}
								
									@Override
									public void onHide() {										
										// Posting to the UI thread lets the award and the dialogs
										// run on the main thread, whatever thread delivers onHide.
										mAct.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												ALog.i(TAG, "onHide() unityAds"
														+ ", mSkipped - " + mSkipped);
													if (!mSkipped) {
														mGameProc.awardWatchVideoAd();
														DialogUtil.showNormalInfoDialog(
																mAct,
																"\n" + "You have been awarded " + GameProcessor.AWARD_Watch_Video_Ad
																	+ " coins for watching the video." + "\n",
														R.string.award_free_coins, -1).show();
													} else {
														DialogUtil.showNormalInfoDialog(
																mAct, 
																R.string.video_complete_no_award,
																R.string.watch_video_ad, -1).show();
													}
											}});										
									}
								};

								unityAds.setListener(listener);
								unityAds.show();
							}
						}
					}, true, true);
		}
	}	

	
	/**
	 * The row view must contain free_award_icon, free_award_text, free_award_coins_number and
	 * disabled_line. When enable is false, clickListener is not attached. When onlyForGooglePlay is false,
	 * visibility is left as it is.
	 */
	private void setupCoinsRow(View view, int iconResId, int freeItemTextResId, 
			int freeItemCoinsNumber, View.OnClickListener clickListener, boolean enable, boolean onlyForGooglePlay) {
		ImageView iv = (ImageView) view.findViewById(R.id.free_award_icon);
		iv.setImageResource(iconResId);
		TextView tv = (TextView) view.findViewById(R.id.free_award_text);
		tv.setText(freeItemTextResId);
		tv = (TextView) view.findViewById(R.id.free_award_coins_number);
		tv.setText(String.valueOf(freeItemCoinsNumber));
		// When the row is disabled the existing listener is not removed; only clickability is
		// turned off.
		if (!enable) {
			view.findViewById(R.id.disabled_line).setVisibility(View.VISIBLE);
			view.setClickable(false);
		} else {
			view.findViewById(R.id.disabled_line).setVisibility(View.GONE);
			view.setClickable(true);
			view.setOnClickListener(clickListener);
		}
		// For rows limited to Google Play, visibility is set explicitly and overrides any earlier
		// value. Callers that hide a row themselves do so instead of calling this method.
		if (onlyForGooglePlay) {
			if (ApplicationMetaInfo.isAmazonApp()) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
		}
	}

}
