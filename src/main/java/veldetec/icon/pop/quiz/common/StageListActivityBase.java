/*
 * Shows the stage grid for the quiz, with the player's coin total in the title bar, and opens the
 * icon list for a chosen stage. onCreate inflates the layout and styles the title texts for the
 * app variant. onStart reloads the stages from mGameProc and calls showData each time the screen
 * becomes visible, so progress and coins earned elsewhere appear on return. Tapping a locked stage
 * shows its unlock condition, while an unlocked stage starts the icon list activity with the stage
 * number. An optional promo bubble is shown in onStart and closed in onStop.
 */
package veldetec.icon.pop.quiz.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.mimetra.ad.AdsLifecycler;
import com.mimetra.ad.view.PromoAppOfferBubble;
import com.mimetra.content.AppConfig;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.ALog;
import com.mimetra.util.DialogUtil;
import com.mimetra.util.NetworkUtil;
import com.mimetra.view.LayoutAdjuster;

import veldetec.icon.pop.quiz.common.adapter.StageGridAdapter;
import veldetec.icon.pop.quiz.common.pojo.Stage;
import veldetec.icon.pop.quiz.common.util.SoundManager;

import java.util.ArrayList;

abstract public class StageListActivityBase extends BaseActivity {

	static final String TAG = "StageListActivityBase";

	TextView mCoinsTv;

	int mGuessedLogoCount;
	int mLogoCount;
	StageGridAdapter mGridAdapter;
	ArrayList<Stage> mStages;
	int mCurrentPosition;
	View mCurrentItemView;
	TextView mTitleText;
	
	Handler mHandler;
	PromoAppOfferBubble mOffer;
	boolean useOfferBubble = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.stage_list_layout);

		mHandler = new Handler();
		
		initUiElements();
		initTextColor();
		displayTitleGameStats();
		
		// Read here but used only from onStart and onStop, which run after onCreate.
		useOfferBubble = ApplicationMetaInfo.isHouseAdBubble2ndEnable(this);

		LayoutAdjuster.adjustAll(this, getWindow().getDecorView());
	}

	/**
	 * Both views must be found before initTextColor and displayTitleGameStats run, since those use
	 * them without null checks.
	 */
	protected void initUiElements() {
		mCoinsTv = (TextView) findViewById(R.id.coins_text);
		mTitleText = (TextView) findViewById(R.id.unlock_word_text);
		if (AppConfig.isEmojiQuiz_1(this)) {
			mCoinsTv.setTextAppearance(this, R.style.normalButtonTextNoShadow);
			mTitleText.setTextAppearance(this, R.style.normalButtonTextNoShadow);
		}

	}
	
	private void initTextColor() {
		// null means no per-app colour, so the text keeps the colour from its layout or style.
		Integer color = null;
		if (AppConfig.isMovieQuiz_1(this)) {
			color = getResources().getColor(R.color.brown_2);
		} else if (AppConfig.isEmojiQuiz_1(this)) {
			color = getResources().getColor(R.color.gray_emoji_1);
		} else if (AppConfig.isGuessTheBrand_2(this)) {
			color = getResources().getColor(R.color.white);
		}
        
        if (color != null) {
            mCoinsTv.setTextColor(color);
            mTitleText.setTextColor(color);
        }
	}

	@Override
	protected void displayTitleGameStats() {
		// The coins shown are the sum of awarded and bought coins, e.g. 40 awarded plus 100 bought
		// shows 140.
		int totalCoins = mGameProc.getGameData().mAwardedCoins
				+ mGameProc.getGameData().mBuyCoins;
		mCoinsTv.setText(String.valueOf(totalCoins));
		
	}

	/**
	 * The first call builds the adapter, attaches it to the grid and installs the click listener
	 * once. Later calls only swap in the current stage list and refresh, so the listener is never
	 * added twice.
	 */
	private void showData() {

		displayTitleGameStats();

		if (mGridAdapter != null) {
			mGridAdapter.setStagesDatasource(mStages);
			mGridAdapter.notifyDataSetChanged();
			if (ALog.Debugable) {
				ALog.d(TAG, "Debug finishbar - mGridAdapter is not null!");
			}
		} else {
			if (ALog.Debugable) {
				ALog.d(TAG, "Debug finishbar - mGridAdapter is null!");
			}
			mGridAdapter = new StageGridAdapter(this, mStages);
			GridView gridview = (GridView) findViewById(R.id.logo_stage_grid);
			gridview.setAdapter(mGridAdapter);
			mGridAdapter.setStagesDatasource(mStages);
			mGridAdapter.notifyDataSetChanged();
			final StageListActivityBase base = this;
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					if (ALog.Debugable) {
						ALog.d(TAG, "on stage item click");
					}
					// position indexes mStages directly, so the grid must show the stages in the
					// same order as this list.
					Stage stage = mStages.get(position);
					mCurrentPosition = position;
					mCurrentItemView = v;
						
					// In debug builds the stage is unlocked in memory before the lock check below,
					// so every stage opens.
					if (ApplicationMetaInfo.isDebug(base)) {
						Toast.makeText(getApplicationContext(),
								"islocak=" + stage.isLocked(), Toast.LENGTH_LONG)
								.show();
						stage.mIsLocked = false;
					}

					if (stage.isLocked() && ! ApplicationMetaInfo.isDebug(base)) {
						
						SoundManager.playAlertAnswerSound(getApplicationContext());
						
						String conditionText = getText(R.string.stage_condition).toString();
						int[] conditions = Stage.getConditions(StageListActivityBase.this);
						// Stage numbers start at 1, so for stage 3 the message is formatted with
						// conditions[2] and 2.
						int amount = conditions[stage.mStage - 1];
						String message = String.format(conditionText, amount, stage.mStage -1);
						DialogUtil.showNormalInfoDialog(StageListActivityBase.this, message, R.string.stage_condition_title, R.string.close).show();
						
					} else if (! stage.isLocked() || ApplicationMetaInfo.isDebug(base)) {
						
						SoundManager.playButtonSound(getApplicationContext());
						Intent intent = new Intent(StageListActivityBase.this,
								getActivityGetter().getIconListActivity());
						// The icon list activity receives the 1-based stage number under the key
						// "stage".
						intent.putExtra("stage", stage.mStage);
	
						startActivity(intent);
					}
				}
	
			});
	
		}

	}

	public void back(View v) {
		SoundManager.playButtonSound(this);
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		// The ad lifecycle gets the first claim on the back press, and the activity closes only
		// when it does not consume it.
		if (! AdsLifecycler.getInstance(this).handleOnBackPressed(this)) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		mStages = mGameProc.getStages();
		showData();
		
		if (useOfferBubble && NetworkUtil.haveInternet(this)) {
			
			if (mHandler == null) {
				mHandler = new Handler();
			}
			// The bubble is created once and reused on later starts, and onStop closes it whenever
			// one exists.
			if (mOffer == null) {
				mOffer = new PromoAppOfferBubble(this, "bubble_2nd");
			}
			mOffer.showBubbleAndCloseItLater(this, mHandler, 3500, 3, false);
		}
		

	}

	@Override
	protected void onStop() {
		if (useOfferBubble && mOffer != null) {
			mOffer.closeBubble();
		}
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected boolean runGcOnDestory() {
		return false;
	}


}
