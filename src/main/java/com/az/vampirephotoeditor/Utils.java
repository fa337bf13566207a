/*
 * Holds static fields that screens set and read in place of intent extras. They last as long as
 * the process, so a value stays until some screen overwrites it. setTypeface loads a font from the
 * assets, named by a layout attribute.
 */
package com.az.vampirephotoeditor;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.TextView;

import com.az.vampirephotoeditor.stickerviewutility.StickerImageView;
import com.az.vampirephotoeditor.stickerviewutility.StickerTextView;

import java.util.ArrayList;

/**
 * Static state that the screens hand to each other.
 */
public class Utils {
	public static boolean gallery, camera, isMaxSelect;
	public static Uri selectedImageUri;
	public static ArrayList<Uri> uri = new ArrayList<Uri>();
	/**
	 * view_id holds the id of the selected sticker; StickerView sets it on touch, and EditorTest
	 * expects 0 when no sticker is selected.
	 */
	public static int imagePo, AllP, selected, multiPickCount, colopo, fono, view_id, pos, positions, counter;
	public static String str, SelectedTattooName, fontFileName, photoSource;
	public static Bitmap bm, bm1;
	public static ArrayList<StickerImageView> Stricker_list = new ArrayList<StickerImageView>();
	public static ArrayList<StickerTextView> Stricker_text_list = new ArrayList<StickerTextView>();
	/**
	 * One transparency value per picture sticker, in the order the stickers were added, 255 for a
	 * new one as EditorTest checks.
	 */
	public static ArrayList<Integer> seekbar_progress = new ArrayList<Integer>();
	public static String[] imgUrls;
	public static ArrayList<String> urllist = new ArrayList<String>();

	/**
	 * Sets the font named by the view's typefaceAsset attribute from the app's assets. A view
	 * without the attribute keeps its font.
	 */
	public static void setTypeface(AttributeSet attrs, TextView textView) {
		TypedArray array = textView.getContext().obtainStyledAttributes(attrs, R.styleable.AnyTextView);
		String fontFile = array.getString(R.styleable.AnyTextView_typefaceAsset);
		array.recycle();
		if (fontFile != null) {
			textView.setTypeface(Typeface.createFromAsset(textView.getContext().getAssets(), fontFile));
		}
	}
}
