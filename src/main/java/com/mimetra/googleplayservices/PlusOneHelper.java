package com.mimetra.googleplayservices;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.mimetra.R;
import com.mimetra.util.ALog;
import com.mimetra.util.SettingsCommonUtil;
import com.google.android.gms.plus.PlusOneButton;

/**
 * Drives a +1 button, either directly or through a PlusOnePreference, and reports on activity
 * result whether the user gave a +1.
 */
public class PlusOneHelper {
	static final int HELP_BUTTON = 1;
	static final int HELP_PREFERENCE = 2;
	int mHelpType = HELP_BUTTON;
	// We need to keep track of the intent action so we know whether the user
	// did a "plus one" or an "undo plus one"
	static final String Action_To_Plus_One = "com.google.android.gms.plus.action.PLUS_ONE";
	static final String Action_To_Undo_Plus_One = "com.google.android.gms.plus.action.UNDO_PLUS_ONE";
	static final int Action_Take_Effect = Activity.RESULT_OK;

	PlusOneButton mPlusOneBtn;
	PlusOnePreference mPlusOnePref;
	String mIntentAction;
	Intent mIntent;
	Activity mAct;
	int mRequestCode;
	String mUrlToPlusOne;

	static final String TAG = "PlusOneButtonHelper";
	int mResponseCode;

	// use it with PlusOnePreference
	public PlusOneHelper(Activity act, PlusOnePreference plusOnePref,
			int requestCode, String urlToPlusOne) {
		// The button arrives later through setupForPreference; until then onResume does nothing.
		mHelpType = HELP_PREFERENCE;

		mAct = act;
		mPlusOnePref = plusOnePref;
		mRequestCode = requestCode;
		mUrlToPlusOne = urlToPlusOne;

		mPlusOnePref.setPlusOneHelper(this);
	}

	// use it with PlusOneButton
	public PlusOneHelper(final Activity act, PlusOneButton plusOneBtn,
			int requestCode, String urlToPlusOne) {
		mHelpType = HELP_BUTTON;

		mAct = act;
		mPlusOneBtn = plusOneBtn;
		mRequestCode = requestCode;
		mUrlToPlusOne = urlToPlusOne;

		// Field initialisers run before any constructor body, so the listener is already set here.
		mPlusOneBtn.setOnPlusOneClickListener(mPlusOneClickListener);
		mPlusOneBtn.initialize(mUrlToPlusOne, mRequestCode);
	}

	public void setupForPreference(PlusOneButton plusOneBtn) {
		mPlusOneBtn = plusOneBtn;

		// set/register the listener
		mPlusOneBtn.setOnPlusOneClickListener(mPlusOneClickListener);
		// Once we have a url to +1 and a code to identify the action, we
		// can initialize the PlusOneButton
		mPlusOneBtn.initialize(mUrlToPlusOne, mRequestCode);
	}

	/**
	 * When the user clicks the "+1" button, the callback will receive the
	 * resulting intent.
	 */
	PlusOneButton.OnPlusOneClickListener mPlusOneClickListener = new PlusOneButton.OnPlusOneClickListener() {
		@Override
		public void onPlusOneClick(Intent intent) {

			// The action is stored so the later result can tell a +1 from an undo. A null intent
			// leaves the previous action in place.
			if (null != intent) {
				if (ALog.Debugable) {
					ALog.d(TAG, "Extras = " + intent.getExtras());
					ALog.d(TAG, "Action = " + intent.getAction());
					ALog.d(TAG, "Data = " + intent.getData());
				}

				// We need to keep track of the intent action so we know
				// whether the user did
				// a "plus one" or an "undo plus one"
				mIntentAction = intent.getAction();

				mAct.startActivityForResult(intent,
						mRequestCode);
			} else {
				// We can't do anything with a null intent
				Toast.makeText(mAct, R.string.alert_null_intent_plus_one,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Refreshes the state of the +1 button; call it in the activity's onResume.
	 */
	public void onResume() {
		if (null != mPlusOneBtn) {
			// Re-initialising refreshes the button's shown state.
			mPlusOneBtn.initialize(mUrlToPlusOne, mRequestCode);
		}
	}

	/**
	 * Call it in {@link Activity#onActivityResult(int, int, Intent)} to check
	 * user's operation for Plus One.
	 * 
	 * @return true : plus one succeed.
	 */
	public boolean ifUserPlusOneOnActivityResult(int requestCode,
			int responseCode) {
		// Returns true only for this request code, RESULT_OK and the +1 action. mIntentAction is
		// set by a click; without one (a recreated activity) this returns false. An undo returns
		// false and leaves the stored +1 setting unchanged.
		if (requestCode == mRequestCode) {
			// result is ok
			if (responseCode == Activity.RESULT_OK) {
				// verify that the user clicked the +1 button and not the undo
				// button
				if (Action_To_Plus_One
						.equalsIgnoreCase(mIntentAction)) {
					ALog.i(TAG, "Plus One is Ok!");

					SettingsCommonUtil.setAppPlusOne(mAct, true);
					return true;
				}

				// If the user clicked the undo button
				else if (Action_To_Undo_Plus_One
						.equalsIgnoreCase(mIntentAction)) {
					ALog.i(TAG, "Undo Plus One is Ok!");
					return false;
				}
			}
		}
		return false;
	}

}
