package guess.the.emoji.quiz.b2.guess.emoji.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.R;

/** What the screen tests share: running the main looper, the coin balance and the info dialogs. */
final class TestScreens {
	private TestScreens() {
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int coins() {
		return new GameProcessor(RuntimeEnvironment.getApplication()).getGameData().getAvailableCoins();
	}

	/** Whether an info dialog whose text starts with start has been shown. */
	static boolean dialogShown(String start) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView tv = dialog.findViewById(R.id.help_dialog_content);
			if (tv != null && tv.getText().toString().startsWith(start)) {
				return true;
			}
		}
		return false;
	}
}
