package veldetec.icon.pop.quiz.common.pojo;

/**
 * The single game_play row: awarded and bought coins are kept apart, so a progress reset can clear
 * the awarded ones and keep what was paid for.
 */
public class GameData {
	static final String TAG = "GameData";

	public int mId;
	public String mFbAccountName;
	public int mWorkingWordId;
	public int mAwardedCoins;
	public int mBuyCoins;
	/** Not stored in game_play; counted from the guessed words on every read. */
	public int mUnlockWordsCount;

	public int getAvailableCoins() {
		return mAwardedCoins + mBuyCoins;
	}
}
