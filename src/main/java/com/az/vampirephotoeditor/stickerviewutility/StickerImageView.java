package com.az.vampirephotoeditor.stickerviewutility;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * A picture sticker whose transparency can be set.
 */
public class StickerImageView extends StickerView {
	private final ImageView imageView;

	public StickerImageView(Context context) {
		super(context, new ImageView(context));
		imageView = (ImageView) getChildAt(0);
	}

	public void setImageBitmap(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	/** alpha runs from 0 (clear) to 255 (opaque). */
	public void setTransparency(int alpha) {
		imageView.setImageAlpha(alpha);
	}
}
