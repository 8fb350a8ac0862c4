/*
 * file and uri name the same download, update.apk in the cache directory: once as a file for
 * UpdateAPK to write, once as the content URI given to the installer. The provider only serves
 * that file for reading; query, insert, delete and update do nothing.
 */
package com.melraria.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the package installer read the downloaded update APK (declared in the manifest with the
 * authority "<package>.apk").
 */
public class ApkProvider extends ContentProvider {

	private static final String APK_NAME = "update.apk";

	static File file(Context context) {
		return new File(context.getCacheDir(), APK_NAME);
	}

	static Uri uri(Context context) {
		// For package com.gj.lt this gives authority com.gj.lt.apk and path update.apk, which must
		// match the authority declared for this provider.
		return Uri.parse("content://" + context.getPackageName() + ".apk/" + APK_NAME);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Ignores uri and mode and always opens the one APK read-only; if the file is absent,
		// ParcelFileDescriptor.open throws FileNotFoundException.
		return ParcelFileDescriptor.open(file(getContext()), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return UpdateAPK.APK_TYPE;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
