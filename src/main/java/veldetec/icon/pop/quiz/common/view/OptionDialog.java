/*
 * Shows the same option rows as a dialog over a MainActivityBase rather than as a separate
 * activity. The rows cover feedback mail, a sound toggle, app rating, progress reset and an
 * optional privacy policy link. The host activity serves as the context for settings, sounds, mail
 * and starting other activities. Rating and reset go through the GameProcessor passed to the
 * constructor. After a reset, the host is asked to display its title stats again. The close button
 * cancels the dialog.
 */
package veldetec.icon.pop.quiz.common.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.mimetra.content.AppConfig;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.util.DialogUtil;
import com.mimetra.util.MiscUtil;
import com.mimetra.view.LayoutAdjuster;

import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.MainActivityBase;
import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.util.ProjectConstants;
import veldetec.icon.pop.quiz.common.util.SettingsUtil;
import veldetec.icon.pop.quiz.common.util.SoundManager;

public class OptionDialog extends Dialog {

    static final String TAG = "OptionDialog";

    /**
     * The host activity, used as the context for every setting, sound and activity launch here.
     */
    MainActivityBase mAct;
    GameProcessor mGameProc;

    /**
     * Only stores the references; views are looked up in onCreate, which Android calls when the
     * dialog is first shown.
     */
    public OptionDialog(MainActivityBase act, GameProcessor gameProc) {
        super(act, R.style.Dialog);
        mAct = act;
        mGameProc = gameProc;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from ProjectConstants, the same source OptionActivityDialog uses.
        setContentView(ProjectConstants.getOptionDialogLayout(mAct));

        View lytFeedback = findViewById(R.id.layout_send_feedback);
        lytFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recipient comes from AppConfig, and the subject is built from the app name.
                MiscUtil.mailFeedback(mAct,
                        AppConfig.getFeedbackMailAddress(mAct),
                        ApplicationMetaInfo.getFeedbackTitle(mAct.getText(R.string.app_name).toString()), null);
                SoundManager.playButtonSound(mAct);
            }
        });

        // The tick is set from the stored sound setting when the dialog is built.
        final View tickImg = findViewById(R.id.sound_tick);
        boolean enable = SettingsUtil.isSoundEnable(mAct);
        if (enable) {
            tickImg.setVisibility(View.VISIBLE);
        } else {
            tickImg.setVisibility(View.INVISIBLE);
        }

        View.OnClickListener soundListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The stored value is read on every tap, so the setting flips each time; for
                // example, a stored false becomes true and the tick becomes visible.
                if (SettingsUtil.isSoundEnable(mAct)) {
                    SettingsUtil.setSoundEnable(mAct, false);
                    tickImg.setVisibility(View.INVISIBLE);
                    SoundManager.playButtonSound(mAct);
                } else {
                    SettingsUtil.setSoundEnable(mAct, true);
                    tickImg.setVisibility(View.VISIBLE);
                    SoundManager.playButtonSound(mAct);
                }

            }
        };

        // Both the row and the square toggle through the same listener.
        View lytSound = findViewById(R.id.layout_sound_setting);
        lytSound.setOnClickListener(soundListener);
        View lytSound2 = findViewById(R.id.sound_squre);
        lytSound2.setOnClickListener(soundListener);

        View lytRate = findViewById(R.id.layout_to_rate_app);
        lytRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.playButtonSound(mAct);
                // The rating action is run by the given GameProcessor with the host as its
                // context.
                mGameProc.doRateAction(mAct, false);
            }
        });

        View lytReset = findViewById(R.id.layout_reset);
        lytReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset happens only after the user confirms in this dialog.
                DialogUtil.showNormalConfirmDialog(mAct, null, R.string.reset_dialog_content, R.string.reset_dialog_title,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mGameProc.resetGameProgress();
                                // Unlike OptionActivityDialog, this calls the host activity, not
                                // the options screen.
                                mAct.displayTitleGameStats();
                            }
                        }, null).show();
            }
        });

        View lytPrivacyPolicy = findViewById(R.id.layout_privacypolicy);
        // This row is wired only when the chosen layout contains it.
        if (lytPrivacyPolicy != null) {
            lytPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundManager.playButtonSound(mAct);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getPrivacyPolicyUrl(mAct)));
                    mAct.startActivity(intent);

                }
            });
        }

        View btnClose = findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() runs any cancel listener and then dismisses the dialog.
                OptionDialog.this.cancel();
            }
        });

        // Runs after all views are wired, over the dialog window's whole view tree.
        LayoutAdjuster.adjustAll(mAct, getWindow().getDecorView());

    }

}
