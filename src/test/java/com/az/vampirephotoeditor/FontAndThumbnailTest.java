/*
 * Robolectric tests that check three view pieces on real rendering. The first checks that
 * AnyTextView takes a font from its layout. The second checks that CustomAdapter turns a picture
 * path into a square thumbnail. The third checks that JumpingSpan shifts its glyphs without
 * changing its width, and that InvalidateViewOnUpdate redraws a view on each animation frame.
 * Pictures are written by the shared Pictures helper as JPEGs with a left colour and a right
 * colour.
 */
package com.az.vampirephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Native graphics mode makes text measuring, JPEG decoding and getPixel return real values, which
 * each assertion here compares.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontAndThumbnailTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void anyTextViewTakesTheAssetFontItsLayoutNamesAndKeepsItsOwnWithout() {
        AnyTextView title = (AnyTextView) LayoutInflater.from(context).inflate(R.layout.activity_main, null)
                .findViewById(R.id.title);
        // angrybirds_regular.ttf is monospaced: narrow and wide letters take the same room.
        Paint font = title.getPaint();
        // Equal widths, within 0.01, for runs of the narrowest and widest letters are the evidence
        // that the monospaced asset font is in use.
        assertEquals(font.measureText("iiii"), font.measureText("WWWW"), 0.01);

        // An empty attribute set names no font, so the view keeps the default proportional font,
        // whose "iiii" is narrower than "WWWW".
        AnyTextView plain = new AnyTextView(context, Robolectric.buildAttributeSet().build());
        assertNotEquals(plain.getPaint().measureText("iiii"), plain.getPaint().measureText("WWWW"), 0.01);
    }

    @Test
    public void customAdapterShowsA110SquareThumbnailOfAPictureFile() throws Exception {
        // The picture is 330x220 with its left half red and its right half blue.
        File picture = Pictures.write(new File(context.getCacheDir(), "a.jpg"), 330, 220, Color.RED, Color.BLUE, 0);
        CustomAdapter adapter = new CustomAdapter(context, new ArrayList<String>(Arrays.asList(picture.getAbsolutePath())));
        assertEquals(1, adapter.getCount());

        // The FrameLayout only serves as the parent the cell is inflated against.
        ImageView cell = (ImageView) adapter.getView(0, null, new FrameLayout(context)).findViewById(R.id.grid_item);
        Bitmap thumbnail = ((BitmapDrawable) cell.getDrawable()).getBitmap();
        // A 3:2 picture comes out 110x110. Row 55 is sampled 5 pixels in from each side, so the
        // red half must stay on the left and the blue half on the right.
        assertEquals(110, thumbnail.getWidth());
        assertEquals(110, thumbnail.getHeight());
        assertTrue(Pictures.near(Color.RED, thumbnail.getPixel(5, 55)));
        assertTrue(Pictures.near(Color.BLUE, thumbnail.getPixel(104, 55)));
    }

    @Test
    public void jumpingSpanDrawsItsTextShiftedAtAnUnchangedWidthAndTheAnimatorRedrawsItsView() {
        Paint paint = new Paint();
        paint.setTextSize(20);
        JumpingSpan span = new JumpingSpan();
        // The same text is drawn twice: first untranslated, then after a translation of 7 right
        // and 5 up.
        Bitmap still = draw(span, paint);
        span.setTranslationX(7);
        span.setTranslationY(-5);
        Bitmap moved = draw(span, paint);
        assertFalse(still.sameAs(moved));
        // A pixel at (x, y) in the still drawing lands at (x+7, y-5) in the moved one. So the
        // still region from (0,5) must equal the moved region from (7,0); 93 = 100-7 and 55 = 60-5
        // are the largest windows that fit in both bitmaps.
        assertTrue(Bitmap.createBitmap(still, 0, 5, 93, 55).sameAs(Bitmap.createBitmap(moved, 7, 0, 93, 55)));
        // Translation must not change the layout width: getSize equals the plain text width,
        // truncated to int.
        assertEquals((int) paint.measureText("Boo"), span.getSize(paint, "Boo", 0, 3, null));

        // A one-element array lets the anonymous view change the counter from inside invalidate.
        final int[] invalidated = {0};
        View view = new View(context) {
            @Override
            public void invalidate() {
                invalidated[0]++;
                super.invalidate();
            }
        };
        // Only 100 of the animation's 200 ms are run. More than one invalidate shows that the
        // listener fires on each frame and not just once.
        ValueAnimator animator = ValueAnimator.ofFloat(0, -5);
        animator.setDuration(200);
        animator.addUpdateListener(new InvalidateViewOnUpdate(view));
        animator.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(invalidated[0] > 1);
    }

    /** "Boo" drawn through the span at x 10 on baseline 40 of a clear 100x60 bitmap. */
    private static Bitmap draw(JumpingSpan span, Paint paint) {
        // The draw call passes x 10, top 0, baseline 40 and bottom 60 on a fully transparent
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        span.draw(new Canvas(bitmap), "Boo", 0, 3, 10, 0, 40, 60, paint);
        return bitmap;
    }
}
