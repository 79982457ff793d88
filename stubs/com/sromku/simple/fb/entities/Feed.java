/*
 * Its Builder collects six strings, and build copies them into final fields, with null for any
 * setter not called; the SimpleFacebook stub's publish reads none of them.
 */
package com.sromku.simple.fb.entities;

/**
 * Stand-in for the Simple Facebook library: a post of text with a link and a picture, made by its
 * Builder.
 */
public class Feed {
	final String mMessage;
	final String mName;
	final String mCaption;
	final String mDescription;
	final String mPicture;
	final String mLink;

	private Feed(Builder builder) {
		mMessage = builder.mMessage;
		mName = builder.mName;
		mCaption = builder.mCaption;
		mDescription = builder.mDescription;
		mPicture = builder.mPicture;
		mLink = builder.mLink;
	}

	public static class Builder {
		String mMessage;
		String mName;
		String mCaption;
		String mDescription;
		String mPicture;
		String mLink;

		public Builder setMessage(String message) {
			mMessage = message;
			return this;
		}

		public Builder setName(String name) {
			mName = name;
			return this;
		}

		public Builder setCaption(String caption) {
			mCaption = caption;
			return this;
		}

		public Builder setDescription(String description) {
			mDescription = description;
			return this;
		}

		public Builder setPicture(String picture) {
			mPicture = picture;
			return this;
		}

		public Builder setLink(String link) {
			mLink = link;
			return this;
		}

		public Feed build() {
			return new Feed(this);
		}
	}
}
