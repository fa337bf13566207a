package com.az.vampirephotoeditor.stickerviewutility;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Pictures and paths handed between the crop screen and the editor.
 */
public class Utility_ex {
	public static Bitmap bitmap, bits;
	public static String pth;
	public static Uri image;
}
