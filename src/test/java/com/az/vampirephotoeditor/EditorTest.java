/*
 * Robolectric tests of the editor screen MainRoseEdt. Each test opens it on a one-colour photo
 * passed in through Utility_ex.bits, drives it with clicks and synthetic touches, and checks views
 * and the static fields in Utils. addSticker runs the real sticker picker and hands its result
 * back to the editor, and picture and centre read the sticker's pixels. Pictures.settle is called
 * after each step whose effects are checked, and Pictures.resetSingletons after each test.
 */
package com.az.vampirephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.az.vampirephotoeditor.stickerviewutility.StickerImageView;
import com.az.vampirephotoeditor.stickerviewutility.Utility_ex;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Native graphics mode gives bitmaps real pixel data, which centre and the tint checks read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Must match RoseViewAction's titles in order; the first test checks both the titles and the
     * asset folders.
     */
    static final String[] TABS = {"ears", "eyes", "face", "horn", "mouth", "other", "teeth"};
    private MainRoseEdt editor;

    @Before
    public void openEditor() {
        editor = openEditor(Color.GRAY);
    }

    /**
     * Opens the editor as the crop screen does, on a 200x150 photo of one colour; its window then
     * gains focus, as Android gives it.
     */
    static MainRoseEdt openEditor(int colour) {
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        // Set before the activity is built, so the photo is there when the editor is created.
        Utility_ex.bits = photo;
        MainRoseEdt editor = Robolectric.buildActivity(MainRoseEdt.class).setup().windowFocusChanged(true).get();
        Pictures.settle();
        return editor;
    }

    @After
    public void tearDown() throws Exception {
        // Sticker lists and ids live in static fields, and the tests expect the first sticker to
        // get id 1 and seekbar_progress to start empty.
        Pictures.resetSingletons();
    }

    /** Opens the sticker picker from the editor, taps a tile on a tab and hands the result back. */
    static StickerImageView addSticker(MainRoseEdt editor, int tab, int tile) {
        // performClick returns true only when a click listener was set on the button.
        assertTrue(editor.findViewById(R.id.btntatto).performClick());
        // getNext removes the started intent from the queue, unlike the peek used in the first
        // test.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        RoseViewAction picker = Robolectric.buildActivity(RoseViewAction.class, pick.intent).setup().get();
        // The tab is made current first so that its fragment and grid exist to be clicked.
        RoseViewAction.viewPager.setCurrentItem(tab, false);
        Pictures.settle();
        // A null view is passed, and the tile index serves as both position and id.
        page(picker, tab).performItemClick(null, tile, tile);
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are delivered to the editor as its activity result.
        shadowOf(editor).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Pictures.settle();
        // The newest sticker is the last entry in Stricker_list.
        return Utils.Stricker_list.get(Utils.Stricker_list.size() - 1);
    }

    static GridView page(RoseViewAction picker, int tab) {
        Fragment fragment = picker.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
        return (GridView) fragment.getView().findViewById(R.id.tattooGrid);
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Raw coordinates equal the given x and y, so StickerView's moves are the differences
        // between successive calls.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static Bitmap picture(StickerImageView sticker) {
        return ((BitmapDrawable) ((ImageView) sticker.getChildAt(0)).getDrawable()).getBitmap();
    }

    static int centre(StickerImageView sticker) {
        Bitmap bitmap = picture(sticker);
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void assertTint(int original, int colour, int actual) {
        // Each channel is expected near original × colour / 255 + 1, within 3. For example, an
        // original of 200 and a colour channel of 155 give 121 + 1 = 122, so values from 119 to
        // 125 pass.
        assertEquals(Color.red(original) * Color.red(colour) / 255 + 1, Color.red(actual), 3);
        assertEquals(Color.green(original) * Color.green(colour) / 255 + 1, Color.green(actual), 3);
        assertEquals(Color.blue(original) * Color.blue(colour) / 255 + 1, Color.blue(actual), 3);
    }

    @Test
    public void tappingATileOnAnyOfTheSevenTabsAddsThatStickerToThePhoto() {
        assertTrue(editor.findViewById(R.id.btntatto).performClick());
        RoseViewAction picker = Robolectric.buildActivity(RoseViewAction.class,
                shadowOf(editor).peekNextStartedActivityForResult().intent).setup().get();
        for (int tab = 0; tab < TABS.length; tab++) {
            assertEquals(TABS[tab], RoseViewAction.viewPager.getAdapter().getPageTitle(tab));
            RoseViewAction.viewPager.setCurrentItem(tab, false);
            Pictures.settle();
            assertTrue(((String) page(picker, tab).getAdapter().getItem(0)).startsWith("assets://" + TABS[tab] + "/"));
        }

        StickerImageView sticker = addSticker(editor, 2, 1);
        ViewGroup frame = (ViewGroup) editor.findViewById(R.id.fl_Editor);
        // Child 1 is the new sticker, so exactly one other view precedes it in the frame.
        assertEquals(2, frame.getChildCount());
        assertEquals(sticker, frame.getChildAt(1));
        assertEquals(1, sticker.getId());
        // Adding a sticker leaves none selected.
        assertEquals(0, Utils.view_id);
        // The colour expected at the centre of tile 1 on the face tab, which is tab 2.
        assertEquals(Color.parseColor("#BBDEFB"), centre(sticker));
    }

    @Test
    public void touchingAStickerSelectsItDraggingMovesItTheHandleResizesItAndTheFrameDeselects() {
        StickerImageView sticker = addSticker(editor, 0, 0);
        View handle = sticker.getChildAt(1);
        assertEquals(View.GONE, handle.getVisibility());

        touch(sticker, MotionEvent.ACTION_DOWN, 50, 50);
        assertEquals(1, Utils.view_id);
        assertEquals(View.VISIBLE, handle.getVisibility());
        touch(sticker, MotionEvent.ACTION_MOVE, 80, 70);
        touch(sticker, MotionEvent.ACTION_UP, 80, 70);
        // Down at (50, 50) and a move to (80, 70) add 30 and 20; the up event moves nothing.
        assertEquals(30, sticker.getTranslationX(), 0.01);
        assertEquals(20, sticker.getTranslationY(), 0.01);

        // Settled first so that getWidth reports the laid-out width.
        Pictures.settle();
        int width = sticker.getWidth();
        touch(handle, MotionEvent.ACTION_DOWN, 0, 0);
        touch(handle, MotionEvent.ACTION_MOVE, 40, 40);
        Pictures.settle();
        // A handle drag of 40 adds 40, since the result stays above twice the handle width.
        assertEquals(width + 40, sticker.getWidth());

        // Clicking the frame itself clears the selection and hides the handle.
        editor.findViewById(R.id.fl_Editor).performClick();
        assertEquals(0, Utils.view_id);
        assertEquals(View.GONE, handle.getVisibility());
    }

    @Test
    public void transparencySliderSetsTheSelectedStickersAlphaAndRefusesWithoutOne() {
        View slider = editor.findViewById(R.id.sliderview);
        editor.findViewById(R.id.btnTrans).performClick();
        // With no stickers at all, the message differs from the one given when stickers exist but
        // none is selected.
        assertEquals("Please Select Effect from Effect List!", ShadowToast.getTextOfLatestToast());

        StickerImageView sticker = addSticker(editor, 1, 0);
        editor.findViewById(R.id.btnTrans).performClick();
        assertEquals("Please Select Effect!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, slider.getVisibility());

        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);
        editor.findViewById(R.id.btnTrans).performClick();
        assertEquals(View.VISIBLE, slider.getVisibility());
        ((SeekBar) editor.findViewById(R.id.slider_view_seek_bar)).setProgress(100);
        assertEquals(100, ((ImageView) sticker.getChildAt(0)).getImageAlpha());
        assertEquals(Arrays.asList(100), Utils.seekbar_progress);

        editor.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, slider.getVisibility());
    }

    @Test
    public void colourSwatchMarksItselfAndTintsTheSelectedStickerFromItsOriginal() {
        StickerImageView sticker = addSticker(editor, 0, 0);
        int original = centre(sticker);
        int width = picture(sticker).getWidth(), height = picture(sticker).getHeight();
        touch(sticker, MotionEvent.ACTION_DOWN, 10, 10);

        editor.findViewById(R.id.Btncolor).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.colorView).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.main).getVisibility());
        LinearLayout strip = (LinearLayout) ((ViewGroup) editor.findViewById(R.id.color_list)).getChildAt(0);
        // The strip holds 25 swatches; child 1 of each is its selection mark.
        assertEquals(25, strip.getChildCount());

        strip.getChildAt(3).performClick();
        assertEquals(View.VISIBLE, ((ViewGroup) strip.getChildAt(3)).getChildAt(1).getVisibility());
        assertEquals(View.GONE, ((ViewGroup) strip.getChildAt(0)).getChildAt(1).getVisibility());
        assertTint(original, Color.parseColor("#9b23af"), centre(sticker));
        // Tinting keeps the picture's size.
        assertEquals(width, picture(sticker).getWidth());
        assertEquals(height, picture(sticker).getHeight());

        strip.getChildAt(5).performClick();
        // Checked against the untinted original, so tints replace each other instead of stacking.
        assertTint(original, Color.parseColor("#2095f2"), centre(sticker));

        editor.findViewById(R.id.color_ok).performClick();
        assertEquals(View.GONE, editor.findViewById(R.id.colorView).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.main).getVisibility());
    }

    @Test
    public void stickersTakeIdsInTurnAndEachKeepsItsOwnTransparency() {
        StickerImageView first = addSticker(editor, 0, 0);
        StickerImageView second = addSticker(editor, 0, 1);
        assertEquals(1, first.getId());
        assertEquals(2, second.getId());
        assertEquals(Arrays.asList(255, 255), Utils.seekbar_progress);

        touch(first, MotionEvent.ACTION_DOWN, 10, 10);
        touch(second, MotionEvent.ACTION_DOWN, 10, 10);
        // Touching the second sticker hides the first one's handle.
        assertEquals(View.GONE, first.getChildAt(1).getVisibility());
        editor.findViewById(R.id.btnTrans).performClick();
        SeekBar bar = (SeekBar) editor.findViewById(R.id.slider_view_seek_bar);
        bar.setProgress(60);
        // Only the entry of the selected second sticker changes.
        assertEquals(Arrays.asList(255, 60), Utils.seekbar_progress);
        assertEquals(255, ((ImageView) first.getChildAt(0)).getImageAlpha());

        touch(first, MotionEvent.ACTION_DOWN, 10, 10);
        editor.findViewById(R.id.btnTrans).performClick();
        // Reselecting the first sticker and opening the slider shows its own stored 255.
        assertEquals(255, bar.getProgress());
    }

    @Test
    public void screenIsKeptBrightOnlyWhileTheEditorShows() {
        // A second editor built without window focus; the wake lock is held only while it is
        // resumed.
        ActivityController<MainRoseEdt> shown = Robolectric.buildActivity(MainRoseEdt.class).setup();
        PowerManager.WakeLock bright = ShadowPowerManager.getLatestWakeLock();
        assertTrue(bright.isHeld());
        shown.pause();
        assertFalse(bright.isHeld());
        shown.resume();
        assertTrue(bright.isHeld());
    }

    @Test
    public void backGoesHomeAndPhotoOpensTheAlbums() {
        editor.findViewById(R.id.BtnPickImage).performClick();
        assertEquals(PhotoDisplayViewImage.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Utils.gallery);

        editor.findViewById(R.id.btnBack).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
        // The back button leaves the result code at RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
    }
}
