/*
 * Bitmap helpers for the user avatar. readUserIcon loads userIcon.png from the cache directory; if
 * it is missing or cannot be decoded, it crops the default avatar resource with toRoundBitmap.
 * zoom rescales any bitmap to a given width and height.
 */
package com.tordefen.activity.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.tordefen.activity.R;

import java.io.File;

/**
 * 图片工具: 读取缓存头像、圆形裁剪、缩放
 */
public class ImageUtil {

	/**
	 * 读取缓存目录下的头像 userIcon.png, 没有时用默认头像
	 */
	public static Bitmap readUserIcon(Context context) {
		File file = new File(context.getCacheDir(), "userIcon.png");
		Bitmap bitmap = null;
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		}
		// decodeFile yields null when the file cannot be decoded, so a damaged cache file also
		// falls back. Only the default icon is cropped round here; a cached file is returned as
		// stored.
		if (bitmap == null) {
			bitmap = toRoundBitmap(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.default_user_icon));
		}
		return bitmap;
	}

	/**
	 * 裁成圆形 (以短边为直径, 居中)
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The circle uses the shorter side, centred on the longer one. For example, 200x100 gives
		// size 100, left 50 and top 0, so the middle 100x100 square is used.
		int size = Math.min(width, height);
		int left = (width - size) / 2;
		int top = (height - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// With SRC_IN the bitmap is kept only where the circle was already painted, so the corners
		// outside it stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size),
				new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * 缩放到指定宽高
	 */
	public static Bitmap zoom(Bitmap bitmap, float w, float h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Width and height are scaled independently, so the aspect ratio is not kept. For example,
		// 200x100 zoomed to 50x50 scales by 0.25 and 0.5.
		matrix.postScale(w / width, h / height);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}
}
