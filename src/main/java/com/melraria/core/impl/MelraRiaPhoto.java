/*
 * takePhoto records writePath and starts the camera or gallery activity; the host must later pass
 * that activity's result to onResult, which writes the picture there. writePath is shared between
 * the two calls, so a second takePhoto before the first result changes where that result is saved.
 * The saved path is sent as JSON through MelraRia.onResult.
 */
package com.melraria.core.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.melraria.core.MelraRia;
import com.melraria.util.MelraRiaLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes a picture for the game: takePhoto's type 1 opens the camera, any other type the gallery;
 * the picture is saved to writePath and the game is told with code 10.
 */
public class MelraRiaPhoto {

	public static final int TYPE_CAMERA = 1;
	public static final int REQUEST_CAMERA = 0x7301;
	public static final int REQUEST_GALLERY = 0x7302;

	private static MelraRiaPhoto _instance;
	private String writePath;

	public static MelraRiaPhoto getInstance() {
		if (_instance == null) {
			_instance = new MelraRiaPhoto();
		}
		return _instance;
	}

	public void takePhoto(int type, String writePath) {
		this.writePath = writePath;
		// Needs MelraRia.u7Init to have run, because the activity comes from there.
		Activity activity = MelraRia.getInstance().getActivity();
		if (type == TYPE_CAMERA) {
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
		} else {
			activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
		}
	}

	/** Saves the camera's or the gallery's picture; another request or a cancelled pick tells nothing. */
	public void onResult(int requestCode, int resultCode, Intent data) {
		if ((requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY)
				|| resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		// The file is opened, and emptied, before the picture is read; a failure after this point
		// leaves whatever was written so far.
		try (OutputStream out = new FileOutputStream(writePath)) {
			if (requestCode == REQUEST_CAMERA) {
				// Without EXTRA_OUTPUT the camera hands back its picture as a Bitmap.
				Bitmap picture = data.getParcelableExtra("data");
				picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} else {
				try (InputStream in = MelraRia.getInstance().getActivity().getContentResolver()
						.openInputStream(data.getData())) {
					// Copies the picked content's bytes as they are, with no re-encoding, so the
					// file keeps the gallery's own format.
					in.transferTo(out);
				}
			}
			// Reached only after the picture is fully written; for example, writePath
			// .../photo.jpg sends {"path":".../photo.jpg"}.
			MelraRia.getInstance().onResult(10, new JSONObject().put("path", writePath).toString());
		} catch (IOException | JSONException | RuntimeException e) {
			MelraRiaLog.e("MelraRiaPhoto", "saving the picture to " + writePath + ": " + e);
		}
	}
}
