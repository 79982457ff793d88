/*
 * Asks the user whether to take an action for a coin award and runs the caller's yes or no
 * runnable. The yes runnable is required, content replaces the layout text only when non-null, and
 * a non-positive award falls back to 60.
 */
package veldetec.icon.pop.quiz.common.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mimetra.view.LayoutAdjuster;

import veldetec.icon.pop.quiz.common.BaseActivity;
import veldetec.icon.pop.quiz.common.R;

public class ToEarnCoinsDialog extends Dialog {

    BaseActivity mAct;
    boolean mCloseWhenClickingYes = false;

    public ToEarnCoinsDialog(BaseActivity act, Runnable yesListener,
            Runnable noListener, String content, int awardCoins,
            boolean closeDialogWhenClickingYesButton) {
        super(act, R.style.Dialog);
        mAct = act;
        mCloseWhenClickingYes = closeDialogWhenClickingYesButton;

        if (yesListener == null) {
            throw new IllegalArgumentException("yesListener can not be NULL.");
        }

        mYesListener = yesListener;
        mNoListener = noListener;
        mContent = content;

        // Field initializers run before this body, so mAwardCoins already holds 60 here:
        // awardCoins 0 or -5 keeps 60, while 100 shows 100.
        mAwardCoins = awardCoins <= 0 ? mAwardCoins : awardCoins;
    }

    int mAwardCoins = 60;
    String mContent;
    Runnable mYesListener;
    Runnable mNoListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ask_action_for_free_coins);
        setCanceledOnTouchOutside(false); // should not dismiss

        TextView contentText = (TextView) findViewById(R.id.text_content);

        if (mContent != null) {
            contentText.setText(mContent);
        }

        // content_text_coins
        TextView coinsText = (TextView) findViewById(R.id.content_text_coins);
        coinsText.setText(String.valueOf(mAwardCoins));

        // btn_no
        View btnCancel = findViewById(R.id.btn_no);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The optional no runnable runs before the dialog is cancelled.
                if (mNoListener != null) {
                    mNoListener.run();
                }

                ToEarnCoinsDialog.this.cancel();
            }
        });

        // btn_yes
        View btnYes = findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Without the close flag the dialog stays open after the yes runnable, leaving the
                // caller to close it.
                if (mCloseWhenClickingYes) {
                    ToEarnCoinsDialog.this.cancel();
                }

                // Yes listener should not be null.
                mYesListener.run();
            }
        });

        LayoutAdjuster.adjustAll(mAct, getWindow().getDecorView());
    }
}
