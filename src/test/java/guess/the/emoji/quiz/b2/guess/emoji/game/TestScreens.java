package guess.the.emoji.quiz.b2.guess.emoji.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import veldetec.icon.pop.quiz.common.GameProcessor;
import veldetec.icon.pop.quiz.common.R;

/**
 * What the screen tests share: running the main looper, the game data (coin balance, solving
 * words), a view's text and the info dialogs.
 */
final class TestScreens {
	private TestScreens() {
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static GameProcessor game() {
		return new GameProcessor(RuntimeEnvironment.getApplication());
	}

	static int coins() {
		return game().getGameData().getAvailableCoins();
	}

	/** Marks the words guessed, with their coins, as a right answer does. */
	static void solve(int... wordIds) {
		GameProcessor game = game();
		for (int id : wordIds) {
			game.unlockWordQuiz(game.getWordById(id));
		}
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** How many info dialogs whose text starts with start have been shown. */
	static int dialogsShown(String start) {
		int count = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			TextView tv = dialog.findViewById(R.id.help_dialog_content);
			if (tv != null && tv.getText().toString().startsWith(start)) {
				count++;
			}
		}
		return count;
	}
}
