/*
 * Drives the launcher screen of the quiz: it sets up in-app billing, app config, ads, a Google
 * Play Services leaderboard and the daily login award, and routes the menu buttons to the quiz,
 * settings, free coins, store, share, rate and feedback screens. onCreate runs its setup in a
 * fixed order: startup task, billing (skipped when isAmazonApp is true), layout, config, view
 * lookup, project-specific tweaks, leaderboard wiring, ads and, in debug builds, content checks.
 * onStart grants the daily award, redraws the unlocked-word and coin counts and then submits the
 * unlocked count as the leaderboard score, so the score depends on displayTitleGameStats running
 * first. Purchase and consume callbacks both redraw the counts, and onDestroy releases the billing
 * manager.
 */
package veldetec.icon.pop.quiz.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.ad.AdsLifecycler;
import com.mimetra.ad.VideoAdBaseHandler;
import com.mimetra.ad.view.PromoAppOfferBubble;
import com.mimetra.app.BaseApplication;
import com.mimetra.app.config.ConfigLoader;
import com.mimetra.content.AppConfig;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.googleplayservices.GpsWrapper;
import com.mimetra.graphics.DrawableUtil;
import com.mimetra.tasks.DaemonComplexTask;
import com.mimetra.tasks.DaemonSimpleTask;
import com.mimetra.tasks.StartupTask;
import com.mimetra.util.ALog;
import com.mimetra.util.DialogUtil;
import com.mimetra.util.IntentUtil;
import com.mimetra.util.MiscUtil;
import com.mimetra.view.LayoutAdjuster;

import veldetec.icon.pop.quiz.common.iap.IapObserver;
import veldetec.icon.pop.quiz.common.iap.v3.IapManager;
import veldetec.icon.pop.quiz.common.pojo.GameData;
import veldetec.icon.pop.quiz.common.util.GameUtil;
import veldetec.icon.pop.quiz.common.util.ProjectConstants;
import veldetec.icon.pop.quiz.common.util.SoundManager;
import veldetec.icon.pop.quiz.common.util.TextUtil;
import veldetec.icon.pop.quiz.common.util.ValidateUtil;
import veldetec.icon.pop.quiz.common.view.FreeCoinsActivityDialog;
import veldetec.icon.pop.quiz.common.view.FreeCoinsDialog;
import veldetec.icon.pop.quiz.common.view.OptionActivityDialog;
import veldetec.icon.pop.quiz.common.view.OptionDialog;
import veldetec.icon.pop.quiz.common.view.StoreWordActivityDialog;

public abstract class MainActivityBase extends BaseActivity implements IapObserver, IapManager.ConsumeSuccessfulListener {

    /**
     * Request codes for the dialog activities; onActivityResult here does not branch on them and
     * only forwards every result to the sign-in wrapper.
     */
    public static final int SHOW_STORE_DIALOG = 1;
    public static final int SHOW_FREE_COINS_DIALOG = 2;
    public static final int SHOW_OPTION_DIALOG = 3;
    static final String TAG = "MainActivityBase";
    public static final int RC_RESOLVE = 5000;
    /**
     * Request code passed when opening the leaderboard.
     */
    public static final int RC_UNUSED = 5001;

    private ImageView mBigPic;

    private GpsWrapper mGpsWrapper;
    protected TextView mStarTv;
    protected TextView mCoinsTv;
    /**
     * Cached from the game data by displayTitleGameStats and read in onStart as the leaderboard
     * score; it stays 0 until the first redraw.
     */
    private int mUnlockWordCounts = 0;


    protected VideoAdBaseHandler mVideoAd;

    private PromoAppOfferBubble mOffer;


    /**
     * Stays null when isAmazonApp is true, which is why onDestroy checks both conditions before
     * disposing.
     */
    private IapManager mIapMgr;
    protected Handler handler;

    private Button mLdbBtn;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StartupTask.initInLauncherActivity(this, true);

        handler = new Handler();

        if (!ApplicationMetaInfo.isAmazonApp()) {
            // Billing starts before the layout is set: it queries and consumes pending purchases
            // at once, and registers this activity so updateAfterConsumeOk can refresh the coin
            // count.
            mIapMgr = new IapManager(this);
            mIapMgr.startupQueryAndConsume(null);
            mIapMgr.registerConsumeOkListener(this);
        }


        setContentView(ProjectConstants.getMainLayout(this));
        // A config load failure is only logged, so the screen still opens with whatever config is
        // already in place.
        try {
            ConfigLoader.startWorkOnAppConfig(this);
        } catch (Exception e) {
            ALog.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        // The view fields must be filled before setupUiAccordingToProject and the leaderboard
        // setup, which look up and change views in the inflated layout.
        initUiElements();

        setupUiAccordingToProject();

        setupForAmazonApp();

        if (!ApplicationMetaInfo.isAmazonApp()) {
            setupGooglePlayServices();
        }
        LayoutAdjuster.adjustAll(this, getWindow().getDecorView());

        // The ad lifecycle gets init before onCreate, and video ads are set up only after both.
        AdsLifecycler.getInstance(this).init(this);
        AdsLifecycler.getInstance(this).onCreate(this);
        setupForVideoAd(true);

        setupForDebug();
    }

    private void setupForAmazonApp() {
        if (ApplicationMetaInfo.isAmazonApp()) {
            // Layouts name the leaderboard button either ldb_btn or leaderboard_btn; both ids are
            // tried, and a layout with neither is left unchanged.
            View leaderboardBtn = findViewById(R.id.ldb_btn);
            if (leaderboardBtn == null) {
                leaderboardBtn = findViewById(R.id.leaderboard_btn);
            }
            if (leaderboardBtn != null) {
                leaderboardBtn.setVisibility(View.GONE);
            }
        }
    }

    private void setupGooglePlayServices() {
        // gpg
        mLdbBtn = (Button)findViewById(R.id.ldb_btn);
        // On supported devices the button starts enabled; the two runnables handed to GpsWrapper
        // later switch it to the sign-in click path and back to the enabled state.
        if (ApplicationMetaInfo.isSupportGooglePlayServices()) {
            enableLeaderboardButton();

            mGpsWrapper = new GpsWrapper(this,
                    new Runnable() {
                        @Override
                        public void run() {
                            disableLeaderboardButton(true);
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            enableLeaderboardButton();
                        }
                    });

            mGpsWrapper.onCreate();
        } else {
            // Without Play Services support the button stays visible, but a tap only shows the
            // unsupported-device notice.
            disableLeaderboardButton(false);
        }
    }

    /**
     * notSignIn true routes clicks to onClickLeaderboard, which starts a sign-in; false routes
     * them to the unsupported-device notice. Neither branch changes the button's background.
     */
    private void disableLeaderboardButton(boolean notSignIn) {
        if (mLdbBtn != null) {
            if (notSignIn) {
                mLdbBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickLeaderboard(v);
                    }
                });
            } else {
                mLdbBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertCurrentDeviceNotSupportGooglePlayServices();
                    }
                });
            }
        }
    }

    private void enableLeaderboardButton() {
        if (mLdbBtn != null) {
            // Enabling swaps in the leaderboard drawable and routes clicks to onClickLeaderboard.
            mLdbBtn.setBackgroundResource(R.drawable.btn_leaderboard);
            final MainActivityBase base = this;
            mLdbBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    base.onClickLeaderboard(v);
                }
            });
        }
    }
    private void alertThatLdbCanNotBeOpenSinceNotSignIn() {
        DialogUtil.showNormalInfoDialog(this, getString(R.string.leaderboard_disable_since_gplus_not_signin), -1,  -1).show();
    }
    private void alertCurrentDeviceNotSupportGooglePlayServices() {
        DialogUtil.showNormalInfoDialog(this,
                getString(R.string.not_support_google_play_service),
                -1, -1).show();
    }

    private void setupUiAccordingToProject() {
        // Only for the LogoQuizCar_2 project: the rate button is hidden, the shop button shown,
        // and four button labels are turned white.
        if (AppConfig.isLogoQuizCar_2(this)) {
            findViewById(R.id.rate_btn_layout).setVisibility(View.GONE);
            findViewById(R.id.shop_btn_layout).setVisibility(View.VISIBLE);

            // change text color
            TextView btnText = (TextView)findViewById(R.id.settings_btn_text);
            btnText.setTextColor(getResources().getColor(R.color.white));
            btnText = (TextView)findViewById(R.id.earn_coins_btn_text);
            btnText.setTextColor(getResources().getColor(R.color.white));
            btnText = (TextView)findViewById(R.id.rate_btn_text);
            btnText.setTextColor(getResources().getColor(R.color.white));
            btnText = (TextView)findViewById(R.id.shop_btn_text);
            btnText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void initUiElements() {
        mStarTv = (TextView)findViewById(R.id.unlock_word_text);
        mCoinsTv = (TextView)findViewById(R.id.coins_text);
        
        mBigPic = (ImageView)findViewById(R.id.img_main_screen_pic);
    }


    private void setupForDebug() {
        // Debug builds only: validates the enabled words, images, share strings and page settings,
        // runs the processor's debug hook, adds 300 coins on every launch and shows a reminder
        // dialog. It then runs the daemon task chosen by type: 1 runs the simple task, 2 the
        // complex one, and any other value runs none.
        if (ApplicationMetaInfo.isDebug(this)) {
            ValidateUtil.validateEnableWords(this, mGameProc.mWordDb.queryAllEnableWords());

            ValidateUtil.checkIfAllImageExist(this, mGameProc, mGameProc.mWordDb.queryAllEnableWords());
            ValidateUtil.checkAppShareStringAndIconUrl(this);
            ValidateUtil.checkFbPage2(this);

            mGameProc.doForDebug(0);
            mGameProc.addAwardCoins(300);

            DialogUtil.showNormalInfoDialog(this, "Make sure you upload the NEW IMAGES to quiz-games.example", -1, -1).show();

            int daemonTaskType = ApplicationMetaInfo.getDaemonTaskType();
            if (daemonTaskType == 1) {
                DaemonSimpleTask daemonSimpleTask = new DaemonSimpleTask(this);
                daemonSimpleTask.runTask(this, "activity");
            } else if (daemonTaskType == 2) {
                DaemonComplexTask daemonComplexTask = new DaemonComplexTask(this);
                daemonComplexTask.runTask(this, "activity");
            }
        }
    }

    public void displayTitleGameStats() {
        GameData gd = mGameProc.getGameData();

        // Cached even when the top bar is hidden, because onStart submits this value as the
        // leaderboard score.
        mUnlockWordCounts = gd.mUnlockWordsCount;

        if (ProjectConstants.hmShowTopBarInMainActivity(this)) {
            mStarTv.setText(String.valueOf(mUnlockWordCounts));
            // Coins shown are awarded plus bought; for example, 40 awarded and 100 bought displays
            // 140.
            int coins = gd.mAwardedCoins + gd.mBuyCoins;
            mCoinsTv.setText(String.valueOf(coins));

            if (ALog.Debugable) {
                ALog.d(TAG, "updateStarAndCoins(), star:" + gd.mUnlockWordsCount + ", coins:" + coins);
            }
        }
    }

    public void onClickPlayButton(View v) {
        SoundManager.playButtonSound(this);

        // Outside stage mode the metadata is re-initialised from the application and the mode is
        // read again, so the branch below sees the fresh value: stage mode opens the stage list,
        // otherwise the quiz opens directly.
        boolean quizStageMode = ApplicationMetaInfo.isQuizStageMode(this);
        if (!quizStageMode) {
            BaseApplication ba = (BaseApplication)getApplication();
            ApplicationMetaInfo.init(ba, ba.getAppMetaData());
        }

        Class nextActivity;
        if (ApplicationMetaInfo.isQuizStageMode(this)) {
            nextActivity = getActivityGetter().getStageListActivity();
        } else {
            nextActivity = getActivityGetter().getWordQuizActivity();
        }
        Intent intent = new Intent(this, nextActivity);
        startActivity(intent);
    }


    public void onClickMoreGamesButton(View v) {
        SoundManager.playButtonSound(this);

        GameUtil.getInstance(this, false).downloadFirstPriorityApp(false);
    }

    public void onClickSettingsButton(View v) {
        SoundManager.playButtonSound(this);
        // The same project flag chooses between a separate activity and an in-window dialog for
        // both settings and free coins.
        if (ProjectConstants.hmShowFreeCoinsDialogAsActivity(this)) {
            Intent intent = new Intent();
            intent.setClass(this, OptionActivityDialog.class);
            startActivityForResult(intent, SHOW_OPTION_DIALOG);
        } else {
            final OptionDialog op = new OptionDialog(this, mGameProc);
            op.show();
        }
    }



    public void onClickShareButton(View v) {
        SoundManager.playButtonSound(this);
        IntentUtil.simpleShareText(this, getText(R.string.tell_a_friend_more).toString(), mGameProc.getAppShortDescForShare());
    }


    public void onClickEarnCoinsButton(View v) {
        SoundManager.playButtonSound(this);
        if (ProjectConstants.hmShowFreeCoinsDialogAsActivity(this)) {
            // false skips the sound inside showFreeCoinsActivity, since it was already played
            // above.
            showFreeCoinsActivity(false);
        } else {
            final FreeCoinsDialog fcd = new FreeCoinsDialog(this, mGameProc);
            fcd.show();
        }
    }

    public void onClickRateButton(View v) {
        SoundManager.playButtonSound(this);
        mGameProc.doRateAction(this, false);
    }

    public void onClickLeaderboard(View v) {
        SoundManager.playButtonSound(this);
        // Without a wrapper (unsupported device or isAmazonApp) the tap only plays the sound. When
        // the user is not signed in, a successful sign-in re-enables the button but does not open
        // the leaderboard, so the user taps again.
        if (mGpsWrapper != null) {
            if (mGpsWrapper.isSignedIn()) {
                mGpsWrapper.openLeaderboard(this,
                        getString(R.string.gps_leaderboard_1),
                        RC_UNUSED, null, true);
            } else {
                mGpsWrapper.setWorkerOnSignInSucceeded(new Runnable() {
                    @Override
                    public void run() {
                        enableLeaderboardButton();
                    }
                });
                mGpsWrapper.beginUserInitiatedSignIn();
            }
        }

    }



    public void info(View v) {
        DialogUtil.showNormalInfoDialog(this, R.string.info_content, -1, -1).show();
    }

    public void facebook(View v) {
    }

    public void mail(View v) {
        MiscUtil.mailFeedback(this,
                AppConfig.getFeedbackMailAddress(this),
                ApplicationMetaInfo.getFeedbackTitle(getText(R.string.app_name).toString()),
                null);
    }

    public void onClickStoreDialog(View v) {
        // Store and free-coins screens open for a result so onActivityResult receives control when
        // they close.
        showStoreDialog(true);
    }

    private void showStoreDialog(boolean playSound) {
        if (playSound) {
            SoundManager.playButtonSound(this);
        }
        Intent intent = new Intent();
        intent.setClass(this, StoreWordActivityDialog.class);
        startActivityForResult(intent, SHOW_STORE_DIALOG);
    }

    private void showFreeCoinsActivity(boolean playSound) {
        if (playSound) {
            SoundManager.playButtonSound(this);
        }
        Intent intent = new Intent();
        intent.setClass(this, FreeCoinsActivityDialog.class);
        startActivityForResult(intent, SHOW_FREE_COINS_DIALOG);
    }

    @Override
    public void onBackPressed() {
        // If the ads don't consume Back, an exit dialog opens instead; only its confirm listener
        // calls the superclass onBackPressed, which closes the screen.
        if (!AdsLifecycler.getInstance(this).handleOnBackPressed(this)) {
            DialogUtil.showExitDialogWithRateButton(this,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            MainActivityBase.super.onBackPressed();
                        }
                    }).show();
        }
    }

    @Override
    protected boolean displayAd() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Billing is released before super.onDestroy, and the field is nulled so a repeated call
        // skips the dispose.
        if (!ApplicationMetaInfo.isAmazonApp() && mIapMgr != null) {
            mIapMgr.dispose();
            mIapMgr = null;
        }

        super.onDestroy();

    }

    private void recycleImages() {
        DrawableUtil.recycle(mBigPic);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A true result from addAwardForEveryday shows the daily award dialog; a false result only
        // logs in debug builds.
        if (mGameProc.addAwardForEveryday(this)) {
            DialogUtil.showNormalInfoDialog(this,
                    TextUtil.getHandledString(this, R.string.award_hint_day_logon),
                    R.string.award_coins_everyday, -1).show();

            if (ALog.Debugable) {
                ALog.d(TAG, "award added for today");
            }
        } else {
            if (ALog.Debugable) {
                ALog.d(TAG, "no award added for today");
            }
        }

        // Must run before submitScore below, which reads mUnlockWordCounts as set here.
        displayTitleGameStats();
        if (mGpsWrapper != null) {
            // The wrapper's onStart and onStop are called from this activity's onStart and onStop.
            mGpsWrapper.onStart();
        }

        if (mGpsWrapper != null) {
            mGpsWrapper.submitScore(getString(R.string.gps_leaderboard_1), mUnlockWordCounts, null);
        }

        // The bubble is created once and reused; onStop closes it and each onStart shows it again.
        if (mOffer == null) {
            mOffer = new PromoAppOfferBubble(this, "bubble_1st");
        }

        mOffer.showBubble(this, 1, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mGpsWrapper != null) {
            mGpsWrapper.onStop();
        }
        if (mOffer != null) {
            mOffer.closeBubble();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the sign-in wrapper for every request code whenever the wrapper
        // exists.
        if (mGpsWrapper != null) {
            mGpsWrapper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected boolean shouldShowInterstitialAd() {
        // The project decides whether the start screen loads a popup ad.
        boolean showPopupAd = ProjectConstants.hmIsLoadPopupAdOnStartScreen(this);
        if (ALog.Infoable) {
            ALog.i(TAG, "shouldShowInterstitialAd(), showPopupAd - " + showPopupAd);
        }
        return showPopupAd;
    }

    @Override
    protected long delayTimeToShowInterstitialAd() {
        // The start-screen popup waits 1000 ms, one second, before it is shown.
        final long DELAY_TIME = 1000;
        if (ALog.Infoable) {
            ALog.i(TAG, "delayTimeToShowInterstitialAd(), delay time of popup ad in MainActivityBase is - " + DELAY_TIME);
        }
        return DELAY_TIME;
    }

    @Override
    public void onPurchaseFinish() {
        // Posting to handler runs the redraw on the thread that created handler in onCreate, the
        // one that owns the views.
        handler.post(new Runnable() {
            @Override
            public void run() {
                displayTitleGameStats();
            }
        });
    }

    @Override
    public void updateAfterConsumeOk() {
        // update coins
        displayTitleGameStats();
    }

    @Override
    protected boolean useFacebook() {
        return true;
    }

}
