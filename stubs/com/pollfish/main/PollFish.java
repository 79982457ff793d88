package com.pollfish.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pollfish.constants.Position;
import com.pollfish.interfaces.PollfishClosedListener;
import com.pollfish.interfaces.PollfishOpenedListener;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;
import com.pollfish.interfaces.PollfishSurveyNotAvailableListener;
import com.pollfish.interfaces.PollfishSurveyReceivedListener;
import com.pollfish.interfaces.PollfishUserNotEligibleListener;

/**
 * Stand-in for the Pollfish SDK: no survey server is reached. After customInit one survey (not
 * playful, no price known) is received on the main thread; show then opens it, completes it and
 * closes it, and the next survey needs another customInit.
 */
public class PollFish {
	private static PollfishSurveyCompletedListener sCompletedListener;
	private static PollfishOpenedListener sOpenedListener;
	private static PollfishClosedListener sClosedListener;
	private static boolean sSurveyReady;

	public static void customInit(Activity activity, String apiKey, Position position, int padding,
			PollfishSurveyCompletedListener completedListener, PollfishOpenedListener openedListener,
			PollfishClosedListener closedListener, final PollfishSurveyReceivedListener receivedListener,
			PollfishSurveyNotAvailableListener notAvailableListener,
			PollfishUserNotEligibleListener notEligibleListener) {
		sCompletedListener = completedListener;
		sOpenedListener = openedListener;
		sClosedListener = closedListener;
		sSurveyReady = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				sSurveyReady = true;
				receivedListener.onPollfishSurveyReceived(false, 0);
			}
		});
	}

	public static void hide() {
		// No panel is drawn, so there is nothing to hide.
	}

	public static void show() {
		if (!sSurveyReady) {
			return;
		}
		sSurveyReady = false;
		sOpenedListener.onPollfishOpened();
		sCompletedListener.onPollfishSurveyCompleted(false, 0);
		sClosedListener.onPollfishClosed();
	}
}
