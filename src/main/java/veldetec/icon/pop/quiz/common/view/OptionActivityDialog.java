/*
 * Shows the options screen as its own activity: a window with no title bar and a transparent
 * background, holding rows for sending feedback mail, toggling sound, rating the app, resetting
 * progress, an optional privacy policy link, and a close button. All rows are wired once in
 * onCreate. The sound row reads and writes the stored setting through SettingsUtil, and its tick
 * image mirrors that setting. Lifecycle calls and activity results are passed on to mGpsWrapper
 * only when it is set. Only the close button returns RESULT_FIRST_USER.
 */
package veldetec.icon.pop.quiz.common.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mimetra.content.AppConfig;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.googleplayservices.GpsWrapper;
import com.mimetra.util.ALog;
import com.mimetra.util.DialogUtil;
import com.mimetra.util.MiscUtil;
import com.mimetra.view.LayoutAdjuster;

import veldetec.icon.pop.quiz.common.ActivityClassGetterBase;
import veldetec.icon.pop.quiz.common.BaseActivity;
import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.util.ProjectConstants;
import veldetec.icon.pop.quiz.common.util.SettingsUtil;
import veldetec.icon.pop.quiz.common.util.SoundManager;

public class OptionActivityDialog extends BaseActivity {

    static final String TAG = "OptionActivityDialog";

    /**
     * Public request codes with distinct values, so a returned result can be matched to the
     * request that started it.
     */
    public static final int RC_RESOLVE = 5000;
    public static final int RC_UNUSED = 5001;

    /**
     * Every use below checks this field for null first, so the screen works when it is not set.
     */
    GpsWrapper mGpsWrapper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, or Android throws, so this
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // A transparent window background lets only what the layout itself draws be visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(ProjectConstants.getOptionDialogLayout(this));

        // Lets the anonymous listeners below refer to this activity without writing
        // OptionActivityDialog.this.
        final OptionActivityDialog activity = this;

        View lytFeedback = findViewById(R.id.layout_send_feedback);
        lytFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject is built from the app name string, and the recipient comes from
                // AppConfig.
                MiscUtil.mailFeedback(activity,
                        AppConfig.getFeedbackMailAddress(activity),
                        ApplicationMetaInfo.getFeedbackTitle(activity.getText(R.string.app_name).toString()), null);
                SoundManager.playButtonSound(activity);
            }
        });

        // The tick starts out matching the stored sound setting, since no listener has run yet.
        final View tickImg = findViewById(R.id.sound_tick);
        boolean enable = SettingsUtil.isSoundEnable(this);
        if (enable) {
            tickImg.setVisibility(View.VISIBLE);
        } else {
            tickImg.setVisibility(View.INVISIBLE);
        }

        View.OnClickListener soundListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap reads the stored value again instead of keeping a local flag, so the
                // tick and the setting stay in step; for example, a stored true becomes false and
                // the tick is hidden.
                if (SettingsUtil.isSoundEnable(activity)) {
                    SettingsUtil.setSoundEnable(activity, false);
                    tickImg.setVisibility(View.INVISIBLE);
                    SoundManager.playButtonSound(activity);
                } else {
                    SettingsUtil.setSoundEnable(activity, true);
                    tickImg.setVisibility(View.VISIBLE);
                    SoundManager.playButtonSound(activity);
                }

            }
        };

        // The row and the square share one listener, so tapping either one toggles the same
        // setting.
        View lytSound = findViewById(R.id.layout_sound_setting);
        lytSound.setOnClickListener(soundListener);
        View lytSound2 = findViewById(R.id.sound_squre);
        lytSound2.setOnClickListener(soundListener);

        View lytRate = findViewById(R.id.layout_to_rate_app);
        lytRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playButtonSound(activity);
                // mGameProc is not declared in this class; the rating action runs with false as
                // its flag.
                mGameProc.doRateAction(activity, false);
            }
        });

        View lytReset = findViewById(R.id.layout_reset);
        lytReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress is cleared only from the listener passed here, after the user confirms.
                DialogUtil.showNormalConfirmDialog(activity, null, R.string.reset_dialog_content, R.string.reset_dialog_title,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mGameProc.resetGameProgress();
                                        // This calls the override further down, which does nothing
                                        // on this screen.
                                        activity.displayTitleGameStats();
                                    }
                                }, null).show();
            }
        });

        View lytPrivacyPolicy = findViewById(R.id.layout_privacypolicy);
        // The chosen option layout may lack a privacy policy row, so it is wired only when it is
        // found.
        if (lytPrivacyPolicy != null) {
            lytPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager.playButtonSound(activity);
                    // Opens the configured privacy policy URL with ACTION_VIEW, so the system
                    // picks an app to show it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getPrivacyPolicyUrl(activity)));
                    activity.startActivity(intent);

                }
            });
        }

        View btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // Runs once after every view is found and wired, over the whole window tree from the decor
        // view.
        LayoutAdjuster.adjustAll(this, getWindow().getDecorView());

    }

    private void setupGooglePlayServices() {
    }

    private void setupSignOut(final TextView tx, final View lytGPlusSignIn) {
        tx.setText(R.string.sign_out);
        lytGPlusSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playButtonSound(OptionActivityDialog.this);
                mGpsWrapper.signOut();
                tx.setText(R.string.sign_in);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The wrapper follows the activity's start and stop, but only when one is present.
        if (mGpsWrapper != null) {
            mGpsWrapper.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mGpsWrapper != null) {
            mGpsWrapper.onStop();
        }

    }

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        super.onActivityResult(request, response, data);

        if (data != null) {
            // These logs are written only when ALog.Debugable is set, and only when an intent came
            // back.
            if (ALog.Debugable) ALog.d(TAG, "Extras = " + data.getExtras());
            if (ALog.Debugable) ALog.d(TAG, "Action = " + data.getAction());
            if (ALog.Debugable) ALog.d(TAG, "Data = " + data.getData());
        }

        if (ALog.Debugable) ALog.d(TAG, "request = " + request);
        if (ALog.Debugable) ALog.d(TAG, "response = " + response);

        // Every request code, including RC_RESOLVE, is handed on unchanged to the wrapper.
        if (mGpsWrapper != null) {
            mGpsWrapper.onActivityResult(request, response, data);
        }

    }

    @Override
    protected boolean displayAd() {
        return false;
    }

    @Override
    protected void displayTitleGameStats() {
        //do nothing
    }

    @Override
    protected boolean useFacebook() {
        return true;
    }

    @Override
    protected ActivityClassGetterBase getActivityGetter() {
        return null;
    }

    private void close() {
        Intent intent = this.getIntent();
        // Only the close button returns RESULT_FIRST_USER, along with the launching intent.
        // Leaving by back press returns RESULT_CANCELED.
        setResult(RESULT_FIRST_USER, intent);
        // setResult must come before finish for the result to reach the caller.
        finish();
    }

}
