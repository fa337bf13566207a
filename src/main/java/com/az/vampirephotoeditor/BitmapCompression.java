package com.az.vampirephotoeditor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;

/**
 * Decodes picture files to fit a size and turns them upright by their EXIF orientation.
 */
public class BitmapCompression {

	/**
	 * Decodes the file at the smallest power-of-two sample size that fits it in reqWidth x
	 * reqHeight.
	 */
	public static Bitmap decodeFile(File file, int reqHeight, int reqWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		options.inSampleSize = sampleSize(options, reqHeight, reqWidth);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}

	/**
	 * The smallest power of two that brings the bounds read into options within the size given.
	 */
	static int sampleSize(BitmapFactory.Options options, int reqHeight, int reqWidth) {
		int sample = 1;
		while (options.outHeight / sample > reqHeight || options.outWidth / sample > reqWidth) {
			sample *= 2;
		}
		return sample;
	}

	/**
	 * Turns the bitmap by the EXIF orientation 90, 180 or 270; any other value leaves it as it is.
	 */
	public static Bitmap rotateBitmapnew(Bitmap bitmap, int exifOrientation) {
		int degrees;
		switch (exifOrientation) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			degrees = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			degrees = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			degrees = 270;
			break;
		default:
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
