/*
 * Shows one hint text in a styled dialog with a close button. The content is set and wired in the
 * constructor, so the dialog is ready as soon as it is built. Both the close button and cancelling
 * the dialog lead to dismissal.
 */
package veldetec.icon.pop.quiz.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimetra.view.LayoutAdjuster;

import veldetec.icon.pop.quiz.common.R;

public class ShowHintDialog extends Dialog {

    static final String TAG = "ShowHintDialog";

    TextView mTvTitle;
    Button mBtnClose;
    TextView mTvContent;
    Activity mAct;

    public ShowHintDialog(final Activity activity, String hintContent) {
        super(activity, R.style.Dialog);
        mAct = activity;
        // The content is set in the constructor, so findViewById below can find views before the
        // dialog is shown.
        setContentView(R.layout.dialog_show_hint);

        mBtnClose = (Button) findViewById(R.id.btn_close);
        mTvContent = (TextView) findViewById(R.id.hint_content);
        mTvContent.setText(hintContent);

        mBtnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing goes through cancel, so the button and a back press share the listener
                // below.
                ShowHintDialog.this.cancel();
            }
        });

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ShowHintDialog.this.dismiss();
            }
        });

        // Runs only after the content and text are in place.
        LayoutAdjuster.adjustAll(mAct, getWindow().getDecorView());

    }

}
