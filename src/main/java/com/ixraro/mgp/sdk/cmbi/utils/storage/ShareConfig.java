/*
 * Wraps one named SharedPreferences file, opened once in the constructor, with typed getters and
 * writers for subclasses. Each getter returns defValue when the key is absent. Each commit method
 * opens a fresh editor, puts one value and calls commit, which writes synchronously, and its
 * boolean result is discarded.
 */
package com.ixraro.mgp.sdk.cmbi.utils.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareConfig{

	private SharedPreferences mPreferences;

	public ShareConfig(Context context, String name, int mode) {
		mPreferences = context.getSharedPreferences(name, mode);
	}

	/**
	 * Exposes a raw editor for batching several writes; nothing is saved until the caller calls
	 * commit or apply on it.
	 */
	public SharedPreferences.Editor edit() {
		return mPreferences.edit();
	}

	/**
	 * Like the other getters, this throws ClassCastException if the key holds a value of another
	 * type.
	 */
	protected boolean getBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	protected int getInt(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	protected long getLong(String key, long defValue) {
		return mPreferences.getLong(key, defValue);
	}


	protected float getFloat(String key, float defValue) {
		return mPreferences.getFloat(key, defValue);
	}

	protected String getString(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	protected void commitBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	protected void commitInt(String key, int value) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	protected void commitLong(String key, long value) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putLong(key, value);
		editor.commit();
	}

	protected void commitFloat(String key, float value) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	protected void commitString(String key, String value) {
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

}
