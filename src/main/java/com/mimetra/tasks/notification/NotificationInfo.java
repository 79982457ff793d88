package com.mimetra.tasks.notification;

/**
 * The icons and texts of one notification type, as NotificationSettings stores them; -1 icons
 * and null texts mean the type was never set up.
 */
public class NotificationInfo {
	public int mSmallIcon;
	public int mLargeIcon;
	public String mTitle;
	public String mText;
}
