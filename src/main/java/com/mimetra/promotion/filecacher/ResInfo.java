/*
 * Holds one res_cache_info row; a new instance starts as not cached with the current time as its
 * creation date, until markCacheFinish changes the state.
 */
package com.mimetra.promotion.filecacher;

import com.mimetra.util.DateUtil;

public class ResInfo {
	public static final int STATE_NOT_CACHE_YET = 0;
	public static final int STATE_CACHE_FINISH = 1;

	long mDbId;
	String mResName;
    String mResUrl;
    String mResLocalPath;
    int mStoragePosition;
    int mCacheState = STATE_NOT_CACHE_YET;
    String mCreateDate;
    
    public ResInfo() {
    	mCreateDate = DateUtil.getCurrentTimeString();
    }
    
	public void markCacheFinish() {
		mCacheState = STATE_CACHE_FINISH;
	}
}
