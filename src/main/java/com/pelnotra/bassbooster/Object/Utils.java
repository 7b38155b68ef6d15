/*
 * Stores and reads single values in the private SharedPreferences file "ConnectPreferences", with
 * one save/get pair per kind of value. Every method opens that same file, so all pairs share one
 * key space: a key saved as one type and read through a getter for another type makes
 * SharedPreferences throw ClassCastException. Saves use commit, which writes synchronously on the
 * calling thread, and its success flag is ignored. Getters return a fixed default for an absent
 * key: 15 for getTypeData, 100 for getGetData, 0 for the other int getters and an empty string for
 * the String getters.
 */
package com.pelnotra.bassbooster.Object;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class Utils {
	/**
	 * Stores an int; getTypeData reads it back, and so do getPosition and getIsFirst, which read
	 * ints from the same file with a default of 0.
	 */
	public static void saveType(Context context, String key,int type) {
		Log.e("Utils", "Saving:" + key + ":" + type);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, type);
		editor.commit();
	}

	public static int getTypeData(Context context,String key) {
		int type;
		Log.e("Utils", "Get:" + key);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		// An absent key gives 15, so a stored 15 and a missing key look the same to callers.
		type = settings.getInt(key, 15);
		return type;
	}
	
	public static void saveAutoID(Context context, String key,String autoId) {
		Log.d("Utils", "Saving:" + key + ":" + autoId);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, autoId);
		editor.commit();
	}

	public static String getAutoID(Context context,String key) {
		String type;
		Log.d("Utils", "Get:" + key);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		// An absent key gives an empty string, as in every String getter here, so an empty stored
		// value and a missing one cannot be told apart.
		type = settings.getString(key, "");
		return type;
	}
	
	public static void saveTitle(Context context, String key,String title) {
		Log.d("Utils", "Saving:" + key + ":" + title);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, title);
		editor.commit();
	}

	public static String getTitle(Context context,String key) {
		String title;
		Log.d("Utils", "Get:" + key);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		title = settings.getString(key, "");
		return title;
	}
	
	public static void saveIcon(Context context, String key,String iconUrl) {
		Log.d("Utils", "Saving:" + key + ":" + iconUrl);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, iconUrl);
		editor.commit();
	}

	public static String getIcon(Context context,String key) {
		String iconUrl;
		Log.d("Utils", "Get:" + key);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		iconUrl = settings.getString(key, "");
		return iconUrl;
	}
	
	public static void saveDescription(Context context, String key,String desc) {
		Log.d("Utils", "Saving:" + key + ":" + desc);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, desc);
		editor.commit();
	}

	public static String getDescription(Context context,String key) {
		String decription;
		Log.d("Utils", "Get:" + key);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		decription = settings.getString(key, "");
		return decription;
	}
	

	public static void savePosition(Context context, String key,int position) {
		Log.e("Utils", "Saving:" + key + ":" + position);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, position);
		editor.commit();
	}

	/**
	 * UtilFunctions calls this to restore PlayerConstants.SONG_NUMBER; an absent key gives 0.
	 */
	public static int getPosition(Context context,String key) {
		int position;
		Log.e("Utils", "Get:" + key);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		position = settings.getInt(key, 0);
		return position;
	}
	
	/**
	 * Stores an int exactly as savePosition does; only the method name and log text differ.
	 */
	public static void saveISFirst(Context context, String key,int position) {
		Log.e("Utils", "Saving:" + key + ":" + position);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key, position);
		editor.commit();
	}

	public static int getIsFirst(Context context,String key) {
		int position;
		Log.e("Utils", "Get:" + key);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		position = settings.getInt(key, 0);
		return position;
	}
	
	public static void saveplaylist(Context context, String key,String playlist) {
		Log.e("Utils", "Saving:" + key + ":" + playlist);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, playlist);
		editor.commit();
	}

	public static String getplaylist(Context context,String key) {
		String playlist;
		Log.e("Utils", "Get:" + key);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		playlist = settings.getString(key, "");
		return playlist;
	}

	public static String getFromUserDefaults(Context context,String key) {
		String value;
		Log.e("Utils", "Get:" + key);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences",Context.MODE_PRIVATE);
		value = settings.getString(key, "");
		return value;
	}

	/**
	 * Puts a String like the other savers, but writes no log line.
	 */
	public static void saveToUserDefaults(Context context,String key, String value) {
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Behaves the same as saveToUserDefaults: a String under key, with no log line.
	 */
	public static void saveID(Context context,String key, String value) {
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String getID(Context context, String key) {
		String facebookID;
		Log.e("Utils", "Get:"+key);

		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		facebookID = settings.getString(key, "");
		return facebookID;
	}

	/**
	 * Stores a long; reading the same key through an int getter such as getPosition throws
	 * ClassCastException, since those call getInt.
	 */
	public static void saveGetData(Context context, String key,long getData) {
		Log.e("Utils", "Saving:" + key + ":" + getData);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(key, getData);
		editor.commit();
	}

	public static long getGetData(Context context,String key) {
		long getData;
		Log.e("Utils", "Get:" + key);
		SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
		// An absent key gives 100.
		getData = settings.getLong(key, 100);
		return getData;
	}
}
