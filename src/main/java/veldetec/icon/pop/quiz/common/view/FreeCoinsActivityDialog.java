package veldetec.icon.pop.quiz.common.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import veldetec.icon.pop.quiz.common.ActivityClassGetterBase;
import veldetec.icon.pop.quiz.common.BaseActivity;

/**
 * FreeCoinsDialog's free-coin rows, opened as a separate activity with a dialog look: it shows
 * that dialog over its transparent window and finishes when the dialog is closed or cancelled. The
 * social rows only set their flags; BaseActivity.checkIfAwardFacebookOrTwitter pays for them when
 * this screen starts again.
 */
public class FreeCoinsActivityDialog extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		FreeCoinsDialog dialog = new FreeCoinsDialog(this, mGameProc);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				close();
			}
		});
		dialog.show();
	}

	private void close() {
		// Same result as the store and options activity dialogs: RESULT_FIRST_USER with the
		// launching intent.
		setResult(RESULT_FIRST_USER, getIntent());
		finish();
	}

	@Override
	protected boolean displayAd() {
		return false;
	}

	@Override
	protected boolean shouldShowInterstitialAd() {
		return false;
	}

	@Override
	protected void displayTitleGameStats() {
	}

	@Override
	protected boolean useFacebook() {
		return true;
	}

	@Override
	protected ActivityClassGetterBase getActivityGetter() {
		return null;
	}
}
