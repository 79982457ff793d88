/*
 * Picks the analytics API key for the running app. getApiKey looks up the package name in map
 * first. If that misses, it looks up the project tag from AppConfig in mapProjectTag. If both
 * miss, it logs an error and returns an empty string, never null. Both tables are filled once by
 * static initializers when the class loads, in the order written, so map is complete before
 * mapProjectTag is built.
 */
package com.mimetra.util;

import android.content.Context;

import com.mimetra.content.AppConfig;

import java.util.HashMap;

public class FlurryUtil {
	static String TAG = "FlurryUtil";
	/**
	 * Keyed by package name; a repeated key would replace the earlier value. Some entries reuse
	 * another package's key by reading it back with map.get, so each referenced entry must be put
	 * first; moved above its source, such a line would store null.
	 */
	static HashMap<String, String> map = new HashMap<String, String>();
	
	static{		
		map.put("com.mimetra.logoquiz", "YOUR_FLURRY_API_KEY_01");
		map.put("com.mimetra.logoquiz.free", "YOUR_FLURRY_API_KEY_02");
		map.put("logo.quiz.car.game.free", "YOUR_FLURRY_API_KEY_03");
		map.put("com.fesdra.logoquiz.football.plus", "YOUR_FLURRY_API_KEY_04");
		map.put("com.mimetra.fblogoquiz", "YOUR_FLURRY_API_KEY_05");
		map.put("car.logo.quiz.game.free", "YOUR_FLURRY_API_KEY_06");
		map.put("com.fesdra.logoquiz.ussport", "YOUR_FLURRY_API_KEY_07");
		map.put("whats.the.word", "YOUR_FLURRY_API_KEY_08");
		map.put("four.pics.one.word.whats.the.word.g4pics1word", "YOUR_FLURRY_API_KEY_09");
		map.put("four.pics.one.word.whats.the.word.f4pics1word", "YOUR_FLURRY_API_KEY_10");
		map.put("four.pics.one.word.whats.the.word.a4pics1word", "YOUR_FLURRY_API_KEY_11");
		map.put("veldetec.icon.pop.quiz", "YOUR_FLURRY_API_KEY_12");
		map.put("guess.the.brand.logo.quiz.veldetec", "YOUR_FLURRY_API_KEY_13");
		map.put("four.pics.one.word.b4pics1word.logo.quiz", "YOUR_FLURRY_API_KEY_14");		
		map.put("com.joidlab.weaponfight.free", "YOUR_FLURRY_API_KEY_15");
		map.put("com.mimetra.nationflagquiz", "YOUR_FLURRY_API_KEY_16");
		map.put("riddle.me.that.riddles.logo.quiz.veldetec", "YOUR_FLURRY_API_KEY_17");
		map.put("veldetec.logoquiz.a4pics1word.b4pics1song.colormania.sudoku", "YOUR_FLURRY_API_KEY_18");
		map.put("logo.quiz.veldetec.guess.the.brand.a4pics1song", "YOUR_FLURRY_API_KEY_19");
		map.put("fourpics1song.a4pics1song.logo.quiz.a4pics1movie.veldetec.sudoku", "YOUR_FLURRY_API_KEY_20");
		map.put("car.logoquiz.flappybird.logosquiz.veldetec.sudoku.car.game", "YOUR_FLURRY_API_KEY_21");
		// app.promo gets the same key as the entry on the line above.
		map.put("app.promo", map.get("car.logoquiz.flappybird.logosquiz.veldetec.sudoku.car.game"));
		map.put("guess.the.shadow.play.shadow.quiz.veldetec.logoquiz.sudoku", "YOUR_FLURRY_API_KEY_22");
		map.put("game2048.a2048game.logoquiz.number.puzzle.quiz.twozerofoureight", "YOUR_FLURRY_API_KEY_23");
		// Shares the key just stored for the game2048.a2048game package.
		map.put("test.zcc.googleplay.service.tq", map.get("game2048.a2048game.logoquiz.number.puzzle.quiz.twozerofoureight"));
		map.put("guess.the.brand.logo.quiz.logos.game", "YOUR_FLURRY_API_KEY_24");
		// The .tt package shares the key of the entry above it.
		map.put("guess.the.brand.logo.quiz.logos.game.tt", map.get("guess.the.brand.logo.quiz.logos.game"));
		map.put("game2048.b2048game.twozerofoureight2048.game", "YOUR_FLURRY_API_KEY_25");
		map.put("game2048.c2048game.twozerofoureight2048.c204820482048.c2048score.flappy2048.free", "YOUR_FLURRY_API_KEY_26");
	}	
	
	// Fallback keys, looked up by the project tag value
	static HashMap<Integer, String> mapProjectTag = new HashMap<Integer, String>();
	static{	
		// Keys are AppConfig tag constants; two constants with equal values would let the later
		// put replace the earlier. This value is the same key string used for the
		// game2048.b2048game package in map.
		mapProjectTag.put(AppConfig.project_tag_2048_1, "YOUR_FLURRY_API_KEY_25");
		mapProjectTag.put(AppConfig.project_tag_veldetec_3, "YOUR_FLURRY_API_KEY_27");
		mapProjectTag.put(AppConfig.project_tag_crackscreen_1, "YOUR_FLURRY_API_KEY_28");
		mapProjectTag.put(AppConfig.project_tag_riddle_me_2, "YOUR_FLURRY_API_KEY_29");
		mapProjectTag.put(AppConfig.project_tag_football_logoquiz_3, "YOUR_FLURRY_API_KEY_30");
		mapProjectTag.put(AppConfig.project_tag_veldetec_4, "YOUR_FLURRY_API_KEY_31");
		mapProjectTag.put(AppConfig.project_tag_guessthebrand_4, "YOUR_FLURRY_API_KEY_32");
		mapProjectTag.put(AppConfig.project_tag_2048_4, "YOUR_FLURRY_API_KEY_33");
		mapProjectTag.put(AppConfig.project_tag_2048_5, "YOUR_FLURRY_API_KEY_34");
		mapProjectTag.put(AppConfig.project_tag_moviequiz_1, "YOUR_FLURRY_API_KEY_35");
		mapProjectTag.put(AppConfig.project_tag_emojiquiz_1, "YOUR_FLURRY_API_KEY_36");
		mapProjectTag.put(AppConfig.project_tag_emojiquiz_2, "YOUR_FLURRY_API_KEY_37");
		mapProjectTag.put(AppConfig.project_tag_guessthebrand_5, "YOUR_FLURRY_API_KEY_38");
	}
	
	public static String getApiKey(Context ctx) {
		String packageName = ctx.getPackageName();
		// Example: running as com.mimetra.logoquiz, the key is found here and the project tag is
		// never consulted.
		String key = map.get(packageName);	
		if(key == null){
			// Reached only when the package name has no entry in map.
			key = mapProjectTag.get(AppConfig.getProjectTagValue(ctx));	
			if(key == null){
				ALog.e(TAG, "no Flurry API Key for package: " + packageName);
				// An empty string rather than null, so callers always receive a non-null value.
				key = "";
			}
		}
		
		return key;
	}
}
