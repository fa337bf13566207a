package com.az.vampirephotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a picture from a content URI or a file and turns it upright, through BitmapCompression.
 */
public class Bitsadjuster {

	/**
	 * Decodes the picture behind the URI to fit maxSize on both sides and turns it upright.
	 */
	public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, int maxSize) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream in = context.getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		options.inSampleSize = BitmapCompression.sampleSize(options, maxSize, maxSize);
		options.inJustDecodeBounds = false;
		in = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		in = context.getContentResolver().openInputStream(uri);
		int orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
		in.close();
		return BitmapCompression.rotateBitmapnew(bitmap, orientation);
	}

	public static Bitmap decodeFile(File file, int reqHeight, int reqWidth) {
		return BitmapCompression.decodeFile(file, reqHeight, reqWidth);
	}

	/**
	 * Turns the bitmap decoded from the file by that file's EXIF orientation.
	 */
	public static Bitmap adjustImageOrientation(File file, Bitmap bitmap) {
		try {
			ExifInterface exif = new ExifInterface(file.getAbsolutePath());
			return BitmapCompression.rotateBitmapnew(bitmap,
					exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
		} catch (IOException e) {
			return bitmap;
		}
	}
}
