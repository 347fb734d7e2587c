/*
 * Static bitmap helpers: scaling to an exact size, and turning a gallery Uri into a file path.
 */
package com.tordefen.activity.ui.other.lock;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片工具
 */
public class BitmapUtil {

	/**
	 * 缩放图片到指定宽高
	 */
	public static Bitmap zoom(Bitmap bitmap, float w, float h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Each axis is scaled independently, so aspect ratio is not kept; scaling 200x100 to 50x50
		// uses factors 0.25 and 0.5.
		matrix.postScale(w / width, h / height);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * 由相册返回的Uri得到图片文件路径，得不到时返回null
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri yields its path directly, and a content Uri is resolved through the
		// MediaStore DATA column. Any other scheme, an empty cursor or an exception during the
		// query returns null, and the cursor is always closed.
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, projection, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return null;
	}
}
