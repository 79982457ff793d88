/*
 * Shows the in-app store as a dialog-styled activity where the player buys coin packs or earns
 * free coins from a survey, a video ad or a rating. onCreate picks a billing path. Amazon builds
 * send purchases through PurchasingManager, with AmazonIapData recording each request. Other
 * builds start IapManager (billing v3) and hand it a fallback runnable that builds the v2
 * BillingService and its PurchaseObserver. Each price button routes its SKU through doIap to
 * whichever path is active, and onStart, onStop and onDestroy register and release that path's
 * resources.
 */
package veldetec.icon.pop.quiz.common.view;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.inapp.purchasing.PurchasingManager;
import com.mimetra.ad.adapter.PollfishAdapter;
import com.mimetra.ad.adapter.UnityAdsAdapter;
import com.mimetra.ad.adapter.listener.PollfishCustomListener;
import com.mimetra.ad.adapter.listener.UnityAdsCustomListener;
import com.mimetra.ad.adapter.listener.UnityAdsCustomListenerBase;
import com.mimetra.app.BaseApplication;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.iap.google.Consts;
import com.mimetra.util.ALog;
import com.mimetra.util.DialogUtil;
import com.mimetra.util.IntentUtil;
import com.mimetra.util.SettingsCommonUtil;
import com.mimetra.view.LayoutAdjuster;

import veldetec.icon.pop.quiz.common.ActivityClassGetterBase;
import veldetec.icon.pop.quiz.common.BaseActivity;
import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.MainActivityBase;
import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.iap.AmazonIapData;
import veldetec.icon.pop.quiz.common.iap.AmazonIapObserver;
import veldetec.icon.pop.quiz.common.iap.BillingService;
import veldetec.icon.pop.quiz.common.iap.IapObserver;
import veldetec.icon.pop.quiz.common.iap.PurchaseDatabase;
import veldetec.icon.pop.quiz.common.iap.PurchaseObserver;
import veldetec.icon.pop.quiz.common.iap.ResponseHandler;
import veldetec.icon.pop.quiz.common.iap.v3.IapManager;
import veldetec.icon.pop.quiz.common.util.ProjectConstants;
import veldetec.icon.pop.quiz.common.util.SoundManager;

/**
 * Implements IapObserver so that doIap can register this activity (via the cast of mAct) with
 * AmazonIapData for purchase callbacks.
 */
public class StoreWordActivityDialog extends BaseActivity implements IapObserver {

    static final String TAG = "StoreWordActivityDialog";
    /**
     * Reassigned from the AmazonIapData singleton in both update and doIap rather than held from
     * construction.
     */
    AmazonIapData mIapData;
    /**
     * Set to this in onCreate before any billing setup, and null until then; the inner observer
     * and click listeners use it as their Context.
     */
    BaseActivity mAct;
    GameProcessor mGameProc;
    /**
     * Starts true and is set false only by the fallback runnable passed to IapManager in
     * setupGooglePlayIAP.
     */
    boolean useV3Iap = true;
    /**
     * Created only on non-Amazon builds and nulled by disposeGooglePlayIAP, so every dereference
     * sits behind an isAmazonApp check.
     */
    IapManager mIapMgr;
    /**
     * True once Pollfish reports a survey, and cleared when none is available or after one
     * completes; the survey row's click reads it to choose between opening the survey and showing
     * an info dialog.
     */
    boolean surveyReceived = false;
    /**
     * Survey reward: 50, or 30 while the last survey received is a playful one. The displayed row
     * and the granted coins both read this field.
     */
    int awardSurveyCoins = GameProcessor.AWARD_Take_Basic_Survey;

    /**
     * Base-activity hooks for this screen: no activity getter, no interstitial, no ad display,
     * Facebook enabled, and no title stats.
     */
    @Override
    protected ActivityClassGetterBase getActivityGetter() {
        return null;
    }

    @Override
    protected boolean shouldShowInterstitialAd() {
        return false;
    }

    @Override
    protected boolean useFacebook() {
        return true;
    }
    @Override
    protected void displayTitleGameStats() {
    }

    @Override
    protected boolean displayAd() {
        return false;
    }

    @Override
    public void onPurchaseFinish() {

    }

    // These are used for saving state to disk
    private static final String DB_INITIALIZED = "db_initialized";

    /** The database that keeps track of purchases */
    private PurchaseDatabase mPurchaseDatabase;

    /**
     * Dialog ids passed to mAct.showDialog by the v2 billing support checks and by failed purchase
     * requests.
     */
    private static final int DIALOG_CANNOT_CONNECT_ID = 1;
    private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
    private static final int DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID = 3;


    // The handler for data sent from the service to this activity; we only
    // care that it posts a Runnable to our own thread.
    private Handler mHandler;

    /**
     * The v2 observer and service exist only after setupV2GooglePlayIAP has run, so onStop and
     * doIap null-check the service.
     */
    private DungeonsPurchaseObserver mDungeonsPurchaseObserver;
    private BillingService mBillingService;

    /**
     * Asks the v2 service to restore transactions only while the DB_INITIALIZED preference is
     * false. onRestoreTransactionsResponse sets it true after an OK reply, so a restore runs once
     * unless it fails. getPreferences is scoped to this activity class, so the flag is not shared
     * with other activities.
     */
    private void restoreDatabase() {
        boolean initialized = mAct.getPreferences(MODE_PRIVATE).getBoolean(DB_INITIALIZED, false);
        if (!initialized) {
            mBillingService.restoreTransactions();
            ALog.d(TAG, mAct.getString(R.string.restoring_transactions));
        }
    }

    /**
     * Builds a log entry for the sequence of store items purchased; the entry is not displayed.
     * @param s the text to prepend
     */
    private void prependLogEntry(CharSequence s) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(s);
        sb.append('\n');
    }

    /**
     * Writes a string to the log for a given product.
     */
    private void logProductActivity(String productId, String message) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(Html.fromHtml("<b>" + productId + "</b>: "));
        sb.append(message);
        prependLogEntry(sb);
    }

    /**
     * A {@link PurchaseObserver} is used to get callbacks when Android Market sends
     * messages to this application so that we can update the UI.
     */
    private class DungeonsPurchaseObserver extends PurchaseObserver {
        public DungeonsPurchaseObserver(Handler handler) {
            super(mAct, handler);
        }

        /**
         * Three cases: a null or "inapp" type either restores transactions or shows the
         * billing-not-supported dialog; "subs" is ignored whatever the flag says; any other type
         * shows the subscriptions-not-supported dialog.
         */
        @Override
        public void onBillingSupported(boolean supported, String type) {
            if (ALog.Debugable) ALog.i(TAG, "supported: " + supported + ", type:" + type);
            if (type == null || type.equals("inapp")) {
                if (supported) {
                    restoreDatabase();
                } else {
                    mAct.showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
                }
            } else if (type.equals("subs")) {
                // Nothing to do for subscriptions
            } else {
                mAct.showDialog(DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID);
            }
        }

        @Override
        public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
                int quantity, long purchaseTime, String developerPayload) {
            if (ALog.Debugable) ALog.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);
            // When a developer payload is present it is appended on its own tab-indented line
            // after the state.
            if (developerPayload == null) {
                logProductActivity(itemId, purchaseState.toString());
            } else {
                logProductActivity(itemId, purchaseState + "\n\t" + developerPayload);
            }

            // Only the PURCHASED state gives the user visible feedback, a long toast; every other
            // state is only logged.
            if (purchaseState == Consts.PurchaseState.PURCHASED) {
                Toast.makeText(mAct, R.string.purchase_iap_item, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
                Consts.ResponseCode responseCode) {
            if (ALog.Debugable) ALog.d(TAG, request.mProductId + ": " + responseCode);
            // OK means the request reached the server, user-canceled means the purchase dialog was
            // dismissed, and every other response code is logged as a failure with the code
            // appended.
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                if (ALog.Debugable) ALog.i(TAG, "purchase was successfully sent to server");
                logProductActivity(request.mProductId, "sending purchase request");
            } else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
                if (ALog.Debugable) ALog.i(TAG, "user canceled purchase");
                logProductActivity(request.mProductId, "dismissed purchase dialog");
            } else {
                if (ALog.Debugable) ALog.i(TAG, "purchase failed");
                logProductActivity(request.mProductId, "request purchase returned " + responseCode);
            }
        }

        @Override
        public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
                Consts.ResponseCode responseCode) {
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                if (ALog.Debugable) ALog.d(TAG, "completed RestoreTransactions request");
                // Update the shared preferences so that we don't perform
                // a second restore
                SharedPreferences prefs = mAct.getPreferences(MODE_PRIVATE);
                // commit writes synchronously before returning. On a non-OK reply the flag stays
                // false, so the next supported-billing callback retries the restore.
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean(DB_INITIALIZED, true);
                edit.commit();
            } else {
                ALog.d(TAG, "RestoreTransactions error: " + responseCode);
            }
        }
    }

    /**
     * Order matters here. The observer is built with the handler, the service gets its context
     * before any check, and the database opens before the observer is registered. The two support
     * checks may each show a dialog independently. Finally, version 2 is recorded in settings
     * under "iap_version_supported".
     */
    private void setupV2GooglePlayIAP(){
        mHandler = new Handler();
        mDungeonsPurchaseObserver = new DungeonsPurchaseObserver(mHandler);
        mBillingService = new BillingService();
        mBillingService.setContext(mAct);

        mPurchaseDatabase = new PurchaseDatabase(mAct);

        // Check for billing support in background
        ResponseHandler.register(mDungeonsPurchaseObserver);
        // The observer is registered before these checks so that their asynchronous replies reach
        // onBillingSupported; onStart registers it again on later starts.
        if (!mBillingService.checkBillingSupported()) {
            mAct.showDialog(DIALOG_CANNOT_CONNECT_ID);
        }
        if (!mBillingService.checkBillingSupported("subs")) {
            mAct.showDialog(DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID);
        }

        SettingsCommonUtil.setIntValue(this, "iap_version_supported", 2);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Amazon builds register a fresh AmazonIapObserver and request the user id on every start.
        // The v2 path re-registers the observer that onStop unregisters, and the v3 path needs
        // nothing here.
        if(ApplicationMetaInfo.isAmazonApp()){
            AmazonIapObserver iapObserver = new AmazonIapObserver(mAct, this);
            PurchasingManager.registerObserver(iapObserver);
            PurchasingManager.initiateGetUserIdRequest();
        }else if(!mIapMgr.isSupportIapVersion3()){
            ResponseHandler.register(mDungeonsPurchaseObserver);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only the v2 path has anything to release. The database and service are null-checked
        // because they exist only after the fallback runnable has run.
        if(!ApplicationMetaInfo.isAmazonApp() && !mIapMgr.isSupportIapVersion3()){
            // Unregister the receiver
            ResponseHandler.unregister(mDungeonsPurchaseObserver);

            if (mPurchaseDatabase != null) {
                mPurchaseDatabase.close();
            }
            if(mBillingService != null){
                mBillingService.unbind();
            }
        }
    }

    private void setupGooglePlayIAP(){
        // IapManager gets this activity; if its startup reports that v3 cannot be used, the
        // runnable below switches this screen to v2 for the rest of its life.
        mIapMgr = new IapManager(this);
        // Falls back to the v2 billing service when v3 is not available
        mIapMgr.startupQueryAndConsume(new Runnable() {
            @Override
            public void run() {
                useV3Iap = false;
                setupV2GooglePlayIAP();
            }
        });
    }

    private void disposeGooglePlayIAP(){
        // Amazon builds never create mIapMgr. Nulling it after dispose keeps a repeated call from
        // disposing it twice.
        if(!ApplicationMetaInfo.isAmazonApp()){
            if(mIapMgr != null) {
                mIapMgr.dispose();
                mIapMgr = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // IAP resources are released before the base class finishes destruction.
        disposeGooglePlayIAP();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this precedes
        // super.onCreate and setContentView; the transparent background lets the layout appear as
        // a floating dialog.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Set the layout
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(ProjectConstants.getStoreDialogLayout(this));

        // Must be assigned before setupGooglePlayIAP, because the v2 fallback and the click
        // listeners use mAct as their context.
        mAct = this;

        // Shared by the survey, video and free-coins paths to grant coins.
        mGameProc = new GameProcessor(this);

        if(!ApplicationMetaInfo.isAmazonApp()){
            setupGooglePlayIAP();
        }

        // The rate row is hidden when the feature is off or the rating award was already given. A
        // click plays a sound, opens this package's store page and marks the app as rated; no
        // coins are granted here.
        View rate = findViewById(R.id.coins_rate);
        if(!ApplicationMetaInfo.isAwardRateEnable()) {
            rate.setVisibility(View.GONE);
        }else{
            rate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager.playButtonSound(mAct);
                    IntentUtil.go2MarketByPackageName(mAct, mAct.getPackageName());
                    SettingsCommonUtil.setAppRated(mAct, true);
                }
            });

            if(SettingsCommonUtil.isAwardedRateApp(mAct)) {
                rate.setVisibility(View.GONE);
            }
        }

        // Each price button looks up its SKU on the AmazonIapData singleton and passes it to
        // doIap, on Amazon and Google Play builds alike.
        View btn1Dollar = findViewById(R.id.btn_1_dollar);
        btn1Dollar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doIap(AmazonIapData.getInstance(mAct).IAP_HINTS_1_dollar);
            }
        });

        View btn2Dollar = findViewById(R.id.btn_2_dollar);
        btn2Dollar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doIap(AmazonIapData.getInstance(mAct).IAP_HINTS_2_dollar);
            }
        });

        View btn5Dollar = findViewById(R.id.btn_5_dollar);
        btn5Dollar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doIap(AmazonIapData.getInstance(mAct).IAP_HINTS_5_dollar);
            }
        });

        View btn10Dollar = findViewById(R.id.btn_10_dollar);
        btn10Dollar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doIap(AmazonIapData.getInstance(mAct).IAP_HINTS_10_dollar);
            }
        });

        View btn20Dollar = findViewById(R.id.btn_20_dollar);
        btn20Dollar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doIap(AmazonIapData.getInstance(mAct).IAP_HINTS_20_dollar);
            }
        });

        //Close Btn
        View btnCloseBtn = findViewById(R.id.btn_close);
        btnCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                close();
            }
        });

        // Hides the remove-ad button if that SKU is already owned.
        update();

        // The rows are configured before LayoutAdjuster runs, so it scales the final view tree
        // with hidden rows already gone; the spinner starts last.
        setupGetFreeCoinsButton();
        setupPollfishSurvey();
        setupWatchVideoUnityAds();

        LayoutAdjuster.adjustAll(mAct, getWindow().getDecorView());
        showProgressDialog();
    }

    private void showProgressDialog() {
        // The header spinner is started only when video ads or Pollfish are enabled; it is stopped
        // by the Pollfish callbacks.
        if(ApplicationMetaInfo.isVideoAdEnable(this) || ApplicationMetaInfo.isPollfishEnable(this)) {
            startSurveySpinnerLoading();
        }
    }

    private void setupPollfishSurvey() {
        // Without Pollfish the row is hidden and gets no listener. Otherwise the runnable draws
        // the row from the current awardSurveyCoins. It runs once now and again on the UI thread
        // when a survey arrives, so the displayed amount follows the survey type.
        View view = findViewById(R.id.btn_take_survey);
        if(!ApplicationMetaInfo.isPollfishEnable(this)) {
            if(view != null) {
                view.setVisibility(View.GONE);
            }
        } else {
            final PollfishAdapter pollfish = ((BaseApplication) getApplication()).getPollfishAdapter();

            final StoreWordActivityDialog dialog = this;
            final Runnable setupCoinsRowForSurvey = new Runnable() {
                @Override
                public void run() {
                    setupCoinsRow(view, R.drawable.icon_form, R.string.take_survey_for_coins, awardSurveyCoins, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SoundManager.playButtonSound(dialog);

                            // Before any survey has arrived, or after one was completed, a tap
                            // shows the no-survey info dialog instead of opening Pollfish.
                            if(surveyReceived) {
                                pollfish.showSurvey();
                            } else {
                                Dialog pd = DialogUtil.showNormalInfoDialog(dialog, R.string.no_survey_available, R.string.take_survey_for_coins, -1);
                                pd.show();
                            }
                        }
                    }, true, true);
                }
            };
            setupCoinsRowForSurvey.run();

            pollfish.setPollfishCustomListenerForIncentiveActivity(new PollfishCustomListener() {

                @Override
                public void onPollfishSurveyReceived(boolean playfulSurveys,
                                                     int surveyPrice) {
                    // Survey arrival stops the spinner, enables the row's survey action and picks
                    // the reward from the playful flag. The row redraw is posted to the UI thread
                    // because it touches views.
                    stopSurveySpinnerLoading();
                    surveyReceived = true;
                    if(playfulSurveys) {
                        awardSurveyCoins = GameProcessor.AWARD_Take_Playful_Survey;
                    } else {
                        awardSurveyCoins = GameProcessor.AWARD_Take_Basic_Survey;
                    }

                    dialog.runOnUiThread(setupCoinsRowForSurvey);
                }

                @Override
                public void onUserNotEligible() {
                    stopSurveySpinnerLoading();
                }

                @Override
                public void onPollfishSurveyNotAvailable() {
                    surveyReceived = false;
                    stopSurveySpinnerLoading();
                }

                @Override
                public void onPollfishSurveyCompleted(boolean playfulSurveys, int surveyPrice) {
                    dialog.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Grants awardSurveyCoins as set when the survey arrived, not the
                            // playful flag passed to this callback. Clearing surveyReceived makes
                            // the next tap show the no-survey dialog until another survey is
                            // received.
                            mGameProc.addAwardCoins(awardSurveyCoins);
                            surveyReceived = false;
                            // The amount is formatted into the string resource's placeholder to
                            // build the award message.
                            String content = String.format(dialog.getString(R.string.award_some_coins_for_survey), awardSurveyCoins);
                            Dialog pd = DialogUtil.showNormalInfoDialog(dialog, content, R.string.award_free_coins, -1);
                            pd.show();
                        }
                    });
                }

                @Override
                public void onPollfishClosed() {
                }
            });
        }
    }

    private void  startSurveySpinnerLoading() {
    }

    private void stopSurveySpinnerLoading() {
        // The view is looked up on the calling thread and only hidden on the UI thread, so any
        // Pollfish callback can call this.
        final ProgressBar pb = (ProgressBar) findViewById(R.id.pbHeaderProgress);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pb.setVisibility(View.GONE);
            }
        });
    }

    private void close() {
        Intent intent = getIntent();
        // Returns the launch intent with RESULT_FIRST_USER, so the caller can tell the close
        // button apart from the back key, which yields RESULT_CANCELED.
        setResult(RESULT_FIRST_USER, intent);
        finish();
    }

    private void setupGetFreeCoinsButton() {
        View btnFreeCoins = findViewById(R.id.layout_get_free_coins);
        final StoreWordActivityDialog dialog = this;

        btnFreeCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The free-coins screen is either a separate activity started for a result under
                // SHOW_FREE_COINS_DIALOG, or an in-place FreeCoinsDialog sharing this screen's
                // GameProcessor.
                if(ProjectConstants.hmShowFreeCoinsDialogAsActivity(dialog)) {
                    // Reuses this activity's own launch intent, retargeted.
                    Intent intent = dialog.getIntent();
                    // setClass changes the same Intent object that getIntent returns later,
                    // including the one close() sends back as result data.
                    intent.setClass(dialog, FreeCoinsActivityDialog.class);
                    startActivityForResult(intent, MainActivityBase.SHOW_FREE_COINS_DIALOG);

                    ALog.i(TAG, "Open Free Coins Activity Dialog");
                } else {
                    FreeCoinsDialog fcd = new FreeCoinsDialog(dialog, mGameProc);
                    fcd.show();
                }
            }
        });
    }

    private void setupWatchVideoUnityAds() {
        View view = findViewById(R.id.layout_watch_video_coins);
        // Hidden when Unity video ads are disabled; otherwise the row shows the fixed
        // AWARD_Watch_Video_Ad amount.
        if(!ApplicationMetaInfo.isUnityVideoAdsEnable(this)) {
            if(view != null) {
                view.setVisibility(View.GONE);
            }
        } else {
            final StoreWordActivityDialog dialog = this;
            final UnityAdsAdapter unityAds = getUnityAdsAdapter();

            setupCoinsRow(view, R.drawable.icon_watch_video, R.string.watch_video_ad, GameProcessor.AWARD_Watch_Video_Ad, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager.playButtonSound(dialog);

                    // start video
                    if(unityAds.canShow() && unityAds.canShowAds()) {
                        UnityAdsCustomListener listener = new UnityAdsCustomListenerBase() {
                            // Defaults to true, so if the ad is hidden without onVideoCompleted
                            // ever firing, no coins are granted.
                            boolean mSkipped = true;

                            @Override
                            public void onVideoCompleted(String itemKey, boolean skipped) {
                                mSkipped = skipped;
                                ALog.i(TAG, "onVideoCompleted() unityAds, skipped - " + mSkipped);
                            }

                            @Override
                            public void onHide() {
                                // The award is decided when the ad closes, on the UI thread. A
                                // completed, unskipped video grants AWARD_Watch_Video_Ad through
                                // GameProcessor; otherwise an explanatory dialog is shown.
                                dialog.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ALog.i(TAG, "onHide() unityAds, mSkipped - " + mSkipped);
                                        if(!mSkipped) {
                                            mGameProc.awardWatchVideoAd();
                                            Dialog pd = DialogUtil.showNormalInfoDialog(dialog, "\nYou have been awarded " + GameProcessor.AWARD_Watch_Video_Ad + " coins for watching the video.\n", R.string.award_free_coins, -1);
                                            pd.show();
                                        } else {
                                            Dialog pd = DialogUtil.showNormalInfoDialog(dialog, R.string.video_complete_no_award, R.string.watch_video_ad, -1);
                                            pd.show();
                                        }
                                    }
                                });

                            }
                        };
                        // A new listener is created and set before each show, so every playback
                        // starts with mSkipped true.
                        unityAds.setListener(listener);
                        unityAds.show();
                    } else {
                        Dialog pd = DialogUtil.showNormalInfoDialog(dialog, R.string.no_video_ad_available, R.string.watch_video_ad, -1);
                        pd.show();
                    }
                }
            }, true, true);
        }
    }

    /**
     * Fills the row's icon, label and coin count. When enable is false a disabled line is drawn
     * and the row stops being clickable; when it is true the line is hidden and the listener
     * attached. With onlyForGooglePlay the row is hidden on Amazon builds and forced visible
     * elsewhere; both callers pass true for both flags.
     */
    private void setupCoinsRow(View view, int iconResId, int freeItemTextResId, int freeItemCoinsNumber, View.OnClickListener clickListener, boolean enable, boolean onlyForGooglePlay) {
        ImageView iv = (ImageView)view.findViewById(R.id.free_award_icon);
        iv.setImageResource(iconResId);

        TextView tv = (TextView)view.findViewById(R.id.free_award_text);
        tv.setText(freeItemTextResId);

        TextView tvCoins = (TextView) view.findViewById(R.id.free_award_coins_number);
        tvCoins.setText(String.valueOf(freeItemCoinsNumber));

        if(!enable) {
            view.findViewById(R.id.disabled_line).setVisibility(View.VISIBLE);
            view.setClickable(false);
        } else {
            view.findViewById(R.id.disabled_line).setVisibility(View.GONE);
            view.setClickable(true);
            view.setOnClickListener(clickListener);
        }

        if(onlyForGooglePlay) {
            if(ApplicationMetaInfo.isAmazonApp()) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    private void doIap(String sku){
        // On Amazon builds this activity is registered as the purchase observer, and the returned
        // request id is stored with its SKU so the later response can be matched to the item.
        if(ApplicationMetaInfo.isAmazonApp()){
            mIapData = AmazonIapData.getInstance(mAct);
            mIapData.setIapObserver((IapObserver) mAct);
            final String requestId = PurchasingManager.initiatePurchaseRequest(sku);
            mIapData.storeRequestIapItem(requestId, sku);
        } else {
            // v3 purchases go through IapManager. v2 is used only once the fallback has built
            // mBillingService; if neither holds, the tap does nothing.
            if(mIapMgr.isSupportIapVersion3()){
                mIapMgr.purchase(sku);
            } else if(mBillingService != null) {
                // The request carries the "inapp" type and no developer payload; a false return
                // shows the billing-not-supported dialog.
                if(!mBillingService.requestPurchase(sku, "inapp", null)) {
                    mAct.showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
                }
            }
        }
    }

    public void update() {
        // Public so it can be called again after onCreate. It hides the remove-ad button when
        // AmazonIapData reports the IAP_REMOVE_AD entitlement, and never shows it again.
        mIapData = AmazonIapData.getInstance(this);
        boolean isRemoved = mIapData.isEntitleSku(AmazonIapData.getInstance(this).IAP_REMOVE_AD);
        if(isRemoved){
            findViewById(R.id.btn_remove_ad).setVisibility(View.GONE);
        }
    }

}
