/*
 * Exposes password-based AES encryption as an App Inventor non-visible component: Salt makes a
 * random salt string, Encrypt derives keys from a password and that salt and returns the
 * ciphertext, IV and MAC as one string, and Decrypt parses such a string and reverses it with the
 * same password and salt. Each block reports empty-argument checks and caught exceptions as its
 * returned text instead of throwing, so a caller gets either a result or a message in the same
 * string.
 */
package com.cyreza;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.appinventor.components.annotations.DesignerComponent;
import com.google.appinventor.components.annotations.SimpleFunction;
import com.google.appinventor.components.annotations.SimpleObject;
import com.google.appinventor.components.annotations.UsesLibraries;
import com.google.appinventor.components.common.ComponentCategory;
import com.google.appinventor.components.runtime.AndroidNonvisibleComponent;
import com.google.appinventor.components.runtime.Component;
import com.google.appinventor.components.runtime.ComponentContainer;
import com.tozny.crypto.android.AesCbcWithIntegrity;

// This extension provides simple access to AES encryption and decryption with an integrity check.
@DesignerComponent(
	version = TaifunAES.VERSION, 
	description = "AES Encryption/Decryption Extension. Version 2 as of 2017-01-27 for App Inventor version nb153 and Companion version 2.39.", 
	category = ComponentCategory.EXTENSION, 
	nonVisible = true, 
	iconName = "https://icons.example/images/icon16.png")
@SimpleObject(external=true)
@UsesLibraries(libraries = "aes-crypto.jar")
public class TaifunAES extends AndroidNonvisibleComponent implements Component {
	
	/**
	 * Feeds the version field of the DesignerComponent annotation above, so the two stay in step.
	 */
	public static final int VERSION = 2;
	private static final String LOG_TAG = "TaifunAES";
	private Context context;
	private final Activity activity;
	
	public TaifunAES(ComponentContainer container) {
		super(container.$form());
		context = container.$context();
		activity = container.$context();
		
		Log.d(LOG_TAG, "TaifunAES Created");
	}
	
	// Salt generation.
	@SimpleFunction(description = "Generate Salt.")
	public String Salt(String password) {
		Log.d(LOG_TAG, "Salt");

		String result = "";

		// The password is only checked for emptiness; the generated salt does not depend on it. A
		// null password throws NullPointerException here, outside the try.
		if (password.equals("")) {
			result = "The password parameter must not be empty.";
		} else {
			try {
				byte[] salt = AesCbcWithIntegrity.generateSalt();
				// The string form returned here is what Encrypt and Decrypt expect as their salt
				// argument.
				result = AesCbcWithIntegrity.saltString(salt);
			} catch (Exception ex) {
				String message = ex.getMessage();
				Log.e(LOG_TAG, message, ex);
				ex.printStackTrace();
				// The exception message becomes the return value, so errors look like ordinary
				// text to the caller; getMessage may also return null.
				result = message;
			}
		}

		return result;
	}
	
	// Encrypt and integrity method.
	@SimpleFunction(description = "Encrypt.")
	public String Encrypt(String password, String salt, String message) {
		Log.d(LOG_TAG, "Encrypt");

		String result = "";

		// Salt is checked before password, so when both are empty only the salt message comes
		// back. Null arguments throw here, outside the try.
		if (salt.equals("")) {
			result = "The salt parameter must not be empty.";
		} else if (password.equals("")) {
			result = "The password parameter must not be empty.";
		} else {
			try {
				// Keys come from the password and salt together; Decrypt must be given the same
				// two values to derive matching keys.
				AesCbcWithIntegrity.SecretKeys keys = AesCbcWithIntegrity.generateKeyFromPassword(password, salt);
				
				AesCbcWithIntegrity.CipherTextIvMac cipherTextIvMac = AesCbcWithIntegrity.encrypt(message, keys);

				// This string form of ciphertext, IV and MAC is exactly what Decrypt parses back.
				result = cipherTextIvMac.toString();
			} catch (Exception ex) {
				String errorMessage = ex.getMessage();
				Log.e(LOG_TAG, errorMessage, ex);
				ex.printStackTrace();
				result = errorMessage;
			}
		}

		return result;
	}
	
	// Decrypt and integrity check.
	@SimpleFunction(description = "Decrypt.")
	public String Decrypt(String password, String salt, String encrypted) {
		Log.d(LOG_TAG, "Decrypt");

		String result = "";

		if (salt.equals("")) {
			result = "The salt parameter must not be empty.";
		} else if (password.equals("")) {
			result = "The password parameter must not be empty.";
		} else {
			try {
				AesCbcWithIntegrity.SecretKeys keys = AesCbcWithIntegrity.generateKeyFromPassword(password, salt);
				
				// Parses a string made by Encrypt; malformed text raises an exception that the
				// catch below turns into the returned message.
				AesCbcWithIntegrity.CipherTextIvMac cipherTextIvMac = new AesCbcWithIntegrity.CipherTextIvMac(encrypted);

				// decryptString verifies the MAC before decrypting, so a wrong password or salt,
				// or altered text, ends in the catch block rather than yielding output.
				result = AesCbcWithIntegrity.decryptString(cipherTextIvMac, keys);
			} catch (Exception ex) {
				String message = ex.getMessage();
				Log.e(LOG_TAG, message, ex);
				ex.printStackTrace();
				result = message;
			}
		}

		return result;
	}
	
}
