package com.az.vampirephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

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
        assertEquals(font.measureText("iiii"), font.measureText("WWWW"), 0.01);

        AnyTextView plain = new AnyTextView(context, Robolectric.buildAttributeSet().build());
        assertNotEquals(plain.getPaint().measureText("iiii"), plain.getPaint().measureText("WWWW"), 0.01);
    }

    @Test
    public void customAdapterShowsA110SquareThumbnailOfAPictureFile() throws Exception {
        File picture = Pictures.write(new File(context.getCacheDir(), "a.jpg"), 330, 220, Color.RED, Color.BLUE, 0);
        CustomAdapter adapter = new CustomAdapter(context, new ArrayList<String>(Arrays.asList(picture.getAbsolutePath())));
        assertEquals(1, adapter.getCount());

        ImageView cell = (ImageView) adapter.getView(0, null, new FrameLayout(context)).findViewById(R.id.grid_item);
        Bitmap thumbnail = ((BitmapDrawable) cell.getDrawable()).getBitmap();
        assertEquals(110, thumbnail.getWidth());
        assertEquals(110, thumbnail.getHeight());
        assertTrue(Pictures.near(Color.RED, thumbnail.getPixel(5, 55)));
        assertTrue(Pictures.near(Color.BLUE, thumbnail.getPixel(104, 55)));
    }
}
