/*
 * Holds one promoted app's package, priority, name and flags. The state constants 0 to 3 follow
 * the order in which DownloadAppPromoMgr advances them.
 */
package com.mimetra.promotion.simple;

public class PromoInfo {
	
	public static final int STATE_NOT_INSTALL = 0;
	public static final int STATE_TO_INSTALL = 1;
	public static final int STATE_INSTALLED_NOT_AWARDED = 2;
	public static final int STATE_INSTALLED_AND_AWARDED = 3;
	
	public String mPackage;
	public int mPriority;
	public String mAppName;
	public boolean mShouldAward;
	public boolean mHasPromoted;
}
