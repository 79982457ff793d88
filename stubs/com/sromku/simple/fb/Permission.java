package com.sromku.simple.fb;

/**
 * Stand-in for the Simple Facebook library: a permission the app asks the user for, and the kind
 * a refusal is reported by.
 */
public enum Permission {
	PUBLISH_ACTION;

	public enum Type {
		READ, PUBLISH
	}
}
