package com.mimetra.encrypt;

/**
 * Decrypts the lines of the encrypted word data of other projects. This build has no decoder:
 * decrypt refuses, and only plain data files are imported.
 */
public class StringEncrypter {

	public StringEncrypter(String passcode) {
	}

	public String decrypt(String line) {
		throw new UnsupportedOperationException("No decoder for encrypted data in this build.");
	}
}
