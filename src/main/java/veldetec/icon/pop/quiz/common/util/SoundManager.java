/*
 * Loads six short sound effects from assets into one shared SoundPool and plays them on demand.
 * init must run before any play method: it creates the pool and keeps the id returned by each load
 * in a static field. Each playX method passes its id to play, which skips playback while
 * SettingsUtil.isSoundEnable is false. All state is static, so one pool serves the whole process,
 * and calling init again replaces the pool and all ids. SoundPool loads in the background, so a
 * sound played right after init may stay silent until its sample is ready.
 */
package veldetec.icon.pop.quiz.common.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

public class SoundManager {
	final static String TAG = "SoundManager";

	static String currentSoundtrack;

	static SoundPool soundPool;
	/**
	 * Sound ids stay 0 until init assigns them from soundPool.load.
	 */
	static int almostSoundId = 0;
	static int buttonSoundId = 0;
    static int typeSoundId = 0;
	static int correctSoundId = 0;
	static int wrongSoundId = 0;
	static int alertSoundId = 0;

	public static void init(Context context) {
		// maximum 10 sounds being played simultaneously
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

		try {
			// A missing asset throws IOException, which is rethrown unchecked so init fails.
			// Sounds loaded before it stay loaded. The pool keeps its own copy of each descriptor,
			// so each is closed once loaded.
			AssetFileDescriptor afd = context.getAssets()
					.openFd("sounds/alert.mp3");
			alertSoundId = soundPool.load(afd, 1);
			afd.close();
			
			afd = context.getAssets().openFd("sounds/error_e_oh.ogg");
			wrongSoundId = soundPool.load(afd, 1);
			afd.close();

			afd = context.getAssets().openFd("sounds/almost.ogg");
			almostSoundId = soundPool.load(afd, 1);
			afd.close();

			afd = context.getAssets().openFd("sounds/correct_2.ogg");
			correctSoundId = soundPool.load(afd, 1);
			afd.close();

			afd = context.getAssets().openFd("sounds/button_2.ogg");
			buttonSoundId = soundPool.load(afd, 1);
			afd.close();

            afd = context.getAssets().openFd("sounds/click.ogg");
            typeSoundId = soundPool.load(afd, 1);
            afd.close();

		} catch (IOException e) {
			throw new RuntimeException(e);
		}

	}	

	public static void playAlmostCorrectAnswerSound(Context context) {
		// Both channel volumes are 1 (full), priority is 0 (the lowest), loop 0 plays once, and
		// rate 1 plays at normal speed. The other play methods use the same values.
		play(context, almostSoundId, 1, 1, 0, 0, 1);
	}
	
	public static void playButtonSound(Context context) {
		play(context, buttonSoundId, 1, 1, 0, 0, 1);
	}

    public static void playTypeSound(Context context) {
        play(context, typeSoundId, 1, 1, 0, 0, 1);
    }

	public static void playCorrectAnswerSound(Context context) {
		play(context, correctSoundId, 1, 1, 0, 0, 1);
	}

	public static void playWrongAnswerSound(Context context) {
		play(context, wrongSoundId, 1, 1, 0, 0, 1);
	}
	
	public static void playAlertAnswerSound(Context context) {
		play(context, alertSoundId, 1, 1, 0, 0, 1);
	}

	private static void play(Context context, int soundId,
			float leftVolume, float rightVolume, int priority, int loop,
			float rate) {
		
		// The setting is read from preferences on every call, so turning sound off silences the
		// very next play.
		if (SettingsUtil.isSoundEnable(context)) {
			soundPool.play(soundId, leftVolume, rightVolume, priority, loop,
					rate);
		}
	}

}
