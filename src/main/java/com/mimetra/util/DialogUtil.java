package com.mimetra.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mimetra.R;

/**
 * Builders for the app's common dialogs. Every method except showProgressDialog returns the
 * created dialog without showing it, so the caller must call show().
 */
public class DialogUtil {
	static final String TAG = "DialogUtil";

	/**
	 * The negative button only cancels the dialog. The caller's yesListener handles the
	 * confirmation.
	 */
	public static AlertDialog showRestartGameDialog(Activity act, DialogInterface.OnClickListener yesListener) {
		// Restart
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setTitle(R.string.ask_to_restart_game_title);
		builder.setMessage(R.string.ask_to_restart_game_content);
		builder.setPositiveButton(R.string.normal_confirm_dialog_yes, yesListener);
		builder.setNegativeButton(R.string.normal_confirm_dialog_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// cancel() also triggers any OnCancelListener set on the dialog, which dismiss()
				// would not.
				dialog.cancel();
			}
		});
		return builder.create();
	}

	public static AlertDialog showExitDialog(Activity act, DialogInterface.OnClickListener yesListener) {
		// Leave
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setTitle(R.string.ask_to_leave_title);
		builder.setMessage(R.string.ask_to_leave_content);
		builder.setPositiveButton(R.string.normal_confirm_dialog_yes, yesListener);
		builder.setNegativeButton(R.string.normal_confirm_dialog_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		return builder.create();
	}

	/**
	 * act is final because the neutral button's listener uses it after this method has returned.
	 */
	public static AlertDialog showExitDialogWithRateButton(final Activity act, DialogInterface.OnClickListener yesListener) {
		// Leave
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setTitle(R.string.ask_to_leave_title);
		builder.setMessage(R.string.ask_to_leave_content);
		builder.setPositiveButton(R.string.normal_confirm_dialog_yes, yesListener);
		// Opens this app's market page. Like any AlertDialog button, it closes the dialog after
		// the click.
		builder.setNeutralButton(R.string.ask_to_leave_rate_app, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// open this app's page in the market to rate it.
				IntentUtil.go2MarketByPackageName(act, act.getPackageName());
			}
		});
		builder.setNegativeButton(R.string.normal_confirm_dialog_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		return builder.create();
	}

	/**
	 * builder may be null, and then a new one is made from context. Passing a builder lets the
	 * caller set other options first. The buttons and view set here replace any already on it.
	 */
	public static AlertDialog showResolveConfirmDialog(Context context, AlertDialog.Builder builder, int consumeHintCount,
			DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
		int contentResId = R.string.ask_resolve_logo_content;
		int titleResId = R.string.ask_resolve_logo_title;
		int noResId = R.string.normal_confirm_dialog_no;
		int yesResId = R.string.normal_confirm_dialog_yes;

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.normal_dialog_layout, null);
		TextView tv = (TextView) view.findViewById(R.id.normal_dialog_text);

		String text = context.getText(contentResId).toString();
		// The content string resource must take consumeHintCount as its single format argument. It
		// is formatted with the default locale.
		text = String.format(text, consumeHintCount);
		tv.setText(text);

		if (builder == null) {
			builder = new AlertDialog.Builder(context);
		}
		builder.setView(view).setTitle(titleResId).setNegativeButton(noResId, noListener).setPositiveButton(yesResId, yesListener);
		return builder.create();
	}

	/**
	 * Show a dialog with two choice: yes/no. The output may be a normal dialog
	 * without special deteroy; if you want use a perfect dialog, please try the
	 * showExitDialog().
	 * 
	 * @param context
	 * @param contentResId
	 * @param titleResId
	 * @param yesListener
	 * @param noListener
	 */
	public static AlertDialog showNormalConfirmDialog(Context context, AlertDialog.Builder builder, int contentResId, int titleResId,
			DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
		// Resolves both resource ids to text and delegates to the String overload.
		return showNormalConfirmDialog(context, builder, context.getText(contentResId).toString(), context.getText(titleResId).toString(),
				yesListener, noListener);
	}

	/**
	 * Show a dialog with two choice: yes/no. The output may be a normal dialog
	 * without special deteroy; if you want use a perfect dialog, please try the
	 * showExitDialog().
	 * 
	 * @param context
	 * @param content
	 * @param title
	 * @param yesListener
	 * @param noListener
	 */
	public static AlertDialog showNormalConfirmDialog(Context context, AlertDialog.Builder builder, String content, String title,
			DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
		int noResId = R.string.normal_confirm_dialog_no;
		int yesResId = R.string.normal_confirm_dialog_yes;

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.normal_dialog_layout, null);
		TextView tv = (TextView) view.findViewById(R.id.normal_dialog_text);
		tv.setText(content);

		// Same null-builder rule as showResolveConfirmDialog.
		if (builder == null) {
			builder = new AlertDialog.Builder(context);
		}
		builder.setView(view).setTitle(title).setNegativeButton(noResId, noListener).setPositiveButton(yesResId, yesListener);
		return builder.create();
	}

	/**
	 * Show a dialog with one button. It only for informing the content.
	 * 
	 * @param context
	 * @param content
	 * @param _titleResId
	 *            -1, default title.
	 * @param _closeResId
	 *            -1, default close button text.
	 * @return
	 */
	public static AlertDialog showNormalInfoDialog(Context context, String content, int _titleResId, int _closeResId) {
		return showNormalInfoDialog(context, content, _titleResId, _closeResId, null);
	}

	/**
	 * Show a dialog with one button. It only for informing the content.
	 * 
	 * @param context
	 * @param content
	 * @param _titleResId
	 *            -1, default title.
	 * @param _closeResId
	 *            -1, default close button text.
	 * @param listener
	 * @return
	 */
	public static AlertDialog showNormalInfoDialog(Context context, String content, int _titleResId, int _closeResId,
			DialogInterface.OnClickListener listener) {
		// -1 selects the default title or the default close label.
		int titleResId = _titleResId == -1 ? R.string.normal_info_dialog_title : _titleResId;
		int closeResId = _closeResId == -1 ? R.string.normal_info_dialog_close : _closeResId;

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.help_dialog_layout, null);
		TextView tv = (TextView) view.findViewById(R.id.help_dialog_content);
		tv.setText(content);
		// The only button is the negative one. With a null listener, clicking it just closes the
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(view).setTitle(titleResId).setNegativeButton(closeResId, listener);

		return builder.create();
	}

	/**
	 * Show a dialog with one button. It only for informing the content.
	 * 
	 * @param context
	 * @param contentResId
	 * @param _titleResId
	 *            -1, default title.
	 * @param _closeResId
	 *            -1, default close button text.
	 * @return
	 */
	public static AlertDialog showNormalInfoDialog(Context context, int contentResId, int _titleResId, int _closeResId) {
		return showNormalInfoDialog(context, context.getString(contentResId), _titleResId, _closeResId);
	}

	/**
	 * A progress dialog which will be opened within to a special time and then
	 * closed.
	 * 
	 * @param context
	 * @param dialogContent
	 * @param timeToClose
	 *            Milliseconds, used to time the duration. The maximum time to
	 *            spend is specified.Therefore, immediately after a set time
	 *            duration is reached, the dialog invoked will be closed
	 *            automatically.
	 */
	public static void showProgressDialog(Context context, CharSequence dialogContent, final long timeToClose) {

		final ProgressDialog pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage(dialogContent);
		pd.setIndeterminate(true);
		// The dialog cannot be closed by back or an outside touch. Only the timer thread below
		// closes it.
		pd.setCancelable(false);
		// Shown before the timer starts, so timeToClose measures time on screen.
		pd.show();

		Thread closeTimer = new Thread() {
			@Override
			public void run() {
				// If the thread is interrupted, the wait ends early and the dialog is still
				// dismissed.
				try {
					Thread.currentThread().sleep(timeToClose);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				pd.dismiss();
			}
		};
		closeTimer.start();
	}
}
