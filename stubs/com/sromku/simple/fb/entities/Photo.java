package com.sromku.simple.fb.entities;

import android.graphics.Bitmap;

/**
 * Stand-in for the Simple Facebook library: a picture to post with its name, made by its Builder.
 */
public class Photo {
	final Bitmap mImage;
	final String mName;

	private Photo(Builder builder) {
		mImage = builder.mImage;
		mName = builder.mName;
	}

	public static class Builder {
		Bitmap mImage;
		String mName;

		public Builder setImage(Bitmap image) {
			mImage = image;
			return this;
		}

		public Builder setName(String name) {
			mName = name;
			return this;
		}

		public Photo build() {
			return new Photo(this);
		}
	}
}
