/*
 * Application subclass that, after the base onCreate, starts the startup task with this app's
 * metadata, then the shared and app-specific init tasks, the sound manager and the daemon task, in
 * that order. The overridden getters hand the base application its ad and survey adapters; the
 * video handler, custom listener and two adapters return null. Metadata and the survey adapter are
 * built lazily on first call and then reused.
 */
package guess.the.emoji.quiz.b2.guess.emoji.game;

import com.mimetra.ad.VideoAdBaseHandler;
import com.mimetra.ad.adapter.AppodealAdapter;
import com.mimetra.ad.adapter.ChartboostAdapter;
import com.mimetra.ad.adapter.FacebookANAdapter;
import com.mimetra.ad.adapter.PollfishAdapter;
import com.mimetra.ad.adapter.UnityAdsAdapter;
import com.mimetra.ad.adapter.impl.facebook.FacebookANAdapterImpl;
import com.mimetra.ad.adapter.impl.pollfish.PollfishAdapterImpl;
import com.mimetra.ad.adapter.impl.unityads.UnityAdsAdapterImpl;
import com.mimetra.ad.adapter.listener.UnityAdsCustomListener;
import com.mimetra.app.BaseApplication;
import com.mimetra.app.config.model.AppMetaDataBase;
import com.mimetra.tasks.DaemonTask;
import com.mimetra.tasks.StartupTask;

import guess.the.emoji.quiz.b2.guess.emoji.game.util.AppMetaData;

import veldetec.icon.pop.quiz.common.util.InitTask;
import veldetec.icon.pop.quiz.common.util.SoundManager;

public class MyApplication extends BaseApplication {

	static final String TAG = "MyApplication";

	private AppMetaData mAppMeta;

	private PollfishAdapter mPollfish;

	@Override
	public void onCreate() {
		super.onCreate();

		// Start StartupTask
		StartupTask.init(this, getAppMetaData());

		// Start the common InitTask
		InitTask.init(this);

		// Start the app's own InitTask
		guess.the.emoji.quiz.b2.guess.emoji.game.util.InitTask.init(this.getApplicationContext());
		SoundManager.init(this.getApplicationContext());

		// Start DaemonTask
		DaemonTask.init(this.getApplicationContext());
	}

	@Override
	public AppMetaDataBase getAppMetaData() {
		if (mAppMeta == null) {
			mAppMeta = new AppMetaData();
		}
		return mAppMeta;
	}

	@Override
	public VideoAdBaseHandler getVideoAdHandler() {
		return null;
	}

	@Override
	public UnityAdsAdapter getUnityAdsAdapter() {
		return UnityAdsAdapterImpl.getInstance();
	}

	@Override
	public UnityAdsCustomListener getUnityAdsCustomListener() {
		return null;
	}

	@Override
	public ChartboostAdapter getChartboostAdapter() {
		return null;
	}

	@Override
	public AppodealAdapter getAppodealAdapter() {
		return null;
	}

	@Override
	public FacebookANAdapter getFacebookANAdapter() {
		return FacebookANAdapterImpl.getInstance(this);
	}

	@Override
	public PollfishAdapter getPollfishAdapter() {
		// Built only once. The two activities are given to the adapter as class name strings, so
		// renaming those classes means updating these strings.
		if(mPollfish == null){
			mPollfish = new PollfishAdapterImpl(0L, 0L);
			mPollfish.setActivitiesToIncentiveSurvey(new String[] {
					"veldetec.icon.pop.quiz.common.view.FreeCoinsActivityDialog",
					"veldetec.icon.pop.quiz.common.view.StoreWordActivityDialog"});
		}
		return mPollfish;
	}

  @Override
  protected void setupNotificationInfo() {
    // The app's own InitTask shares its simple name with the imported common InitTask, hence the
    // fully qualified name here and in onCreate.
    guess.the.emoji.quiz.b2.guess.emoji.game.util.InitTask.setupNotificationInfoStaticly(this);
  }

}
