/*
 * Runs the rules of one quiz game on top of the game-data, word and picture databases. It charges
 * and awards coins, picks and loads the word to guess with its pictures, builds the shuffled
 * letter pool for an answer, and assembles share texts, image URLs and store URLs. The coin checks
 * and getGameData re-read the database on each call and keep the result in mGameData, so callers
 * see fresh balances rather than a snapshot. The constructor creates the random generator, so the
 * static helpers that draw from it need an instance to exist first. Several outputs change with
 * the app flavor that AppConfig reports.
 */
package veldetec.icon.pop.quiz.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.mimetra.content.AppConfig;
import com.mimetra.content.ApplicationMetaInfo;
import com.mimetra.graphics.DrawableUtil;
import com.mimetra.util.ALog;
import com.mimetra.util.DateUtil;
import com.mimetra.util.IntentUtil;
import com.mimetra.util.SettingsCommonUtil;

import veldetec.icon.pop.quiz.common.db.GameDataDb;
import veldetec.icon.pop.quiz.common.db.PicturesDb;
import veldetec.icon.pop.quiz.common.db.WordsDb;
import veldetec.icon.pop.quiz.common.pojo.GameData;
import veldetec.icon.pop.quiz.common.pojo.Picture;
import veldetec.icon.pop.quiz.common.pojo.Stage;
import veldetec.icon.pop.quiz.common.pojo.Word;
import veldetec.icon.pop.quiz.common.util.ProjectConstants;
import veldetec.icon.pop.quiz.common.util.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class GameProcessor {
	private static String TAG = "GameProcessor";

	/**
	 * Target size of the letter pool that getCandidateLetters builds; an answer at or above this
	 * length gets no filler letters.
	 */
	private static final int CANDIDATE_LETTER_SIZE = 12;

	/**
	 * Static, yet every constructor call replaces it, so all instances and the static
	 * getRandomStrings share whichever generator was created last.
	 */
	private static Random mRandom;
	
	/**
	 * Asset subfolder prefix used by getBitmapFromAssetOrResource when content images live in
	 * assets.
	 */
	public final static String TAG_Images_Folder_In_Asset = "pics/"; 

	/**
	 * Coin prices for the remove, reveal and hint actions. The isEnoughCoinsTo checks compare the
	 * available balance with these using >=, so a balance exactly equal to the price is enough.
	 */
	public final static int COINS_TO_REMOVE = 40;

	public final static int COINS_TO_REVEAL = 20;

	public final static int COINS_TO_SHOW_HINT = 25;

	public final static int COINS_DEFAULT = 160;

	/**
	 * Coins granted by unlockWordQuiz for each word it unlocks.
	 */
	public final static int AWARD_UNLOCK_WORD_COUNT = 15;

	public final static int AWARD_UNLOCK_LEVEL = 100;

	public final static int AWARD_UNLOCK_CERTAIN_WORD = 50;

	public final static int UNLOCK_CERTAIN_WORD_COUNT_TO_AWARD = 3;

	public final static int AWARD_LIKE_FB = 100;

	public final static int AWARD_SHARE_FB = 100;

	public final static int AWARD_FOLLOW_TWITTER = 100;

	public final static int AWARD_SHARE_TWITTER = 100;

	public final static int AWARD_GOOGLE_PLUS_ADD_ONE = 100;

	public final static int AWARD_RATE_APP_COUNT = 160;

	public final static int AWARD_DOWNLOAD_GAME = 150;

	public final static int AWARD_DOWNLOAD_GAME_MULTIPLE_TIMES = 5;

	public final static int AWARD_EVERYDAY = 60;

	public final static int AWARD_Watch_Video_Ad = 10;
	
	public final static int AWARD_Take_Basic_Survey = 50;
	public final static int AWARD_Take_Playful_Survey = 30;
	
	public final static int AWARD_Subscribe_Youtube=100;

	public static final String ICON_ID_TAG = "_id";
	public static final String ICON_POSITION_TAG = "_icon_pos";

	private Context mContext;
	public GameDataDb mGdDb;
	public WordsDb mWordDb;
	private PicturesDb mPicDb;

	private GameData mGameData;
	ArrayList<Stage> mStages;

	/**
	 * The 21 consonants. Together with VOWELS these are the only filler letters, so
	 * the fillers are always lowercase.
	 */
	private static final String[] CONSONANTS = { "b", "c", "d", 
		"f", "g", "h", "j", "k", "l", "m", "n", "p", "q", "r", "s", "t", "v", "w", "x", "y", "z" };

	private static final String[] VOWELS = { "a", "e", "i", "o", "u" };

	/**
	 * Opens the three database helpers and replaces the shared random generator. The word database
	 * comes from WordsDb.getInstance, while the other two are created new for this processor.
	 */
	public GameProcessor(Context context) {
		mContext = context;
		mGdDb = new GameDataDb(mContext);
		mWordDb = WordsDb.getInstance(mContext);
		mPicDb = new PicturesDb(mContext);
		mRandom = new Random();
	}

	/**
	 * No balance check happens here, so pair these charges with the matching isEnoughCoinsTo
	 * check.
	 */
	public void consumeRemoveCoins() {
		mGdDb.reduceCoins(COINS_TO_REMOVE);
	}

	public void consumeRevealCoins() {
		mGdDb.reduceCoins(COINS_TO_REVEAL);
	}

	/**
	 * Reloads game data through getGameData before comparing, so coins bought or awarded since the
	 * last call are counted. For example, a balance of 20 passes the reveal check (20) but fails
	 * the remove check (40).
	 */
	public boolean isEnoughCoinsToReveal() {
		mGameData = getGameData();
		return mGameData.getAvailableCoins() >= GameProcessor.COINS_TO_REVEAL;
	}

	public boolean isEnoughCoinsToRemove() {
		mGameData = getGameData();
		return mGameData.getAvailableCoins() >= GameProcessor.COINS_TO_REMOVE;
	}

	public boolean isEnoughCoinsToShowHint() {
		mGameData = getGameData();
		return mGameData.getAvailableCoins() >= GameProcessor.COINS_TO_SHOW_HINT;
	}
	
	/**
	 * Awards the unlock coins first, then marks the in-memory word as guessed and stores that flag
	 * through markWordGuessedAndClearGameState, so the Word object passed in matches the stored
	 * state afterwards.
	 */
	public void unlockWordQuiz(Word word) {
		// award coins for the unlocked word
		mGdDb.addAwardCoins(GameProcessor.AWARD_UNLOCK_WORD_COUNT);
		// update word to game quiz
		word.mGuess = true;
		mWordDb.markWordGuessedAndClearGameState(word.mId, word.mGuess);
	}

	public void awardRateApp() {
		mGdDb.addAwardCoins(AWARD_RATE_APP_COUNT);
	}

	public void awardDownloadApp() {
		mGdDb.addAwardCoins(AWARD_DOWNLOAD_GAME);
	}

	public void awardLikeOnFb() {
		mGdDb.addAwardCoins(AWARD_LIKE_FB);
	}

	public void awardShareOnFb() {
		mGdDb.addAwardCoins(AWARD_SHARE_FB);
	}

	public void awardFollowTwitter() {
		mGdDb.addAwardCoins(AWARD_FOLLOW_TWITTER);
	}

	public void awardShareOnTwitter() {
		mGdDb.addAwardCoins(AWARD_SHARE_TWITTER);
	}

	public void awardGooglePlusAddOne() {
		mGdDb.addAwardCoins(AWARD_GOOGLE_PLUS_ADD_ONE);
	}
	
	public void awardSubscribeYoutube() {
		mGdDb.addAwardCoins(AWARD_Subscribe_Youtube);
	}

	public void awardWatchVideoAd() {
		mGdDb.addAwardCoins(AWARD_Watch_Video_Ad);
	}
	
	public void awardTakeBasicSurvey() {
		mGdDb.addAwardCoins(AWARD_Take_Basic_Survey);
	}
	
	public void awardTakePlayfulSurvey() {
		mGdDb.addAwardCoins(AWARD_Take_Playful_Survey);
	}

	/**
	 * Mixes the answer's characters with random lowercase vowels and consonants, then shuffles
	 * them. Filler letters are drawn with replacement, so repeats are possible. The list size is
	 * the filler count plus the number of strings TextUtil.getEveryCharAsString returns; for
	 * example, a 10-character answer gets 1 vowel and 1 consonant, for 12 entries if the split
	 * yields one string per character.
	 */
	public ArrayList<String> getCandidateLetters(Word _word) {
		String word = _word.mWord;
		// Pads the answer to 12 letters in total. A 7-letter word gets 5 extras: 2 vowels and 3
		// consonants, since any odd remainder goes to the consonants. A word longer than 12 gets none.
		int letter2Get = Math.max(0, CANDIDATE_LETTER_SIZE - word.length());

		int count2GetVowels = letter2Get / 2;
		int count2GetConsonants = letter2Get - count2GetVowels;

		String[] candidateVowels = getRandomStrings(VOWELS, count2GetVowels);
		String[] candidateConsonants = getRandomStrings(CONSONANTS, count2GetConsonants);

		String[] answer = TextUtil.getEveryCharAsString(word);

		// Filled in three runs (vowels, then consonants, then answer), with aIndex as the shared
		// write position. The order does not matter because the list is shuffled afterwards.
		String[] canLettersArray = new String[candidateVowels.length + candidateConsonants.length + answer.length];
		int aIndex = 0;
		int i;
		for (i = 0; i < candidateVowels.length; i++) {
			canLettersArray[aIndex] = candidateVowels[i];
			aIndex++;
		}

		for (i = 0; i < candidateConsonants.length; i++) {
			canLettersArray[aIndex] = candidateConsonants[i];
			aIndex++;
		}

		for (i = 0; i < answer.length; i++) {
			canLettersArray[aIndex] = answer[i];
			aIndex++;
		}

		// Copied into an ArrayList because the list from Arrays.asList is fixed-size and backed by
		// the array; the copy can be resized.
		ArrayList<String> canLetters = new ArrayList<String>(
				Arrays.asList(canLettersArray));
		Collections.shuffle(canLetters);

		return canLetters;
	}

	/**
	 * Replaces the unlock count in the stored game data with a live count from the word database
	 * on every call, so mUnlockWordsCount follows the words table.
	 */
	public GameData getGameData() {
		mGameData = mGdDb.getGameData();
		//update the unlock word count via db query
		mGameData.mUnlockWordsCount = mWordDb.getUnlockWordCount();
		return mGameData;
	}

	public Word getPreviousOrNextWordToQuizInSameStage(boolean previous, int wordId, int stageId, boolean onlyGetUnlockWord) {
		return mWordDb.queryPreviousOrNextWordToGuess(previous, wordId, stageId, onlyGetUnlockWord);
	}

	/**
	 * Resumes the word currently marked as guessing, or picks a new one through getNextWord when
	 * there is none. A found word is marked as guessing and gets its pictures; null comes back
	 * when no word is left.
	 */
	@Deprecated
	public Word getWordToQuiz() {
		Word word = mWordDb.queryGuessingWord();
		if (word == null) {
			if (ALog.Debugable) {
				ALog.d(TAG, "getWordToQuiz(), no current guessing word");
			}

			word = getNextWord();
		}

		if (word == null) {
			if (ALog.Debugable) {
				ALog.d(TAG, "getWordToQuiz(), no any word available to guess");
			}
		} else {
			mWordDb.setWordGuessing(word);
			word.mListPics = getPicturesByWord(word);
		}

		return word;
	}

	/**
	 * Attaches pictures only for the four-pictures game type; otherwise mListPics stays as
	 * queryWordById returned it.
	 */
	public Word getWordById(int wordId) {
		Word word = mWordDb.queryWordById(wordId);
		if (ProjectConstants.hmIs4PicsGame(mContext)) {
			word.mListPics = getPicturesByWord(word);
		}
		return word;
	}

	/**
	 * Takes the id directly when the current group has exactly one, picks uniformly at random when
	 * it has more, and returns null when it is empty. For example, with ids [4, 9, 13], nextInt(3)
	 * returning 1 selects word 9.
	 */
	private Word getNextWord() {
		ArrayList<Integer> wordIds = mWordDb.getCurrentGroupWordIds();
		int nextWordId = -1;
		if (ALog.Debugable) {
			ALog.d(TAG, "size of current group words to quiz:" + wordIds.size());
		}

		if (wordIds.size() == 1) {
			nextWordId = wordIds.get(0);// get that word
		} else if (wordIds.size() > 1) {
			int randomIndex = mRandom.nextInt(wordIds.size());
			nextWordId = wordIds.get(randomIndex);
		} else {
			if (ALog.Debugable) {
				ALog.d(TAG, "getNextWord(), there is no word to quiz.");
			}
			return null;
		}

		Word word = mWordDb.queryWordById(nextWordId);
		if (ALog.Debugable) {
			ALog.d(TAG, "getNextWord(), wordId = " + word.mId);
		}

		return word;
	}

	/**
	 * Collects up to five picture names in field order, skipping null fields, and looks them all
	 * up in one PicturesDb call. The fifth field is also skipped when it reads NA after trimming,
	 * so " NA " counts as absent.
	 */
	public ArrayList<Picture> getPicturesByWord(Word word) {
		ArrayList<String> picNames = new ArrayList<String>(5);
		if (word.mPic1 != null) {
			picNames.add(word.mPic1);
		}

		if (word.mPic2 != null) {
			picNames.add(word.mPic2);
		}

		if (word.mPic3 != null) {
			picNames.add(word.mPic3);
		}

		if (word.mPic4 != null) {
			picNames.add(word.mPic4);
		}

		if (word.mPic5 != null && !word.mPic5.trim().equals("NA")) {
			picNames.add(word.mPic5);
		}

		return mPicDb.getPicturesByNames(picNames);
	}

	/**
	 * Draws count entries independently from source, so the same entry can appear more than once;
	 * a count of 0 yields an empty array. Relies on mRandom having been set by the constructor.
	 */
	private static String[] getRandomStrings(String[] source, int count) {
		String[] s = new String[count];
		for (int i = 0; i < count; i++) {
			int index2Get = mRandom.nextInt(source.length);
			s[i] = source[index2Get];
		}

		return s;
	}

	public void addAwardCoins(int coins) {
		if (ALog.Debugable) {
			ALog.d(TAG, "addAwardCoins(), coins:" + coins);
		}
		mGdDb.addAwardCoins(coins);
	}

	/**
	 * Returns whatever GameDataDb.addBuyCoins returns, unlike addAwardCoins, which returns
	 * nothing.
	 */
	public int addBuyCoins(int coins) {
		if (ALog.Debugable) {
			ALog.d(TAG, "addBuyCoins(), coins:" + coins);
		}
		return mGdDb.addBuyCoins(coins);
	}

	public void reduceBuyCoins(int coins) {
		if (ALog.Debugable) {
			ALog.d(TAG, "reduceBuyCoins(), coins:" + coins);
		}
		mGdDb.reduceBuyCoins(coins);
	}

	static final String ADD_AWARD_DAY = "add_award_day";

	/**
	 * Pays the daily award and stores today's date when no award day is stored yet or when the
	 * computed day difference between the stored day and today is positive. If
	 * calculateDayDifference throws IllegalArgumentException, the difference stays 0, so no award
	 * is paid unless the stored day is empty.
	 */
	public boolean addAwardForEveryday(Context context) {
		String today = DateUtil.getTodayDateStringInDetailFormat();
		String dayAwardedHint = SettingsCommonUtil.getLastAwardDay(mContext);

		int dayDiff = 0;
		try {
			dayDiff = DateUtil.calculateDayDifference(dayAwardedHint, today);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		if (dayAwardedHint.equals("") || dayDiff > 0) {
			mGdDb.addAwardCoins(AWARD_EVERYDAY);
			SettingsCommonUtil.setLastAwardDay(mContext, today);

			return true;
		}

		return false;
	}

	/**
	 * Credits for images from a site whose name contains Stock Free Images name two stock sites
	 * instead. Any other site name is used as given; for example, author A and site S give "© A,
	 * S".
	 */
	public String getCreditInfo(Picture pic) {
		String credit = null;

		String author = pic.mAuthor;
		String site = pic.mFromSite;
		if (site.indexOf("Stock Free Images") != -1) {
			credit = "© " + author + ", " + "www.stockfreeimages.com"
					+ " & " + "www.dreamstime.com";
		} else {
			credit = "© " + author + ", " + pic.mFromSite;
		}

		return credit;
	}

	/**
	 * Builds help text from the count of the answer's letters and digits and from the stored
	 * candidate letters, each followed by a space. Riddle flavors put the question and a line
	 * break first. Several flavors drop everything built so far with setLength(0) and post a plain
	 * invitation, and the emoji flavor keeps only the bracketed letters plus a request for help.
	 */
	public String getHelpQuizStringForFacebook(Word word) {
		ArrayList<String> answerLett = word
				.getAnswerStringAsListOnlyLettersAndDigits();
		StringBuilder sb = new StringBuilder("");

		if (AppConfig.isRiddle_1(mContext) || AppConfig.isRiddle_2(mContext)) {
			sb.append(word.mQuest1).append(System.getProperty("line.separator"));
		}

		sb.append("It has ").append(answerLett.size())
				.append(" letters. Possible letters: [");

		String candLett = word.getCandLettersAsString();
		String[] candArray = TextUtil.getEveryCharAsString(candLett);

		int i;
		for (i = 0; i < candArray.length; i++) {
			sb.append(candArray[i]).append(" ");
		}

		sb.append("]");

		// Flavor checks run in order, so the first match wins, and any flavor not listed gets the
		// brand/logo quiz line.
		if (AppConfig.isRiddle_1(mContext) || AppConfig.isRiddle_2(mContext)) {
			sb.append(" Join the Riddle Quiz fun on iOS and Android!");
		} else {
			if (AppConfig.isVeldeTec_1(mContext) ||
					AppConfig.isVeldeTec_2(mContext) ||
					AppConfig.isVeldeTec_3(mContext) ||
					AppConfig.isVeldeTec_4(mContext) ||
					AppConfig.isMovieQuiz_1(mContext)) {
				sb.setLength(0);
				sb.append("Download the game and play with me!");
			} else if (AppConfig.isShadowQuiz_1(mContext)) {
				sb.append(" Join the Shadow Quiz fun on iOS and Android!");
			}else if(AppConfig.is4Pics1Song_1(mContext)){
				sb.append(" Join the Song quiz fun on iOS and Android!");
			}else if (AppConfig.isEmojiQuiz_1(mContext)) {
				sb.setLength(0);
				sb.append("[");

				for (i = 0; i < candArray.length; i++) {
					sb.append(candArray[i]).append(" ");
				}

				sb.append("]").append(
						" Help me! Download it and play with me!");
			} else {
				sb.append(" Join the puzzle brand/logo quiz fun on iOS and Android!");
			}
		}

		return sb.toString();
	}

	/**
	 * Riddle flavors share one fixed icon URL whatever picName is. Otherwise the image postfix is
	 * appended unless the lowercased name already contains it, and the name is joined to the
	 * server image base URL. For example, with postfix ".png", "Cat" becomes "Cat.png", while
	 * "Cat.PNG" stays as it is.
	 */
	public String getImgUrl(String picName) {
		String url = "";
		if (AppConfig.isRiddle_1(mContext) || AppConfig.isRiddle_2(mContext)) {
			url = mContext.getString(R.string.app_share_icon_url);
		} else {
			String picFileName = picName;
			
			String postFix = ProjectConstants.getImagePostfixInUrl(mContext);

			if (picFileName.toLowerCase().indexOf(postFix) == -1) {
				picFileName = picFileName + postFix;
			}

			url = mContext.getText(R.string.image_in_server_url).toString()
					+ picFileName;

			if (ALog.Debugable) {
				ALog.d(TAG, "getImgUrl(), url - " + url);
			}
		}

		return url;
	}

	public static enum AppUrlType {
		Default, ShareOnFb, ShareOnOthers, AskInFB, AskInOthers
	}

	/**
	 * An Amazon build set to use its own short URL always gets that URL, whatever urlType is.
	 * Otherwise each type maps to its own string resource, and a resource reading FAKE_APP_URL in
	 * any letter case falls back to the default store URL.
	 */
	public static String getAppInStoreUrl(Context context, AppUrlType urlType) {
		String url = "";

		if (ApplicationMetaInfo.isAmazonApp() && ProjectConstants.hmUseSpecificAmazonStoreShortUrl(context)) {
			url = context.getText(R.string.app_in_store_url_amazon).toString();
		}else {
			if (urlType == AppUrlType.Default) {
				url = context.getString(R.string.app_in_store_url);
			} else if (urlType == AppUrlType.ShareOnFb) {
				url = context.getString(R.string.app_in_store_url_share_fb);
			} else if (urlType == AppUrlType.ShareOnOthers) {
				url = context.getString(R.string.app_in_store_url_share_others);
			} else if (urlType == AppUrlType.AskInFB) {
				url = context.getString(R.string.app_in_store_url_ask_fb);
			} else if (urlType == AppUrlType.AskInOthers) {
				url = context.getString(R.string.app_in_store_url_ask_others);
			}

			if (url.equalsIgnoreCase("FAKE_APP_URL")) {
				url = context.getString(R.string.app_in_store_url);
			}
		}

		if (ALog.Debugable) {
			ALog.d(TAG, "getAppInStoreUrl(), url - " + url);
		}

		return url;
	}

	/**
	 * Clears the guessed and guessing marks on words and then the award coins.
	 */
	public void resetGameProgress() {
		mWordDb.clearGuessedAndGuessing();
		mGdDb.clearAwardCoins();
	}

	/**
	 * Saves the stage count to settings on each call, and getStageCount returns that saved value.
	 * getStageCount therefore reflects the last getStages call, not a fresh query.
	 */
	public ArrayList<Stage> getStages() {
		mStages = mWordDb.getStages();
		SettingsCommonUtil.setIntValue(this.mContext, TAG_STAGE_COUNT, mStages.size());
		return mStages;
	}

	static final String TAG_STAGE_COUNT = "game_processor_stage_count";
	public int getStageCount() {
		return SettingsCommonUtil.getIntValue(
				this.mContext, TAG_STAGE_COUNT);
	}

	public int queryGuessedWordCount() {
		return mWordDb.queryGuessedWordCount();
	}

	private final static int[] guessOkStringRes = {
		R.string.guess_right_ok_1,
		R.string.guess_right_ok_2,
		R.string.guess_right_ok_3,
		R.string.guess_right_ok_4,
	};

	/**
	 * Picks one of the four guess-right strings at random; an entry of 0 or -1 is replaced by the
	 * second string.
	 */
	public int getRandomGuessOkWordRes() {
		int count = GameProcessor.guessOkStringRes.length;
		int index = mRandom.nextInt(count);
		int res = GameProcessor.guessOkStringRes[index];

		if (res == 0 || res == -1) {
			res = R.string.guess_right_ok_2;
		}

		return res;
	}

	/**
	 * The tweet text is the ask string with the help image URL appended directly, and the url
	 * parameter is the store link for AskInOthers. The URL goes out in an ACTION_VIEW intent to
	 * whichever app resolves it.
	 */
	public void askInTwitterUsingWebIntent(Activity act, Word word) {
		int stringId = ProjectConstants.getTwitterAskStringId(mContext);
		String url = "https://twitter.com/intent/tweet?" +
				"text=" + act.getText(stringId)
				+ getImgUrl(word.getHelpImageName())
				+ "&url=" + getAppInStoreUrl(mContext, GameProcessor.AppUrlType.AskInOthers);

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		act.startActivity(intent);
	}

	public void doForDebug(int startWordId) {
		mWordDb.setWordGuessedForDebug(startWordId);
	}

	/**
	 * Opens the store page of this app's own package. The rated count goes up only when
	 * addAppRateCount is true, whether or not the user actually rates.
	 */
	public void doRateAction(Activity act, boolean addAppRateCount) {
		// goto app market to rate
		IntentUtil.go2MarketByPackageName(act, mContext.getPackageName());

		//mark app rated
		if (addAppRateCount) {
			SettingsCommonUtil.addAppRatedCount(mContext);
		}
	}

	/**
	 * Reads from the asset path pics/ plus name plus image postfix when content images are in
	 * assets; otherwise reads the bitmap by name through DrawableUtil.readBitMapForPerformance.
	 */
	public Bitmap getBitmapFromAssetOrResource(Context context, String bitmapName) {
		return ProjectConstants.hmIsContentImagesInAssetFolder(context) ?
			DrawableUtil.getBitmapFromAsset(context,
					TAG_Images_Folder_In_Asset + bitmapName + ProjectConstants.getImagePostfixInUrl(context)) :
			DrawableUtil.readBitMapForPerformance(context, bitmapName);
	}

	/**
	 * For the GuessTheBrand_4 and MovieQuiz_1 flavors, the app_short_desc format gets the
	 * guessed-word count and the default store URL; every other flavor gets only the URL. Each
	 * flavor's resource needs matching placeholders, because a missing argument makes
	 * String.format throw.
	 */
	public String getAppShortDescForShare() {
		String desc = mContext.getString(R.string.app_short_desc);
		if (AppConfig.isGuessTheBrand_4(mContext) || AppConfig.isMovieQuiz_1(mContext)) {
			desc = String.format(desc, queryGuessedWordCount(),
					GameProcessor.getAppInStoreUrl(mContext, AppUrlType.Default));
		}else {
			desc = String.format(desc, GameProcessor.getAppInStoreUrl(mContext, AppUrlType.Default));
		}

		return desc;
	}
}
