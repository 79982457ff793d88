package veldetec.icon.pop.quiz.common.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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

import veldetec.icon.pop.quiz.common.ActivityClassGetterBase;
import veldetec.icon.pop.quiz.common.BaseActivity;
import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.util.ProjectConstants;
import veldetec.icon.pop.quiz.common.util.SettingsUtil;
import veldetec.icon.pop.quiz.common.util.SoundManager;

/**
 * This holds the same free-coin rows as FreeCoinsDialog, shown as a separate activity with a
 * dialog look instead of as a Dialog over the host activity. The social rows only set their flags;
 * BaseActivity.checkIfAwardFacebookOrTwitter pays for them when a screen starts.
 */
public class FreeCoinsActivityDialog extends BaseActivity {
	static final String TAG = "FreeCoinsActivityDialog";
	BaseActivity mAct;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(ProjectConstants.getFreeCoinsDialogLayout(this));
		mAct = this;

		View view = findViewById(R.id.layout_rate_coins);
		if (!ApplicationMetaInfo.isAwardRateEnable()) {
			view.setVisibility(View.GONE);
		} else {
			setupCoinsRow(view, R.drawable.icon_rate_star, R.string.to_rate_game, 
				160, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundManager.playButtonSound(mAct);
						IntentUtil.go2MarketByPackageName(mAct, mAct.getPackageName());
						SettingsCommonUtil.setAppRated(mAct, true);
					}
			}, !SettingsCommonUtil.isAwardedRateApp(mAct), false);
		}

		setupCoinsRow(findViewById(R.id.layout_fb_coins), R.drawable.icon_fb_like_1, 
				R.string.like_on_facebook_page_1, 100, 
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundManager.playButtonSound(mAct);
					mAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mAct.getText(R.string.like_facebook_url).toString())));
					SettingsUtil.setFbLiked(mAct, true, 1);
				}
			}, !SettingsUtil.isFbLiked(mAct, 1), false);

		view = findViewById(R.id.layout_fb_2_coins);
		if (!ProjectConstants.hmHas2FbPageToLike(mAct)) {
			view.setVisibility(View.GONE);
		} else {
			final String urlString = AppConfig.getFbPage2(mAct);
			if (urlString == null)
				throw new IllegalStateException("The FB Like Page 2 has not been set!");

			setupCoinsRow(view, R.drawable.icon_fb_like_2, 
					R.string.like_on_facebook_page_2, 100, 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundManager.playButtonSound(mAct);
						mAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlString)));
						SettingsUtil.setFbLiked(mAct, true, 2);
					}
				}, !SettingsUtil.isFbLiked(mAct, 2), false);
		}

		setupCoinsRow(findViewById(R.id.layout_fb_share_coins), R.drawable.facebook_icon, R.string.share_on_facebook_1, 100, 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundManager.playButtonSound(mAct);
						// The share flag is set only once the post is published.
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

		setupCoinsRow(findViewById(R.id.layout_twitter_share_coins), R.drawable.icon_twitter_2, R.string.share_twitter_1, 100, 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundManager.playButtonSound(mAct);
						IntentUtil.tryToShareViaTwitter(mAct, 
								mAct.getString(R.string.app_share_string),
								mGameProc.getAppShortDescForShare());
						SettingsUtil.setTwitterShared(mAct, true);
					}
				}, !SettingsUtil.isTwitterShared(mAct), false);

		setupCoinsRow(findViewById(R.id.layout_twitter_coins), R.drawable.twitter_icon, R.string.follow_twitter_1, 100,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundManager.playButtonSound(mAct);
						mAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mAct.getText(R.string.follow_twitter_url).toString())));
						SettingsUtil.setTwitterFollowed(mAct, true);
					}
				}, !SettingsUtil.isTwitterFollowed(mAct), false);

		setupCoinsRow(findViewById(R.id.layout_googleplus_coins), R.drawable.gplus_2, 
				R.string.gplus_add_1, 100, 
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundManager.playButtonSound(mAct);
					IntentUtil.go2MarketByPackageName(mAct, mAct.getPackageName());
					SettingsCommonUtil.setAppPlusOne(mAct, true);
				}
			}, !SettingsCommonUtil.isAppPlusOne(mAct), true);

		setupCoinsRow(findViewById(R.id.layout_subscribe_youtube_coins), R.drawable.icon_youtube, R.string.subscribe_youtube, 
				100, 
			new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundManager.playButtonSound(mAct);
					mAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mAct.getText(R.string.subscribe_youtube_url).toString())));
					SettingsUtil.setYoutubeSubscribed(mAct, true);
				}
		}, !SettingsUtil.isYoutubeSubscribed(mAct), false);

		setupWatchVideoUnityAds();

		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});

		LayoutAdjuster.adjustAll(this, getWindow().getDecorView());
	}

	/**
	 * The row appears only when Unity video ads are enabled. It is always enabled, because the
	 * video can be watched again.
	 */
	private void setupWatchVideoUnityAds() {
		final View view = findViewById(R.id.layout_watch_video_coins);
		if (!ApplicationMetaInfo.isUnityVideoAdsEnable(this)) {
			view.setVisibility(View.GONE);
		} else {
			final UnityAdsAdapter unityAds = getUnityAdsAdapter();
			setupCoinsRow(view, R.drawable.icon_watch_video, R.string.watch_video_ad, 
					10, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							SoundManager.playButtonSound(mAct);
							if (!unityAds.canShow() || !unityAds.canShowAds()) {
								DialogUtil.showNormalInfoDialog(mAct, R.string.no_video_ad_available, 
										R.string.watch_video_ad, -1).show();
							} else {
								UnityAdsCustomListener listener = new UnityAdsCustomListenerBase() {
									// Starts as true, so onHide without onVideoCompleted awards nothing.
									boolean mSkipped = true;

									@Override
									public void onVideoCompleted(String rewardItemKey, boolean skipped) {
										mSkipped = skipped;
										ALog.i(TAG, "onVideoCompleted() unityAds, skipped - " + mSkipped);
									}

									@Override
									public void onHide() {
										mAct.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												ALog.i(TAG, "onHide() unityAds, mSkipped - " + mSkipped);
												if (!mSkipped) {
													mGameProc.awardWatchVideoAd();
													DialogUtil.showNormalInfoDialog(mAct,
															"\nYou have been awarded " + 10 + " coins for watching the video.\n",
															R.string.award_free_coins, -1).show();
												} else {
													DialogUtil.showNormalInfoDialog(mAct, R.string.video_complete_no_award,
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
	 * disabled_line. When enable is false, vc is not attached. When onlyForGooglePlay is false,
	 * visibility is left as it is.
	 */
	private void setupCoinsRow(View view, int iconResId, int freeItemTextResId, 
			int freeItemCoinsNumber, View.OnClickListener vc, boolean enable, boolean onlyForGooglePlay) {
		ImageView iv = (ImageView) view.findViewById(R.id.free_award_icon);
		iv.setImageResource(iconResId);
		TextView tv = (TextView) view.findViewById(R.id.free_award_text);
		tv.setText(freeItemTextResId);
		tv = (TextView) view.findViewById(R.id.free_award_coins_number);
		tv.setText(String.valueOf(freeItemCoinsNumber));
		if (!enable) {
			view.findViewById(R.id.disabled_line).setVisibility(View.VISIBLE);
			view.setClickable(false);
		} else {
			view.findViewById(R.id.disabled_line).setVisibility(View.GONE);
			view.setClickable(true);
			view.setOnClickListener(vc);
		}
		if (onlyForGooglePlay) {
			view.setVisibility(ApplicationMetaInfo.isAmazonApp() ? View.GONE : View.VISIBLE);
		}
	}

	private void close() {
		// Same result as the store and options activity dialogs: RESULT_FIRST_USER with the
		// launching intent.
		setResult(RESULT_FIRST_USER, getIntent());
		finish();
	}

	@Override
	protected boolean displayAd() {
		return false;
	}

	@Override
	protected boolean shouldShowInterstitialAd() {
		return false;
	}

	@Override
	protected void displayTitleGameStats() {
	}

	@Override
	protected boolean useFacebook() {
		return true;
	}

	@Override
	protected ActivityClassGetterBase getActivityGetter() {
		return null;
	}
}
