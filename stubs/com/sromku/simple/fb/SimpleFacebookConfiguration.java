/*
 * Its Builder collects the settings, and build copies them into final fields without checking or
 * defaulting any of them; the SimpleFacebook stub reads only the app id, when it forms post ids.
 */
package com.sromku.simple.fb;

import com.facebook.SessionDefaultAudience;

/**
 * Stand-in for the Simple Facebook library: the app id, the permissions and the audience that a
 * login asks for, made by its Builder.
 */
public class SimpleFacebookConfiguration {
	final String mAppId;
	final Permission[] mPermissions;
	final SessionDefaultAudience mDefaultAudience;
	final boolean mAskForAllPermissionsAtOnce;

	private SimpleFacebookConfiguration(Builder builder) {
		mAppId = builder.mAppId;
		mPermissions = builder.mPermissions;
		mDefaultAudience = builder.mDefaultAudience;
		mAskForAllPermissionsAtOnce = builder.mAskForAllPermissionsAtOnce;
	}

	public static class Builder {
		String mAppId;
		Permission[] mPermissions;
		SessionDefaultAudience mDefaultAudience;
		boolean mAskForAllPermissionsAtOnce;

		public Builder setAppId(String appId) {
			mAppId = appId;
			return this;
		}

		public Builder setPermissions(Permission[] permissions) {
			mPermissions = permissions;
			return this;
		}

		public Builder setDefaultAudience(SessionDefaultAudience audience) {
			mDefaultAudience = audience;
			return this;
		}

		public Builder setAskForAllPermissionsAtOnce(boolean askForAll) {
			mAskForAllPermissionsAtOnce = askForAll;
			return this;
		}

		public SimpleFacebookConfiguration build() {
			return new SimpleFacebookConfiguration(this);
		}
	}
}
