/*
 * Shows every enabled word of one stage as a grid of icons and sends a tapped icon on to the word
 * quiz screen. onCreate reads the stage number from the launching intent's "stage" extra, queries
 * that stage's words once and binds the list to a LogoGridAdapter. Tapping a cell records the
 * position and starts the quiz activity for a result. When that activity returns, the stage is
 * queried again so the grid reflects changes made in the quiz, and the title bar's stage number
 * and coin total are redrawn. The coin total is also redrawn on every onStart and after a purchase
 * callback.
 */
package veldetec.icon.pop.quiz.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.mimetra.ad.AdsLifecycler;
import com.mimetra.content.AppConfig;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.network.NetworkErrorHandler;
import com.mimetra.util.ALog;
import com.mimetra.util.PreferencesUtil;
import com.mimetra.view.LayoutAdjuster;

import veldetec.icon.pop.quiz.common.adapter.LogoGridAdapter;
import veldetec.icon.pop.quiz.common.iap.IapObserver;
import veldetec.icon.pop.quiz.common.pojo.GameData;
import veldetec.icon.pop.quiz.common.pojo.Word;
import veldetec.icon.pop.quiz.common.util.Constants;
import veldetec.icon.pop.quiz.common.util.SoundManager;

import java.util.ArrayList;

public abstract class IconListActivityBase extends BaseActivity implements IapObserver {
    final static String TAG = "IconListActivityBase";

    private TextView mCoinsTv;

    /**
     * Request code for the quiz launch; onActivityResult below does not compare it, so any
     * returning activity triggers the reload.
     */
    static final int REQUEST_GUESS = 1;
    public static final String TAG_SELECT_LOGO_ID = "LogoListActivity.select_logo_id";
    private TextView mTvLevelNo;
    private TextView mTvLevel;

    Bundle mExtra;
    /**
     * Stage number taken from the launching intent; it drives the word query and is shown as the
     * level number.
     */
    int mStageId;

    LogoGridAdapter mlogoListAdapter;
    /**
     * Shared with mlogoListAdapter: the click handler indexes this list by grid position, so
     * whenever it is reassigned the adapter must be given the same list through setWords.
     */
    ArrayList<Word> mWords;

    int mCurrentPosition;
    View mCurrentItemView;

    protected Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.icon_list_layout);
        handler = new Handler();

        mExtra = getIntent().getExtras();
        // The activity must be started with extras; getInt falls back to 0 when "stage" is absent,
        // and the query then runs for stage 0.
        mStageId = mExtra.getInt("stage");

        mWords = mGameProc.mWordDb.queryAllEnableWordsByStage(mStageId);
        mlogoListAdapter = new LogoGridAdapter(this, mWords);

        // Views must be looked up before initTextColor, which writes to all three title text
        // views.
        initUiElements();
        initTextColor();

        showLogosData();

        LayoutAdjuster.adjustAll(this, getWindow().getDecorView());
    }
    protected void initUiElements() {
        mCoinsTv = (TextView)findViewById(R.id.coins_text);

        mTvLevelNo = (TextView) findViewById(R.id.text_level_no);
        mTvLevel = (TextView) findViewById(R.id.text_level);
    }

    private void loadScorePointsData() {
    }

    private void showLogosData() {
        GridView gridview = (GridView) findViewById(R.id.logo_list_grid);

        gridview.setAdapter(mlogoListAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                SoundManager.playButtonSound(getApplicationContext());

                // The position indexes mWords directly, matching the adapter built from the same
                // list; a null entry is reported with its position and stage, and the tap is
                // ignored.
                Word logo = mWords.get(position);
                if (logo == null) {
                    NetworkErrorHandler.simpleReportError("VeldeTec_" + ApplicationMetaInfo.AppVersionCode + "_IconListActivityBase_showData_get_null_logo",
                            "position_"+position+ "_stage_"+mStageId);
                    return;
                }

                mCurrentPosition = position;
                mCurrentItemView = v;

                // Reuses the incoming intent, so the "stage" extra travels on to the quiz screen
                // together with the two new extras.
                Intent intent = getIntent();
                intent.setClass(getApplicationContext(), getActivityGetter().getWordQuizActivity());
                // The position is sent one-based: the first cell, position 0, goes out as 1.
                intent.putExtra(GameProcessor.ICON_POSITION_TAG, position + 1);
                intent.putExtra(GameProcessor.ICON_ID_TAG, logo.mId);

                startActivityForResult(intent, REQUEST_GUESS);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {


        if(ALog.Debugable){
            ALog.d(TAG, "onActivityResult, resultCode:"+ resultCode);
        }
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            if (intent == null) {
                PreferencesUtil.getTransientSettings(this).getInt(Constants.CURRENT_LOGO, -1);
            } else {
                int id = intent.getIntExtra(GameProcessor.ICON_ID_TAG, -1);
                if (id == -1) {
                    PreferencesUtil.getTransientSettings(this).getInt(Constants.CURRENT_LOGO, -1);
                }
            }

            // Re-queries the stage and hands the new list to the adapter before
            // notifyDataSetChanged, keeping the grid and mWords in step.
            mWords = mGameProc.mWordDb.queryAllEnableWordsByStage(mStageId);
            mlogoListAdapter.setWords(mWords);
            mlogoListAdapter.notifyDataSetChanged();
            displayTitleGameStats();
        }  catch(NullPointerException e){
            try {
                ALog.d(TAG, e.getMessage());
            } catch (Exception ee) {
                ee.printStackTrace();
            }
            e.printStackTrace();

            loadScorePointsData();

            throw e;
        }
    }

    /**
     * Posting to handler runs the text update on the thread that created handler in onCreate, the
     * one that owns the views.
     */
    public void onPurchaseFinish() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                displayTitleGameStats();
            }
        });
    }

    private void initTextColor(){
        // -1 means no project-specific color; projects other than these two keep the layout's
        // colors.
        int textColor = -1;
        if(AppConfig.isMovieQuiz_1(this)){
            textColor = getResources().getColor(R.color.brown_2);
        } else if(AppConfig.isEmojiQuiz_1(this)){
            textColor = getResources().getColor(R.color.gray_emoji_1);
        }

        if (textColor != -1) {
            mCoinsTv.setTextColor(textColor);
            mTvLevelNo.setTextColor(textColor);
            mTvLevel.setTextColor(textColor);
        }
    }

    protected void displayTitleGameStats() {
        mTvLevelNo.setText(String.valueOf(mStageId));
        GameData gd = mGameProc.getGameData();

        // The displayed total is awarded plus bought coins; for example, 120 awarded and 50 bought
        // shows 170.
        int coins = gd.mAwardedCoins + gd.mBuyCoins;

        mCoinsTv.setText(String.valueOf(coins));
    }

    public void back(View v){
        SoundManager.playButtonSound(this);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The ad lifecycle gets the first chance to consume Back; the screen closes only when it
        // returns false.
        if (!AdsLifecycler.getInstance(this).handleOnBackPressed(this)) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // state is intentionally not saved
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Redrawn on each start, so coins earned or bought while another screen was in front
        // appear on return.
        displayTitleGameStats();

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
        super.onDestroy();
    }

    @Override
    protected boolean runGcOnDestory() { return true; }


    private void replaceLogoInList(Word rl) {
        int i = 0;
        for (Word logo : mWords) {
            if (logo.mId == rl.mId) {
                mWords.set(i, rl);
                break;
            }
            i++;
        }
    }
}
