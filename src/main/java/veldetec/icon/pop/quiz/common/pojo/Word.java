/*
 * Holds one quiz puzzle: the answer text, picture names, hints, progress flags and the grid of
 * candidate letters the player picks from. The grid exists in two forms: a list of Letter objects
 * built on demand, and four strings that the ...AsString methods produce and
 * parseCandLettersFromDb reads back. getListCandLetters is the entry point. It rebuilds the list
 * from those strings when states are saved and checks that the tiles can still spell the answer;
 * otherwise it generates a fresh shuffled grid sized by getCandidateLetterSize. Values derived
 * from mWord are computed once and cached, and the object can be written to and read from a
 * Parcel.
 */
package veldetec.icon.pop.quiz.common.pojo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.mimetra.content.AppConfig;
import com.mimetra.util.ALog;

import veldetec.icon.pop.quiz.common.R;
import veldetec.icon.pop.quiz.common.util.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

public class Word implements Parcelable {
	/**
	 * Joins the per-tile values in the state strings; parseCandLettersFromDb splits on an escaped
	 * pipe because String.split takes a regular expression, in which a bare pipe means
	 * alternation.
	 */
	private static final String SEPERATOR_LETTERS = "|";

	public static final String UNIFIED_NAME_PREFIX = "_icon_";

	/**
	 * Marks a line break inside mWord; isTowRows tests for it and getCleanWordWithSpace turns it
	 * into a space.
	 */
	public static final String BREAK_LINE_TAG = "~";
	public static final String CONNECT_WORD_TAG_TO_PRESENT = " -";
	public static final String AND_TAG = "&"; 
	public static final String CONNECT_WORD_TAG = "-"; 
	public static final String PERIOD_TAG = "."; 
	public static final String COMMA_TAG = ","; 
	public static final String SINGLE_QUOTE_TAG = "'"; 
	public static final String SPACE_TAG_TO_PRESENT = "   ";
	public static final String SPACE_TAG=" ";
	
	public static final int GUESSING_NO = 0;
	public static final int GUESSING_YES = 1;
	public static final int GUESS_NO = 0;
	public static final int GUESS_YES = 1;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
	public static final int LEVEL_3 = 3;
	public static final int LEVEL_4 = 4;
	public static final int LEVEL_5 = 5;
	public static final int ENABLE_NO = 0;
	public static final int ENABLE_YES = 1;
	public static final int HINT_USE_NO = 0;
	public static final int HINT_USE_YES = 1;
	public static final int No_Stage = -1;

	//Candidate letter size
    public static final int CANDIDATE_LETTER_SIZE = 16;
    /**
     * getCandidateLetterSize chooses one of these four grid sizes from the clean word's length and
     * the app configuration.
     */
    public static final int CANDIDATE_LETTER_SIZE_BIG = 24;
    public static final int CANDIDATE_LETTER_SIZE_SMALL = 14;
    public static final int CANDIDATE_LETTER_SIZE_SMALLEST = 12;
	/**
	 * createFromParcel always constructs a plain Word, so a parcelled subclass instance comes back
	 * without its subclass overrides.
	 */
	public static final Creator<Word> CREATOR =new Creator<Word>() {
			@Override
			public Word createFromParcel(Parcel in) {
				return new Word(in);
			}

			@Override
			public Word[] newArray(int size) {
				return new Word[size];
			}
		};
	
	/**
	 * One tile of the candidate grid; mCandPos is its slot in the grid, and a freshly generated
	 * tile has mInputPos set to POS_NOT_IN.
	 */
	public static class Letter{
		public static final int STATE_CANDIDATE=1; //As candidate letter to be selected for making answer
		public static final int STATE_INPUT=2; //Already in the answer
		public static final int STATE_REVEAL=3; //Already in the answer as revealed letter
		public static final int STATE_REMOVE=4; //Removed from candidate list display
		public static final int POS_NOT_IN=-1; //The letter is not in the possition yet
		public Word mParentWord;
		public String mLetter;
		public  int mState; //indicate if the letter is a candidate letter or in the Answer
		public  int mCandPos; //the position of the letter in candidate list
		public  int mInputPos;

		protected Letter(Word parent) {
			mParentWord = parent;
		}
	}
	public static class NoLetter{
		
	}
	static final String TAG = "Word";
	private static final String[] consonants = {"b", "c", "d", "f", "g", "h", "j", 
	    "k", "l", "m", "n", "p", "q", "r", "s", "t", "v", "w", "x", "y", "z"};
    private static final String[] vowels = {"a", "e", "i", "o", "u"};

    public int mId;
	public String mWordMeta1;
	public String mWord;
	public String mPic1;
	public String mPic2;
	public String mPic3;
	public String mPic4;
	public String mPic5;
	/**
	 * Saved form of the grid: mCandLetters holds one character per tile, and the next three fields
	 * hold the pipe-joined state, candidate position and input position of the tile at the same
	 * index.
	 */
	public String mCandLetters;
	public String mLettStates;
	public String mCandLettPos;
	public String mInputPos;
	public boolean mGuessing = false;
	public int mGroup;
	public boolean mGuess = false;
	public int mLevel;
	public boolean mEnable = true;
	public int mStage = No_Stage;
	public int mScore;
	public String mCategory;
	/** The clean word contains only letters and number */
	public String mCleanWord = null;
	public String mCleanWordWithSpace = null;
	/** The hints to help understand the word which we are lookiung for */
	public String mHint1;
	public boolean mHint1Use=false;
	public String mHint2;
	public boolean mHint2Use=false;
	public String mHint3;
	public boolean mHint3Use=false;
	/** If the word has full image */
	public boolean mHasFullImg;
	/** The number of the word, or where it is in a stage */
	public int mWordIndexInStage;
	/** The question of a riddle word */
	public String mQuest1;
	/** The image name for regualar images*/
	public String mImageName = null;
	/** The image name for the complete images*/
	protected String mImageCompleteName = null;
	
    /**
     * Lazy caches built from mWord on first use; later changes to mWord do not refresh them.
     */
    private ArrayList<String>mListAnsLetters;
    private ArrayList<String>mListAnsLettersAndDigits;
	public ArrayList<Picture> mListPics;
	/**
	 * Null until getListCandLetters runs, and the ...AsString serializers below need it set.
	 */
	private ArrayList<Letter> mListCandLetters;

    public Word() {

    }

    /**
     * Booleans are stored as ENABLE_YES or ENABLE_NO ints and compared back on read. mQuest1,
     * mImageName, mWordMeta1 and mWordIndexInStage are not in the parcel, so they keep their
     * defaults here, and the caches rebuild lazily.
     */
    public Word(Parcel in) {
        // Notes: The order of setting the fields is the same as the order of
        // copying them in writeToParcel
        mId = in.readInt();
        mWord = in.readString();
        mPic1 = in.readString();
        mPic2 = in.readString();
        mPic3 = in.readString();
        mPic4 = in.readString();
        mPic5 = in.readString();
        mCandLetters = in.readString();
        mLettStates = in.readString();
        mCandLettPos = in.readString();
        mInputPos = in.readString();
        mGuessing = in.readInt() == ENABLE_YES;
        mGroup = in.readInt();
        mGuess = in.readInt() == ENABLE_YES;
        mLevel = in.readInt();
        mEnable = in.readInt() == ENABLE_YES;
        mStage = in.readInt();
        mScore = in.readInt();
        mCategory = in.readString();
        mHint1=in.readString();
        mHint1Use=in.readInt() == ENABLE_YES;
        mHint2=in.readString();
        mHint2Use=in.readInt() == ENABLE_YES;
        mHint3=in.readString();
        mHint3Use=in.readInt() == ENABLE_YES;
        mHasFullImg= (in.readInt()==ENABLE_YES);
        
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must be read at the same position in the Parcel constructor, or every
     * later value shifts.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mId);
        out.writeString(mWord);
        out.writeString(mPic1);
        out.writeString(mPic2);
        out.writeString(mPic3);
        out.writeString(mPic4);
        out.writeString(mPic5);
        out.writeString(mCandLetters);
        out.writeString(mLettStates);
        out.writeString(mCandLettPos);
        out.writeString(mInputPos);
        out.writeInt(mGuessing ? ENABLE_YES : ENABLE_NO);
        out.writeInt(mGroup);
        out.writeInt(mGuess ? ENABLE_YES : ENABLE_NO);
        out.writeInt(mLevel);
        out.writeInt(mEnable ? ENABLE_YES : ENABLE_NO);
        out.writeInt(mStage);
        out.writeInt(mScore);
        out.writeString(mCategory);
        out.writeString(mHint1); 
        out.writeInt(mHint1Use ? ENABLE_YES : ENABLE_NO);
        out.writeString(mHint2);
        out.writeInt(mHint2Use ? ENABLE_YES : ENABLE_NO);
        out.writeString(mHint3);
        out.writeInt(mHint3Use ? ENABLE_YES : ENABLE_NO);
        out.writeInt(mHasFullImg ? ENABLE_YES: ENABLE_NO );
    }
    
    /**
     * Derives and caches "_icon_" plus the id, e.g. id 42 gives "_icon_42"; a value already set in
     * mImageName is returned unchanged.
     */
    public String getImageName(){
    	if (mImageName == null){
    		mImageName = UNIFIED_NAME_PREFIX + mId;
    	}
    	return mImageName;
    }
    
    /**
     * The base word uses its main image as the help image; subclasses override this.
     */
    public String getHelpImageName(){
    	return getImageName();
    }
    
	/**
	 * Splits mWord into one-character strings, with punctuation and "~" included, and caches the
	 * list.
	 */
	public ArrayList<String> getAnswerStringAsList(){
		if (mListAnsLetters == null){
			String[] s = TextUtil.getEveryCharAsString(mWord);
			mListAnsLetters = new ArrayList<String>(Arrays.asList(s));
		}
		return mListAnsLetters;
	}

	/**
	 * The skipped set is exactly the seven tags tested below, and any other character is kept;
	 * "SPIDER-MAN" yields S, P, I, D, E, R, M, A, N.
	 */
	public  ArrayList<String>getAnswerStringAsListOnlyLettersAndDigits(){
		if (mListAnsLettersAndDigits == null){
			String[] s = TextUtil.getEveryCharAsString(mWord);
			// Skip line breaks, spaces and punctuation, keep only the letters and digits
			mListAnsLettersAndDigits = new ArrayList<String>();
			for (String l:s){
				if (l.equals(BREAK_LINE_TAG)|l.equals(CONNECT_WORD_TAG)|l.equals(" ")
						|l.equals(PERIOD_TAG)|l.equals(COMMA_TAG)|l.equals(SINGLE_QUOTE_TAG)|l.equals(AND_TAG))
					continue;
				mListAnsLettersAndDigits.add(l);
			}
		}
		return mListAnsLettersAndDigits;
	}

	/**
	 * Tiles are joined with no separator, and parseCandLettersFromDb reads them back one character
	 * per tile, so each tile must hold a single character.
	 */
	public String getCandLettersAsString() {
		StringBuilder sb = new StringBuilder();
		for (Letter l:mListCandLetters){
			sb.append(l.mLetter);
		}
		return sb.toString();
	}

	/**
	 * Produces e.g. "1|2|1" for three tiles, with no trailing separator; the two methods below use
	 * the same format.
	 */
	public String getLettStatsAsString() {
		StringBuilder sb = new StringBuilder();
		for (int i=0; i<mListCandLetters.size(); i++){
			Letter l = mListCandLetters.get(i);
			sb.append(l.mState);
			if (i<(mListCandLetters.size()-1)){
				sb.append(SEPERATOR_LETTERS);
			}
		}
		return sb.toString();
	}

	public String getCandLettPosAsString() {
		StringBuilder sb = new StringBuilder();
		for (int i=0; i<mListCandLetters.size(); i++){
			Letter l = mListCandLetters.get(i);
			sb.append(l.mCandPos);
			if (i<(mListCandLetters.size()-1)){
				sb.append(SEPERATOR_LETTERS);
			}
		}
		return sb.toString();
	}

	public String getInputPosAsString() {
		StringBuilder sb = new StringBuilder();
		for (int i=0; i<mListCandLetters.size(); i++){
			Letter l = mListCandLetters.get(i);
			sb.append(l.mInputPos);
			if (i<(mListCandLetters.size()-1)){
				sb.append(SEPERATOR_LETTERS);
			}
		}
		return sb.toString();
	}
	
	/**Need to make sure the candLetters 
	 * has all letter in the answer 
	 * in the right number, if so continue
	 */
	private boolean checkIfCorrectAnswerExistInGivenLetters(ArrayList<Letter> candletters){
		boolean correct = false;
		ArrayList<String> correctStrings = getAnswerStringAsListOnlyLettersAndDigits();
		ArrayList<String> candStrings = new ArrayList<String>(candletters.size());
		for (Letter letter : candletters){
			candStrings.add(letter.mLetter);
		}
		
		// Each answer character must be matched by a distinct tile, compared ignoring case. A
		// matched tile is removed, so "BOOK" needs two O tiles. An empty answer passes.
		int matchedCount = 0;
		for (int i = 0; i < correctStrings.size(); i++) {
			String correctLetter = correctStrings.get(i);
			int matchedIndex = -1;
			for (int j = 0; j < candStrings.size(); j++) {
				String candLetter = candStrings.get(j);
				if (candLetter.equalsIgnoreCase(correctLetter)) {
					matchedIndex = j;
					matchedCount ++;
					break;
				}
			}
			if (matchedIndex == -1){
				if (ALog.Debugable){ 
					ALog.i(TAG, "checkIfCorrectAnswerExistInGivenLetters(), the passed-in candidate letters does not match the answer - "+ correctStrings);
			    }
				// The first answer character with no remaining tile ends the check.
				return false;
			} else {
				candStrings.remove(matchedIndex);
			}
		}
		
		if (matchedCount == correctStrings.size()){
			correct = true;
			if (ALog.Debugable){ 
				ALog.i(TAG, "checkIfCorrectAnswerExistInGivenLetters(), the passed-in candidate letters match the answer - "+ correctStrings);
		    }

		}
		return correct;
	}
	
	/**
	 * With no saved states, the generated list is cached and reused. With saved states, each call
	 * builds new Letter objects from the four strings and replaces a saved grid that can no longer
	 * spell the answer with a new one.
	 */
	public ArrayList<Letter>getListCandLetters(Context context){
		if (mLettStates == null || mLettStates.trim().equals("")){
			if (mListCandLetters == null){
				mListCandLetters = creatNewCandLetters(context);
			}
		} else {
			mListCandLetters = parseCandLettersFromDb(context);
			if (!checkIfCorrectAnswerExistInGivenLetters(mListCandLetters)){
				mListCandLetters = creatNewCandLetters(context);
			}
		}
		return mListCandLetters;
	}
	
	/**
	 * Numbers tiles 0, 1, 2 and so on in shuffled order, all as candidates.
	 */
	private ArrayList<Letter> creatNewCandLetters(Context context) {
		ArrayList<Letter> ls;
		int candPos = 0;
		ArrayList<String> clts = createCandidateLetterStrings(context);
		ls = new ArrayList<Letter>(clts.size());
		for (String letter : clts) {
			Letter l = new Letter(this);
			l.mState = Letter.STATE_CANDIDATE;
			l.mLetter = letter;
			l.mCandPos = candPos;
			l.mInputPos = Letter.POS_NOT_IN;
			ls.add(l);
			candPos++;
		}
		return ls;
	}

	/**
	 * An empty mCandLetters yields a new grid. Any failure while parsing, such as a missing entry,
	 * a non-numeric value or a null position string, is logged and also answered with a freshly
	 * generated grid.
	 */
	private ArrayList<Letter> parseCandLettersFromDb(Context context) {
		ArrayList<Letter> listCandLetters;
		try {
			if (mCandLetters == null || mCandLetters.equals("")){
				listCandLetters = creatNewCandLetters(context);
			} else {
				ArrayList<String> lts = new ArrayList<String>(
						Arrays.asList(TextUtil.getEveryCharAsString(mCandLetters)));
				ArrayList<String> states = new ArrayList<String>(
						Arrays.asList(mLettStates.split("\\|")));
				ArrayList<String> candPos = new ArrayList<String>(
						Arrays.asList(mCandLettPos.split("\\|")));
				ArrayList<String> inputPos = new ArrayList<String>(
						Arrays.asList(mInputPos.split("\\|")));

				listCandLetters = new ArrayList<Letter>(lts.size());
				// The loop length comes from mCandLetters; if a split string is shorter, get
				// throws and the catch below regenerates the grid.
				for (int i = 0; i < lts.size(); i++) {
					
					Letter l = new Letter(this);
					l.mLetter = lts.get(i);
					l.mState = Integer.valueOf(states.get(i));
					l.mCandPos = Integer.valueOf(candPos.get(i));
					l.mInputPos = Integer.valueOf(inputPos.get(i));
					
					listCandLetters.add(l);
				}
			}
		} catch (Exception e) {
			ALog.e(TAG, e.getMessage());
			e.printStackTrace();
			listCandLetters = creatNewCandLetters(context);
		}
		return listCandLetters;
	}

	/**
	 * The 4Pics1Word_4 configuration always gets the smallest grid. Otherwise the checks run from
	 * the loosest length to the tightest, so the last match wins. Length 20 gives 24, length 12
	 * gives 16, and length 5 gives 14, or 12 in the riddle configurations. A length over 24
	 * matches none and keeps 16.
	 */
	public int getCandidateLetterSize(Context context) {
		int candidateLetterSize = CANDIDATE_LETTER_SIZE;
		
		if (AppConfig.is4Pics1Word_4(context)){
			return CANDIDATE_LETTER_SIZE_SMALLEST;
		}
		
		mCleanWord = getCleanWord();

		if (mCleanWord.length() <= CANDIDATE_LETTER_SIZE_BIG) {
			candidateLetterSize = CANDIDATE_LETTER_SIZE_BIG;
		}
		if (mCleanWord.length() <= CANDIDATE_LETTER_SIZE) {
			candidateLetterSize = CANDIDATE_LETTER_SIZE;
		}
		if (mCleanWord.length() <= 10) {
			if(AppConfig.isRiddle_1(context) || AppConfig.isRiddle_2(context)){
				candidateLetterSize = CANDIDATE_LETTER_SIZE_SMALLEST;
			}else {
				candidateLetterSize = CANDIDATE_LETTER_SIZE_SMALL;
			}
		}
		if (mCleanWord.length() <= 6) {
			if(AppConfig.isRiddle_1(context) || AppConfig.isRiddle_2(context)){
				candidateLetterSize = CANDIDATE_LETTER_SIZE_SMALLEST;
			}else {
				candidateLetterSize = CANDIDATE_LETTER_SIZE_SMALL;
			}
		}
		return candidateLetterSize;
	}
	
	/**
	 * Joins the filtered answer list, e.g. "NEW~YORK" gives "NEWYORK"; the result is cached after
	 * the first call.
	 */
	public String getCleanWord(){
		if (mCleanWord == null){
			ArrayList<String> words = getAnswerStringAsListOnlyLettersAndDigits();
			mCleanWord = TextUtil.getStringFromArrayList(words);
		}
		return mCleanWord;
	}
	
	/**
	 * Removes each "-~" so that a word hyphenated across a line break joins up again, then turns
	 * each remaining "~" into a space: "SPIDER-~MAN" gives "SPIDERMAN" and "NEW~YORK" gives "NEW
	 * YORK".
	 */
	public String getCleanWordWithSpace(){
		if (mCleanWordWithSpace == null){
			String tmp = mWord.replaceAll(CONNECT_WORD_TAG+BREAK_LINE_TAG, "");
			tmp = tmp.replaceAll(BREAK_LINE_TAG, SPACE_TAG);
			mCleanWordWithSpace = tmp;
		}
		return mCleanWordWithSpace;
	}

	/**
	 * Pads the answer letters up to the grid size with random fillers, half (rounded down) from
	 * vowels and the rest from consonants, then shuffles. Size 14 with "APPLE": 9 fillers, 4
	 * vowels plus 5 consonants; an answer longer than the grid gets none. All letters are
	 * upper-cased.
	 */
	private ArrayList<String> createCandidateLetterStrings(Context context) {
		mCleanWord = getCleanWord();
		int letter2Get;
		String[] canLettersArray;
		ArrayList<String> canLetters;
		int candidateLetterSize = getCandidateLetterSize(context);

		letter2Get = Math.max(0, candidateLetterSize - mCleanWord.length());
		int count2GetVowels = letter2Get/2;
		int count2GetConsonants = letter2Get - count2GetVowels;
		String[] candidateVowels = getRandomStrings(vowels, count2GetVowels);
		String[] candidateConsonants = getRandomStrings(consonants, count2GetConsonants);

		// Answer tiles come from the clean word, so punctuation and line-break marks never appear
		// in the grid.
		String[] answer = TextUtil.getEveryCharAsString(mCleanWord);
		canLettersArray = new String[candidateVowels.length + candidateConsonants.length + answer.length];

		int aIndex = 0;
		for (int i = 0; i < candidateVowels.length; i++) {
			canLettersArray[aIndex] = candidateVowels[i].toUpperCase();
			aIndex++;
		}
		for (int i = 0; i < candidateConsonants.length; i++) {
			canLettersArray[aIndex] = candidateConsonants[i].toUpperCase();
			aIndex++;
		}
		for (int i = 0; i < answer.length; i++) {
			canLettersArray[aIndex] = answer[i].toUpperCase();
			aIndex++;
		}
		canLetters = new ArrayList<String>(Arrays.asList(canLettersArray));
		// Shuffles with a default random source, so each freshly generated grid gets a different
		// order.
		Collections.shuffle(canLetters);
		return canLetters;
	}

	/**
	 * This method return count random Strings from the Strings source
	 * @param source
	 * @param count
	 * @return
	 */
	private static String[] getRandomStrings(String[] source, int count) {
		String[] s = new String[count];
		Random r = new Random();
		for (int i = 0; i < count; i++) {
			int index2Get = r.nextInt(source.length);
			s[i] = source[index2Get];
		}
		return s;
	}

	/**
	 * True when mWord contains the "~" line-break tag.
	 */
	public boolean isTowRows() {
		return (mWord.indexOf(Word.BREAK_LINE_TAG)!=-1);
	}

	/**
	 * The base class has no question; WordRiddle overrides this to return mQuest1.
	 */
	public String getQuest(){
		throw new IllegalStateException("Wrong state! This method should be in the object of WordRiddle!");
	}

	/**
	 * Derives and caches "_icon_" plus the id plus "_c", e.g. "_icon_42_c".
	 */
	public String getImageCompleteName() {
		if (mImageCompleteName == null){
			mImageCompleteName = UNIFIED_NAME_PREFIX + mId + "_c";
		}
		return mImageCompleteName;
	}
	
	/**
	 * A null category falls back to the celebrity label. Otherwise the lower-cased category is
	 * matched by prefix in order: "Countries" hits "countr", and "tv" maps to the film label. A
	 * category matching no prefix is returned lower-cased as it is.
	 */
	public String getSimpleCategory(Context context) {
		String category=null;
		if (mCategory == null) {
			category = context.getString(R.string.category_celebrity);
		} else {
			category = mCategory.toLowerCase();
			if (category.startsWith("famous")){
				category = context.getString(R.string.category_celebrity);
			} else if (category.startsWith("tv")){
				category = context.getString(R.string.category_film);
			} else if (category.startsWith("city")){
				category = context.getString(R.string.category_city);
			} else if (category.startsWith("countr")){
				category = context.getString(R.string.category_country);
			} else if (category.startsWith("brand")){
				category = context.getString(R.string.category_brand);
			}else if (category.startsWith("character")){
				category = context.getString(R.string.category_character);
			}
		}
		return category;
	}
}
