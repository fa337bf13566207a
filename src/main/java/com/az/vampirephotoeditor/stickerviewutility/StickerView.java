/*
 * The frame holds the content view and a resize handle at its bottom-right corner. Two Drag
 * listeners share lastX and lastY: the one on the frame moves the sticker by translation, and the
 * one on the handle changes its layout size. Both select the sticker on ACTION_DOWN. The border is
 * drawn only while the handle is visible, so handle visibility is the selection state.
 */
package com.az.vampirephotoeditor.stickerviewutility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.az.vampirephotoeditor.Utils;
import com.az.vampirephotoeditor.mediasupport.AndroidUtilites;

/**
 * A sticker on the editor's frame. Touching it selects it (Utils.view_id becomes its id) and shows
 * its border and resize handle; dragging it moves it, and dragging the handle resizes it.
 */
public abstract class StickerView extends FrameLayout {
	private final View handle;
	private final Paint borderPaint = new Paint();
	private String ownerId;
	private float lastX, lastY;

	protected StickerView(Context context, View mainView) {
		super(context);
		int size = AndroidUtilites.dp(120), handleSize = AndroidUtilites.dp(24);
		setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
		setWillNotDraw(false);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(AndroidUtilites.dp(2));
		borderPaint.setColor(Color.WHITE);
		LayoutParams mainParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Insetting the content by half a handle on every side leaves room for the handle and for
		// the border, which dispatchDraw draws at that same inset.
		mainParams.setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
		addView(mainView, mainParams);
		handle = new View(context);
		handle.setBackgroundColor(Color.rgb(33, 150, 243));
		// Added second, so the handle is child 1 and draws over the content.
		addView(handle, new LayoutParams(handleSize, handleSize, Gravity.BOTTOM | Gravity.RIGHT));
		setOnTouchListener(new Drag(false));
		handle.setOnTouchListener(new Drag(true));
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public void hideButtonAndBorder() {
		setBorder(false);
	}

	private void setBorder(boolean shown) {
		handle.setVisibility(shown ? View.VISIBLE : View.GONE);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (handle.getVisibility() == View.VISIBLE) {
			int inset = handle.getWidth() / 2;
			canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, borderPaint);
		}
	}

	/** Selects this sticker alone. */
	private void select() {
		ViewGroup parent = (ViewGroup) getParent();
		// The parent must be a ViewGroup; only StickerView siblings lose their border.
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) instanceof StickerView) {
				((StickerView) parent.getChildAt(i)).hideButtonAndBorder();
			}
		}
		setBorder(true);
		Utils.view_id = getId();
	}

	private class Drag implements OnTouchListener {
		private final boolean resize;

		Drag(boolean resize) {
			this.resize = resize;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Computed on every event. On ACTION_DOWN the result is ignored and lastX and lastY
			// are reset below, so the first move is measured from the press. A press at raw (50,
			// 50) followed by a move to (80, 70) adds 30 and 20 to the translation.
			float dx = event.getRawX() - lastX, dy = event.getRawY() - lastY;
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				select();
			} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
				if (resize) {
					ViewGroup.LayoutParams params = getLayoutParams();
					// A sticker never gets smaller than twice the handle on either side; for
					// example, a width of 300 dragged by 40 becomes 340.
					params.width = Math.max(handle.getWidth() * 2, getWidth() + (int) dx);
					params.height = Math.max(handle.getHeight() * 2, getHeight() + (int) dy);
					setLayoutParams(params);
				} else {
					setTranslationX(getTranslationX() + dx);
					setTranslationY(getTranslationY() + dy);
				}
			}
			lastX = event.getRawX();
			lastY = event.getRawY();
			return true;
		}
	}
}
