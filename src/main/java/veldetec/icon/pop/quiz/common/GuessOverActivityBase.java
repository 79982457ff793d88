/*
 * Base for the game-over screen: it inflates the guess-over layout, fills a promo area with the
 * highest-priority promoted app, and lets a button send the player to its store page. When no
 * promo app is available, the button points at a fixed package. When the promo icon is not yet
 * stored locally, the old file is deleted, a background download into private storage starts, and
 * the button gets no listener on that visit. Subclasses inherit an empty title stats display.
 */
package veldetec.icon.pop.quiz.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.app.config.PromoAppLoader;
import com.mimetra.app.config.model.PromoApp;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.ALog;
import com.mimetra.util.FileUtil;
import com.mimetra.util.IntentUtil;
import com.mimetra.util.NetworkUtil;
import com.mimetra.view.LayoutAdjuster;

import veldetec.icon.pop.quiz.common.db.GameDataDb;
import veldetec.icon.pop.quiz.common.util.FacebookUtil;
import veldetec.icon.pop.quiz.common.util.SoundManager;

import java.io.File;

public abstract class GuessOverActivityBase extends BaseActivity {
	static final String TAG = "GuessOverActivityBase";

	GameDataDb mGdDb;
	FacebookUtil mFbUtil;

	TextView mCoinsTv;
	TextView mStarTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guess_over);

		// check promo app here
		this.setupPromoAppInformation();
		LayoutAdjuster.adjustAll(this, getWindow().getDecorView());
	}

	/**
	 * Left empty, so this screen shows no title game stats.
	 */
	@Override
	protected void displayTitleGameStats() {
	}

	/**
	 * Plays the button sound, then opens the store page of this app's own package.
	 */
	public void onClickCheckButton(View view) {
		SoundManager.playButtonSound(this);
		//go to market page of this app
		IntentUtil.go2MarketByPackageName(this, getPackageName());
	}

	/**
	 * Handles three cases for the loaded promo app: none at all, an icon cached and valid, or an
	 * icon missing.
	 */
	private void setupPromoAppInformation() {
		TextView tv = (TextView) this.findViewById(R.id.tv_promo_app_name);
		ImageView iv = (ImageView) this.findViewById(R.id.image_promo_app_icon);
		Button btn = (Button) this.findViewById(R.id.btn_download_promo_app);

		// 2 for the Amazon store, 1 otherwise
		int appStore;
		if (ApplicationMetaInfo.isAmazonApp()) {
			appStore = PromoApp.PA_App_Store_Amazon_Android;
		} else {
			appStore = PromoApp.PA_App_Store_Google_Play;
		}

		if (ALog.Debugable) {
			ALog.d(TAG, "Promo app target for app store:" + appStore);
		}

		final PromoApp pa = PromoAppLoader.getTopPriorityPromoAppData(this, false, true);
		if (pa == null) {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundManager.playButtonSound(GuessOverActivityBase.this);
					// promotion flow
					IntentUtil.go2MarketByPackageName(GuessOverActivityBase.this,
							"four.pics.one.word.whats.the.word.a4pics1word");
				}
			});
		} else {
			String iconFileName = pa.mIconLocalName;

			// The promo shows only with a valid locally stored icon, which is loaded from the
			// app's private files directory by its local name.
			if (FileUtil.isFileExistAndValid(this, iconFileName)) {
				if (ALog.Debugable) {
					ALog.d(TAG, "Condition meet, start do popup promo for app store:" + appStore);
				}

				tv.setText(pa.mName);
				File f = getFileStreamPath(iconFileName);
				iv.setImageDrawable(Drawable.createFromPath(f.getAbsolutePath()));

				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundManager.playButtonSound(GuessOverActivityBase.this);
						// promotion flow
						IntentUtil.go2MarketByPackageName(GuessOverActivityBase.this, pa.mPackage);
					}
				});
			} 
			//It needs to download promo app images
			else {
				//It does not exist, can not perform the promo this time
				if (ALog.Debugable) {
					ALog.d(TAG, iconFileName + " does NOT exist, can not do promo this time for " + pa.mName);
				}
				//1) try to delete it first
				this.deleteFile(iconFileName);
				//2) do the async way to download
				try {
					// Writes the icon to a private file under the same name that
					// isFileExistAndValid checks, so a later visit can find it. Any failure
					// opening the output or starting the download is logged and skipped.
					NetworkUtil.asyncDownloadFile(pa.mIconUrl, this.openFileOutput(iconFileName, Context.MODE_PRIVATE));
				} catch (Exception e) {
					if (e != null) ALog.e(TAG, e.getMessage());
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//do nothing
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
