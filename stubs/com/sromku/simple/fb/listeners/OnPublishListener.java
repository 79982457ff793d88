package com.sromku.simple.fb.listeners;

/**
 * Stand-in for the Simple Facebook library: told the id of the post once it is published.
 */
public interface OnPublishListener {
	void onComplete(String postId);
}
