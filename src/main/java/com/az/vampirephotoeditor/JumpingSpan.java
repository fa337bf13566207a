package com.az.vampirephotoeditor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws its text shifted by the translation values while its measured width stays the same, so the
 * surrounding text does not reflow as it moves.
 */
public class JumpingSpan extends ReplacementSpan {
    private float translationX = 0;
    private float translationY = 0;

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        //All that matters here is the text size
        return (int) paint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        //Simply change the position where we're going to draw the text
        canvas.drawText(text, start, end, x + translationX, y + translationY, paint);
    }

    /**
     * The setters only store the offset. The host view must redraw to show the change, for example
     * through InvalidateViewOnUpdate.
     */
    public void setTranslationX(float value) {
        translationX = value;
    }

    public void setTranslationY(float value) {
        translationY = value;
    }
}
