/*
 * Maps the running app flavor to flavor-specific values: layout, dialog and style resource IDs,
 * share and ask message text, font asset paths and true/false feature switches. The flavor is read
 * through AppConfig's is… checks on a Context. Every method is a static chain of those checks in
 * which the first matching branch wins, so a context that matches several branches gets the
 * earliest one. Only the two top-level layout lookups cache their result, in static fields;
 * everything else re-evaluates on each call. The message builders fill the format templates below
 * with the answer length, category, candidate letters or clean word taken from a Word.
 */
package veldetec.icon.pop.quiz.common.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;

import com.mimetra.content.AppConfig;

import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.pojo.Word;

public class ProjectConstants {
	static final String TAG = "ProjectConstants";
	
	static final String TAG_Real_Project = "tag_real_project";
	
	/**
	 * Cache for getWordQuizLayout, where -1 means not yet resolved. It is static and never reset,
	 * so once filled it holds for the life of the process, and a later call with another Context
	 * returns the first result.
	 */
	static int Res_Layout_Id_Word_Quiz = -1;
	/**
	 * Cache for getMainLayout, with the same -1 rule and lifetime as Res_Layout_Id_Word_Quiz.
	 */
	static int Res_Layout_Id_Main= -1;
	
	static final String brandFbAskTitle = "I'm stuck! Can you help to guess the logo?";
	static final String fourPics1WordFbAskTitle = "What's the word in this pictures?";
	static final String fourPics1SongFbAskTitle = "What's the song in this pictures?";
	static final String riddleFbAskTitle = "Guess The Riddle! Riddle Me That!";
	/**
	 * Positional template: %1$s takes the letter count (an int, printed as its decimal text), %2$s
	 * the category and %3$s the candidate letters. With 6, "Apps" and "ABC" it gives "Help guess
	 * the 6 letter Apps in [ABC]".
	 */
	static final String veldeTecFbAskTitle = "Help guess the %1$s letter %2$s in [%3$s]";
	/**
	 * %1$s is the guessed word and %2$s is the app title. This also applies to
	 * veldeTecShareJustGuessed.
	 */
	static final String logoQuizShareJustGuessed = "It's %1$s! I just guessed this logo in the game %2$s.\nDownload it and play with me!";
	static final String veldeTecShareJustGuessed = "It's %1$s! I just guessed this icon in the game %2$s.\nDownload it and play with me!";
	static final String carBrandFbAskTitle = "What's the car brand?";
	static final String footballLogoFbAskTitle = "What's the football logo?";
	/**
	 * The text uses %2$s (category) before %1$s (letter count), while getFacebookAskTitle passes
	 * the count first and the category second. With 5 and "Food" it reads "Guess this emoji(Food),
	 * the 5 answer-letters are in".
	 */
	static final String emojiQuizFbAskTitle = "Guess this emoji(%2$s), the %1$s answer-letters are in";

	/**
	 * Resolves the layout once and then serves it from the cache. GuessTheBrand_1/2 are tested
	 * before the group that holds GuessTheBrand_3/4, so the order of the else-if chain decides
	 * which layout a flavor gets.
	 */
	public static int getWordQuizLayout(Context con) {
		// Any value other than -1 counts as cached. The final else always assigns a value, so
		// after the first call none of the flavor checks run again.
		if(Res_Layout_Id_Word_Quiz != -1){
			return Res_Layout_Id_Word_Quiz;
		}
		if(AppConfig.isGuessTheBrand_1(con) || AppConfig.isGuessTheBrand_2(con)){
			Res_Layout_Id_Word_Quiz = R.layout.gtb_1_word_quiz_layout;
		}else if (AppConfig.is4Pics1Word_4(con)) {
			Res_Layout_Id_Word_Quiz = R.layout.f4pics_word_quiz_layout;

		}else if (AppConfig.isRiddle_1(con)) {
			Res_Layout_Id_Word_Quiz = R.layout.riddle_1_word_quiz_layout;

		} else if (AppConfig.isRiddle_2(con)) {
			Res_Layout_Id_Word_Quiz = R.layout.riddle_2_word_quiz_layout;
		
		} else if (AppConfig.is4Pics1Song_1(con)) {
			Res_Layout_Id_Word_Quiz = R.layout.f4pics1song_word_quiz_layout;
		
		} else if (AppConfig.isLogoQuizCar_2(con)
				|| AppConfig.isGuessTheBrand_3(con)
				|| AppConfig.isGuessTheBrand_4(con)
				|| AppConfig.isMovieQuiz_1(con)
				|| AppConfig.isFootballLogoQuiz_3(con)){
			Res_Layout_Id_Word_Quiz= R.layout.loqz_quiz_layout;
		}else if(AppConfig.isEmojiQuiz_1(con)){
			Res_Layout_Id_Word_Quiz= R.layout.emojiq_1_quiz_layout;
		}
		else {// General word quiz
			// Fallback for every flavor not matched above, which guarantees the cache field is
			// filled.
			Res_Layout_Id_Word_Quiz = R.layout.word_quiz_layout;

		}
		return Res_Layout_Id_Word_Quiz;
	}

	/**
	 * Uses the same resolve-once scheme as getWordQuizLayout but with its own field and groupings.
	 * GuessTheBrand_2 and LogoQuizCar_2 share one main layout, and GuessTheBrand_3 and VeldeTec_3
	 * share another.
	 */
	public static int getMainLayout(Context con) {
		if(Res_Layout_Id_Main != -1){
			return Res_Layout_Id_Main;
		}
		if (AppConfig.is4Pics1Word_4(con)) {
			Res_Layout_Id_Main = R.layout.f4pics_main;

		}else if(AppConfig.isGuessTheBrand_2(con) 
				|| AppConfig.isLogoQuizCar_2(con)){
			Res_Layout_Id_Main = R.layout.gtb_2_main;
		}else if(AppConfig.isGuessTheBrand_3(con) || AppConfig.isVeldeTec_3(con)){
			Res_Layout_Id_Main = R.layout.gtb_3_main;
		}else if(AppConfig.isRiddle_2(con)){
			Res_Layout_Id_Main = R.layout.riddle_main;
		}else if (AppConfig.isFootballLogoQuiz_3(con)) {
			Res_Layout_Id_Main = R.layout.fblq_3_main;
		}else if (AppConfig.isVeldeTec_4(con)) {
			Res_Layout_Id_Main = R.layout.icom_4_main;
		}else if (AppConfig.isGuessTheBrand_4(con)) {
			Res_Layout_Id_Main = R.layout.gtb_4_main;
		} else if (AppConfig.isMovieQuiz_1(con)) {
			Res_Layout_Id_Main = R.layout.movq_1_main;
		}else if(AppConfig.isEmojiQuiz_1(con)){
			Res_Layout_Id_Main= R.layout.emojiq_1_main;
		}else {
			Res_Layout_Id_Main = R.layout.main;

		}
		return Res_Layout_Id_Main;
	}

	/**
	 * Not cached. GuessTheBrand_4 and MovieQuiz_1 share the second item layout, EmojiQuiz_1 has
	 * its own, and all other flavors use the default.
	 */
	public static int getLogoGridAdapterLayout(Context con) {
		if(AppConfig.isGuessTheBrand_4(con) || AppConfig.isMovieQuiz_1(con)){
			return R.layout.icon_item_layout_2;

		}else if(AppConfig.isEmojiQuiz_1(con)){
			return R.layout.icon_item_layout_emoji_1;
		}
		return R.layout.icon_item_layout;
	}

	/**
	 * The same eight flavors select the _2 variant here and in getFreeCoinsDialogLayout,
	 * getStoreDialogLayout and getUnlockLevelDialogLayout. Moving a flavor to or from the _2
	 * dialog set means editing all four lists.
	 */
	public static int getOptionDialogLayout(Context con) {
		if (AppConfig.isGuessTheBrand_3(con)
				|| AppConfig.isGuessTheBrand_4(con)
				|| AppConfig.isVeldeTec_3(con)
				|| AppConfig.isVeldeTec_4(con)
				|| AppConfig.isRiddle_2(con)
				|| AppConfig.isFootballLogoQuiz_3(con)
				|| AppConfig.isMovieQuiz_1(con)
				|| AppConfig.isEmojiQuiz_1(con)
				) {
			return R.layout.dialog_option_2;
		}
		return R.layout.dialog_option;
	}

	public static int getHelperDialogLayout(Context con) {
		if (AppConfig.isRiddle_2(con)) {
			// Riddle_2 is the only flavor that gets the second helper dialog.
			return R.layout.dialog_helper_2;
		}
		return R.layout.dialog_helper;
	}

	public static int getFreeCoinsDialogLayout(Context con) {
		if (AppConfig.isGuessTheBrand_3(con)
				|| AppConfig.isGuessTheBrand_4(con)
				|| AppConfig.isVeldeTec_3(con)
				|| AppConfig.isVeldeTec_4(con)
				|| AppConfig.isRiddle_2(con)
				|| AppConfig.isFootballLogoQuiz_3(con)
				|| AppConfig.isMovieQuiz_1(con)
				|| AppConfig.isEmojiQuiz_1(con)){
			return R.layout.dialog_free_coins_2;
		}
		return R.layout.dialog_free_coins;
	}

	public static int getStoreDialogLayout(Context con) {
		if (AppConfig.isGuessTheBrand_3(con)
				|| AppConfig.isGuessTheBrand_4(con)
				|| AppConfig.isVeldeTec_3(con)
				|| AppConfig.isVeldeTec_4(con)
				|| AppConfig.isRiddle_2(con)
				|| AppConfig.isFootballLogoQuiz_3(con)
				|| AppConfig.isMovieQuiz_1(con)
				|| AppConfig.isEmojiQuiz_1(con)){
			return R.layout.dialog_store_word_2;
		}
		return R.layout.dialog_store_word;
	}

	public static int getUnlockLevelDialogLayout(Context con) {
		if (AppConfig.isGuessTheBrand_3(con)
				|| AppConfig.isGuessTheBrand_4(con)
				|| AppConfig.isVeldeTec_3(con)
				|| AppConfig.isVeldeTec_4(con)
				|| AppConfig.isRiddle_2(con)
				|| AppConfig.isFootballLogoQuiz_3(con)
				|| AppConfig.isMovieQuiz_1(con)
				|| AppConfig.isEmojiQuiz_1(con)
				){
			return R.layout.dialog_unlock_level_2;
		}
		return R.layout.dialog_unlock_level;
	}

	public static String getLevelIconName(Context con, String key) {
		if (AppConfig.isVeldeTec_1(con) || AppConfig.isVeldeTec_2(con)) {
			// Only some flavors keep the key. With key "12", VeldeTec_1 gives "_icon_12" and
			// LogoQuizCar_2 gives "_12". Riddle and Emoji ignore the key and always use one shared
			// name. Flavors not listed return the key unchanged.
			key = "_icon_" + key;
		
		} else if (AppConfig.isRiddle_1(con)
				|| AppConfig.isRiddle_2(con)
				|| AppConfig.isEmojiQuiz_1(con)){
			// This fixed name replaces the incoming key entirely, so every level in these flavors
			// resolves to the same icon name.
			key = "icon_level_unlock";
		
		} else if (AppConfig.isLogoQuizCar_2(con)
				|| AppConfig.isShadowQuiz_1(con)
				|| AppConfig.isGuessTheBrand_3(con)
				|| AppConfig.isGuessTheBrand_4(con)
				|| AppConfig.isVeldeTec_3(con)
				|| AppConfig.isVeldeTec_4(con)
				|| AppConfig.isFootballLogoQuiz_3(con)
				|| AppConfig.isMovieQuiz_1(con)
				) {
			key = "_" + key;

		}
		return key;
	}

	/**
	 * Builds a longer ask text than getFacebookAskTitle. For VeldeTec-style flavors it passes the
	 * candidate letters as one unsplit string, adds a question mark and then a sentence with the
	 * letter count. With 6, "Apps" and "ABC" the result is "Help guess the 6 letter Apps in [ABC]?
	 * It has 6 letters. Download it and play with me!". EmojiQuiz_1 uses the VeldeTec template
	 * here, not the emoji one.
	 */
	public static String getTextAskContent(Context con, Word word) {
    	String content = null;
	    if (AppConfig.is4Pics1Word_4(con)) {// 4 pics
	    	content = fourPics1WordFbAskTitle;
	    } else if (AppConfig.isRiddle_1(con) 
	    		|| AppConfig.isRiddle_2(con)) {// riddle
	    	content = riddleFbAskTitle;
	    } else if (AppConfig.isVeldeTec_1(con) || AppConfig.isVeldeTec_2(con)
	    		|| AppConfig.isShadowQuiz_1(con)
	    		|| AppConfig.isVeldeTec_3(con)
	    		|| AppConfig.isVeldeTec_4(con)
	    		|| AppConfig.isMovieQuiz_1(con)
	    		|| AppConfig.isEmojiQuiz_1(con)
	    		) {// veldeTec
	    	// Filled as getFacebookAskTitle fills it: letter count, category, candidate letters.
	    	content = String.format(veldeTecFbAskTitle, word.getAnswerStringAsListOnlyLettersAndDigits().size(),
	    			word.getSimpleCategory(con), word.getCandLettersAsString()) + "?";
	    	
	  	    // infoNum is the size of the list returned by getAnswerStringAsListOnlyLettersAndDigits,
	  	    // and it is reported as the letter count.
	  	    int infoNum = word.getAnswerStringAsListOnlyLettersAndDigits().size();
	  	    content += " It has "+ infoNum + " letters. Download it and play with me!";
	    } else if (AppConfig.is4Pics1Song_1(con)) {// 4 pics 1 song
    		content = fourPics1SongFbAskTitle;
		
    	} else if (AppConfig.isLogoQuizCar_2(con)) {
    		content = carBrandFbAskTitle;
		
    	} else if (AppConfig.isFootballLogoQuiz_3(con)) {
    		content = footballLogoFbAskTitle;
		
		} else {// default
	    	// Fallback for all flavors not matched above, so the result is never null.
	    	content = brandFbAskTitle;
		}
	    return content;
	}

	/**
	 * Returns the short title only, with no trailing question mark or letter-count sentence.
	 * EmojiQuiz_1 has its own branch here, while getTextAskContent handles it with the VeldeTec
	 * group.
	 */
	public static String getFacebookAskTitle(Context con, Word word) {
    	String msg = null;
	    if (AppConfig.is4Pics1Word_4(con)) {// 4 pics
	    	msg = fourPics1WordFbAskTitle;
	    } else if (AppConfig.isRiddle_1(con) 
	    		|| AppConfig.isRiddle_2(con)) {// riddle
	    	msg = riddleFbAskTitle;
	    } else if (AppConfig.isVeldeTec_1(con) 
	    		|| AppConfig.isVeldeTec_2(con)
	    		|| AppConfig.isShadowQuiz_1(con)
	    		|| AppConfig.isVeldeTec_3(con)
	    		|| AppConfig.isVeldeTec_4(con)
	    		|| AppConfig.isMovieQuiz_1(con)
	    		) {// veldeTec
	    	
	  	    // The letter count is the size of the answer's letters-and-digits list, so characters
	  	    // outside that list are not counted.
	  	    int infoNum = word.getAnswerStringAsListOnlyLettersAndDigits().size();
	  	    String originalCandLetter = word.getCandLettersAsString();
	  	    StringBuilder sb = new StringBuilder();
	  	    String[] candLetters = TextUtil.getEveryCharAsString(originalCandLetter);
	  	    // Each element returned by getEveryCharAsString is appended with one trailing space.
	  	    // If the helper returns one element per character, "ABC" becomes "A B C ", and the
	  	    // space before the closing bracket stays in the title.
	  	    for(int i=0; i< candLetters.length; i++){
	  	    	sb.append(candLetters[i]).append(" ");
	  	    }
	  	    msg =  String.format(veldeTecFbAskTitle, infoNum, word.getSimpleCategory(con), sb.toString());
	  	    
	    } else if (AppConfig.isEmojiQuiz_1(con)) {
	    	
	  	    int infoNum = word.getAnswerStringAsListOnlyLettersAndDigits().size();
	  	    // Only the count and the category are supplied; the candidate letters are not part of
	  	    // the emoji title.
	  	    msg =  String.format(emojiQuizFbAskTitle, infoNum, word.getSimpleCategory(con));
	    	
	    } else if (AppConfig.is4Pics1Song_1(con)) {// 4 pics 1 song
    		msg = fourPics1SongFbAskTitle;

    	} else if (AppConfig.isLogoQuizCar_2(con)) {
    		msg = carBrandFbAskTitle;

    	} else if (AppConfig.isFootballLogoQuiz_3(con)) {
    		msg = footballLogoFbAskTitle;
		
		} else {// default
	    	msg = brandFbAskTitle;
		}
	    return msg;
	}

	/**
	 * Both branches fill %1$s with the Word's clean word and %2$s with the app_title_agg string
	 * resource. They differ only in the template, which says "icon" in the first branch and "logo"
	 * in the second.
	 */
	public static String getShareJustGuessedText(Context con, Word w){
		String outText = null;
		if (AppConfig.isVeldeTec_1(con) || AppConfig.isVeldeTec_2(con) 
					|| AppConfig.isShadowQuiz_1(con)
					|| AppConfig.isVeldeTec_3(con)
					|| AppConfig.isVeldeTec_4(con)
					|| AppConfig.isMovieQuiz_1(con)
					|| AppConfig.isEmojiQuiz_1(con)
					) {
			outText = String.format(
					ProjectConstants.veldeTecShareJustGuessed, 
					w.getCleanWord(), con.getString(R.string.app_title_agg));
		}  else if (AppConfig.isGuessTheBrand_1(con)
				|| AppConfig.isGuessTheBrand_2(con)) { //GTB
			outText = String.format(
					logoQuizShareJustGuessed, 
					w.getCleanWord(), con.getString(R.string.app_title_agg));
		}else {
			// Only the VeldeTec-style and GuessTheBrand_1/2 flavors have share text. Any other
			// flavor throws, so callers must not reach this for them.
			throw new IllegalStateException("Share Just Guessd text has not been configured.");
		}
		return outText;
	}

	/**
	 * Image suffix used in URLs: ".jpg" for the two 4-pics flavors and ".png" for every other
	 * flavor.
	 */
	public static String getImagePostfixInUrl(Context con){
		return AppConfig.is4Pics1Word_4(con) 
				|| AppConfig.is4Pics1Song_1(con) ? ".jpg" : ".png";
	}

	/**
	 * This and the following hm… switches are fixed per-flavor booleans with no caching. In the
	 * positive lists, a flavor that appears in none of the checks gets false.
	 */
	public static boolean hmShowTopBarLittleBar(Context con) {
		return AppConfig.isGuessTheBrand_1(con) 
		|| AppConfig.isRiddle_1(con)
		|| AppConfig.isVeldeTec_2(con)
		|| AppConfig.isGuessTheBrand_2(con)
		|| AppConfig.isShadowQuiz_1(con)
		|| AppConfig.isGuessTheBrand_3(con)
		|| AppConfig.isVeldeTec_3(con)
		|| AppConfig.isVeldeTec_4(con)
		|| AppConfig.isFootballLogoQuiz_3(con)
		|| AppConfig.isEmojiQuiz_1(con)
		;
	}

	public static boolean hmUseSpecificAmazonStoreShortUrl(Context con) {
		return AppConfig.isVeldeTec_1(con) 
				|| AppConfig.isGuessTheBrand_2(con)
				|| AppConfig.isGuessTheBrand_1(con)
				|| AppConfig.isGuessTheBrand_3(con)
				|| AppConfig.isMovieQuiz_1(con)
				|| AppConfig.isEmojiQuiz_1(con)
				;
	}

	public static boolean hmShowCategoryInQuizPage(Context con) {
		return AppConfig.isVeldeTec_1(con) 
				|| AppConfig.isVeldeTec_2(con)
				|| AppConfig.isGuessTheBrand_2(con)
				|| AppConfig.isShadowQuiz_1(con)
				|| AppConfig.isVeldeTec_3(con)
				|| AppConfig.isVeldeTec_4(con)
				|| AppConfig.isMovieQuiz_1(con)
				|| AppConfig.isEmojiQuiz_1(con)
				;
	}

	/**
	 * Only the two early GuessTheBrand flavors and LogoQuizCar_2 show the second hint button.
	 */
	public static boolean hmShowHint2BtnInQuizPage(Context con) {
		return AppConfig.isGuessTheBrand_1(con)
						|| AppConfig.isGuessTheBrand_2(con)
						|| AppConfig.isLogoQuizCar_2(con);
	}

	public static boolean hmIs4PicsGame(Context con) {
		return AppConfig.is4Pics1Word_4(con)
				|| AppConfig.is4Pics1Song_1(con);

	}

	public static boolean hmIs4FbAndHelperButtonInInputCandPanel(Context con) {
		return AppConfig.is4Pics1Word_4(con) || AppConfig.isRiddle_2(con);
	}

	/**
	 * Riddle, 4-pics and EmojiQuiz_1 flavors are not listed, so they report no hints.
	 */
	public static boolean hmHasHintsToHelpQuiz(Context con) {
		return AppConfig.isVeldeTec_1(con)
				|| AppConfig.isGuessTheBrand_1(con)
				|| AppConfig.isVeldeTec_2(con)
				|| AppConfig.isGuessTheBrand_2(con)
				|| AppConfig.isGuessTheBrand_3(con)
				|| AppConfig.isGuessTheBrand_4(con)
				|| AppConfig.isLogoQuizCar_2(con)
				|| AppConfig.isShadowQuiz_1(con)
				|| AppConfig.isVeldeTec_3(con)
				|| AppConfig.isVeldeTec_4(con)
				|| AppConfig.isFootballLogoQuiz_3(con)
				|| AppConfig.isMovieQuiz_1(con)
				;
	}

	/**
	 * EmojiQuiz_1 counts as having an image here, yet hmShowIconImageInIconListPage returns false
	 * for it.
	 */
	public static boolean hmHasImageToQuiz(Context con) {
		return AppConfig.isVeldeTec_1(con)
				|| AppConfig.isGuessTheBrand_1(con)
				|| AppConfig.is4Pics1Word_4(con)
				|| AppConfig.isVeldeTec_2(con)
				|| AppConfig.isGuessTheBrand_2(con)
				|| AppConfig.is4Pics1Song_1(con)
				|| AppConfig.isLogoQuizCar_2(con)
				|| AppConfig.isShadowQuiz_1(con)
				|| AppConfig.isGuessTheBrand_3(con)
				|| AppConfig.isGuessTheBrand_4(con)
				|| AppConfig.isVeldeTec_3(con)
				|| AppConfig.isVeldeTec_4(con)
				|| AppConfig.isFootballLogoQuiz_3(con)
				|| AppConfig.isMovieQuiz_1(con)
				|| AppConfig.isEmojiQuiz_1(con)
				;
	}

	/**
	 * Built as a negative list, so it is true for every flavor except the three named. A flavor
	 * absent from all checks therefore gets true here, unlike the positive lists.
	 */
	public static boolean hmShowIconImageInIconListPage(Context con) {
		// game no image to solve
		return !AppConfig.isRiddle_1(con)
				&& !AppConfig.isRiddle_2(con)
				&& !AppConfig.isEmojiQuiz_1(con)
				;
	}

	/**
	 * Only 4Pics1Song_1 reads its content images from the asset folder.
	 */
	public static boolean hmIsContentImagesInAssetFolder(Context con) {
		return AppConfig.is4Pics1Song_1(con);
	}

	public static boolean hmGuessRightPanelInLettersPanel(Context con) {
		return AppConfig.isLogoQuizCar_2(con)
						|| AppConfig.isGuessTheBrand_3(con)
						|| AppConfig.isGuessTheBrand_4(con)
						|| AppConfig.isFootballLogoQuiz_3(con)
						|| AppConfig.isMovieQuiz_1(con)
						|| AppConfig.isEmojiQuiz_1(con)
				;
	}

	/**
	 * Includes GuessTheBrand_4, the one flavor for which hmHasStateIndicatingIfHasCompleteImage is
	 * true.
	 */
	public static boolean hmShowCompleteImageWhenGuessRight(Context con) {
		return AppConfig.isLogoQuizCar_2(con)
						|| AppConfig.isFootballLogoQuiz_3(con)
						|| AppConfig.isGuessTheBrand_4(con);
	}
	
	public static boolean hmHasStateIndicatingIfHasCompleteImage(Context con) {
		return AppConfig.isGuessTheBrand_4(con);
	}

	/**
	 * A flavor that returns true here advances to the next word on a continue click.
	 */
	public static boolean hmClickContinueToNextWord(Context con) {
		return AppConfig.isVeldeTec_4(con) || AppConfig.isVeldeTec_3(con)
				|| AppConfig.isGuessTheBrand_4(con)
				|| AppConfig.isMovieQuiz_1(con)
				|| AppConfig.isEmojiQuiz_1(con)
				;
	}

	/**
	 * Negative list, like hmShowIconImageInIconListPage: every flavor outside these four shows the
	 * top bar.
	 */
	public static boolean hmShowTopBarInMainActivity(Context con) {
		return !AppConfig.isVeldeTec_4(con)
				&& !AppConfig.isGuessTheBrand_4(con)
				&& !AppConfig.isMovieQuiz_1(con)
				&& !AppConfig.isEmojiQuiz_1(con)
				;
	}

	public static boolean hmHas2FbPageToLike(Context con) {
		return AppConfig.isVeldeTec_2(con)
				|| AppConfig.isGuessTheBrand_2(con)
				|| AppConfig.is4Pics1Song_1(con)
				|| AppConfig.isLogoQuizCar_2(con)
				|| AppConfig.isShadowQuiz_1(con)
				|| AppConfig.isGuessTheBrand_3(con)
				|| AppConfig.isGuessTheBrand_4(con)
				|| AppConfig.isVeldeTec_3(con)
				|| AppConfig.isVeldeTec_4(con)
				|| AppConfig.isMovieQuiz_1(con) 
				|| AppConfig.isRiddle_2(con)
				|| AppConfig.isFootballLogoQuiz_3(con)
				|| AppConfig.isEmojiQuiz_1(con)
				;
	}

	public static boolean hmUseHintDialogToShowHint(Context con) {
		return AppConfig.isGuessTheBrand_3(con)//GTB-logo-brand
						|| AppConfig.isGuessTheBrand_4(con)
						|| AppConfig.isVeldeTec_3(con)
						|| AppConfig.isVeldeTec_4(con)
						|| AppConfig.isFootballLogoQuiz_3(con)
						|| AppConfig.isMovieQuiz_1(con)
						;
	}

	/**
	 * Its three flavors are all in hmUseHintDialogToShowHint's list, so whenever this is true that
	 * switch is true as well.
	 */
	public static boolean hmOnlyOneHintAndUseHintDialogToShowHint(Context con) {
		return AppConfig.isVeldeTec_3(con)
				|| AppConfig.isVeldeTec_4(con)
				|| AppConfig.isMovieQuiz_1(con)
				;
	}

	/**
	 * Only GuessTheBrand_3 and VeldeTec_3 switch on the ask-via-Twitter path.
	 */
	public static boolean hmUseTwitterToAsk(Context con) {
		return AppConfig.isGuessTheBrand_3(con) 
				|| AppConfig.isVeldeTec_3(con); 
	}

	public static boolean hmShowOptionDialogAsActivity(Context con) {
		// Constant false for every context; the parameter is not read.
		return false;
	}

	public static boolean hmIsSqlEnced(Context con){
		// True for 4Pics1Word_4, or for Riddle_1 when the package name is anything other than
		// "app.promo". Every other flavor gives false.
		return AppConfig.is4Pics1Word_4(con)
				|| (!AppConfig.is4Pics1Word_4(con) 
						&& AppConfig.isRiddle_1(con)
						&& !con.getPackageName().equals("app.promo"));
	}

	public static boolean hmIsBlackColorForCandInputButtons(Context con) {
		return AppConfig.isGuessTheBrand_1(con)
						|| AppConfig.isVeldeTec_4(con)
				;
	}

	/**
	 * Returns a style resource ID, and the first matching group wins. VeldeTec_2 gets
	 * candButtonBoldText2 here, while setCandInputButtonsTextStyle applies normalButtonBoldText to
	 * it.
	 */
	public static int getCandInputButtonsTextStyle(Context con) {
		if(AppConfig.isShadowQuiz_1(con)
				|| AppConfig.isVeldeTec_3(con)
				|| AppConfig.isVeldeTec_4(con)
				|| AppConfig.isGuessTheBrand_4(con)
				|| AppConfig.isMovieQuiz_1(con)
				|| AppConfig.isEmojiQuiz_1(con)
				){
			return R.style.normalButtonBoldText;
		}else if(AppConfig.isGuessTheBrand_1(con)){
			return R.style.candButtonTextNoShadow;
		}else if(AppConfig.isVeldeTec_2(con)){
			return R.style.candButtonBoldText2;
		}
		
		return R.style.candButtonText;
	}

	/**
	 * Changes the given button only for the listed flavors and leaves it untouched for the rest.
	 * The typeface is set after the text appearance so the button ends up bold whatever typeface
	 * the style applies.
	 */
	public static void setCandInputButtonsTextStyle(Context con, Button btn) {
		if(AppConfig.isVeldeTec_2(con) 
				|| AppConfig.isShadowQuiz_1(con)
				|| AppConfig.isVeldeTec_3(con) 
				|| AppConfig.isVeldeTec_4(con) 
				|| AppConfig.isMovieQuiz_1(con)
				|| AppConfig.isEmojiQuiz_1(con)
				){
			btn.setTextAppearance(con, R.style.normalButtonBoldText);
			btn.setTypeface(null, Typeface.BOLD);
		}
	}

	/**
	 * Returns a font path relative to the assets folder, or null for flavors without a custom
	 * font. Callers must handle null.
	 */
	public static String getTypeFaceForGuessRight(Context con){
		if(AppConfig.isLogoQuizCar_2(con)){
			return "fonts/TitanOne-Regular.ttf";
		}else if(AppConfig.isGuessTheBrand_3(con)
				|| AppConfig.isGuessTheBrand_4(con)
				|| AppConfig.isVeldeTec_3(con)
				|| AppConfig.isMovieQuiz_1(con)
				|| AppConfig.isEmojiQuiz_1(con)
				){
			return "fonts/TamilSangamBold.ttf";
		}
		return null;
	}
	
	public static boolean hmIsLoadPopupAdOnStartScreen(Context con){
		// Constant true for every context; the parameter is not read.
		return true;
	}
	
	public static boolean showPositionInHeaderButNotSolvedCount(Context con) {
		// Riddle and EmojiQuiz_1 flavors show the position in the header instead of the solved
		// count.
		return AppConfig.isRiddle_2(con)
				|| AppConfig.isRiddle_1(con)
				|| AppConfig.isEmojiQuiz_1(con)
				;
	}
	
	public static boolean hmShowFreeCoinsDialogAsActivity(Context con) {
		return AppConfig.isGuessTheBrand_3(con)
				|| AppConfig.isGuessTheBrand_4(con)
				|| AppConfig.isVeldeTec_3(con)
				|| AppConfig.isVeldeTec_4(con)
				|| AppConfig.isRiddle_2(con)
				|| AppConfig.isFootballLogoQuiz_3(con)
				|| AppConfig.isMovieQuiz_1(con)
				|| AppConfig.isGuessTheBrand_1(con)
				|| AppConfig.isLogoQuizCar_2(con)
				|| AppConfig.isGuessTheBrand_2(con)
				|| AppConfig.isEmojiQuiz_1(con)
				;
	}

	/**
	 * The final return gives the same logo string as the first branch, so only the four VeldeTec
	 * flavors get the icon variant.
	 */
	public static int getTwitterAskStringId(Context con) {
		if(AppConfig.isGuessTheBrand_1(con) 
				|| AppConfig.isGuessTheBrand_2(con) 
				|| AppConfig.isGuessTheBrand_3(con)){
			return R.string.twitter_web_intent_ask_logo;
		}else if(AppConfig.isVeldeTec_1(con) 
				|| AppConfig.isVeldeTec_2(con) 
				|| AppConfig.isVeldeTec_3(con) 
				|| AppConfig.isVeldeTec_4(con)){
			return R.string.twitter_web_intent_ask_icon;
		}
		return R.string.twitter_web_intent_ask_logo;
	}
	
}
