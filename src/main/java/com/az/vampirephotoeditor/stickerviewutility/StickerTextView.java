/*
 * A sticker whose content is a centred TextView. StickerView gives it moving, resizing and
 * selection, and each setter forwards to that TextView.
 */
package com.az.vampirephotoeditor.stickerviewutility;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A text sticker.
 */
public class StickerTextView extends StickerView {
	private final TextView textView;

	public StickerTextView(Context context) {
		super(context, new TextView(context));
		// Child 0 is the view passed to the superclass, added there before the handle.
		textView = (TextView) getChildAt(0);
		textView.setGravity(Gravity.CENTER);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void setTextColor(int color) {
		textView.setTextColor(color);
	}

	public void setTypeFace(Typeface typeface) {
		textView.setTypeface(typeface);
	}
}
