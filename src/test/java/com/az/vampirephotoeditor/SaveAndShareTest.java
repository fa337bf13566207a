/*
 * Robolectric tests of saving an edited photo and of the share screen. Helpers from EditorTest
 * open the editor on a grey photo and place stickers. FakeMediaStore is installed so the saved
 * file's media store row can be queried afterwards. The tests check the file written, the toast,
 * the next screen and a failed save. They also check the share intent, whose content URI must read
 * back the saved bytes, and CropBitmapTransparency's box around non-transparent pixels.
 */
package com.az.vampirephotoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.az.vampirephotoeditor.stickerviewutility.StickerImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveAndShareTest {

    @After
    public void tearDown() throws Exception {
        Pictures.resetSingletons();
    }

    @Test
    public void saveWritesThePhotoWithItsStickerRegistersItAndOpensTheShareScreen() {
        // The store is installed before the editor opens, so the save's registration lands in a
        // table the test can query.
        FakeMediaStore.install();
        MainRoseEdt editor = EditorTest.openEditor(Color.GRAY);
        EditorTest.addSticker(editor, 2, 1);
        editor.findViewById(R.id.btnSave).performClick();

        Intent opened = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveandshareFragment.class.getName(), opened.getComponent().getClassName());
        File saved = new File(opened.getStringExtra("path"));
        // The file must go into PhotoEditor under external storage, named Image-<digits>.jpg, and
        // the toast must end with that name.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PhotoEditor"), saved.getParentFile());
        assertTrue(saved.getName().matches("Image-\\d+\\.jpg"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(saved.getName() + " is stored in PhotoEditor Folder"));

        // Cropped to the photo as it shows, 200x150, with the sticker in its middle.
        Bitmap picture = BitmapFactory.decodeFile(saved.getAbsolutePath());
        // The saved picture is 200x150, the photo's size as shown. A corner pixel is grey, and the
        // centre is the sticker's colour.
        assertEquals(200, picture.getWidth());
        assertEquals(150, picture.getHeight());
        assertTrue(Pictures.near(Color.GRAY, picture.getPixel(3, 3)));
        assertTrue(Pictures.near(Color.parseColor("#BBDEFB"), picture.getPixel(100, 75)));

        // Exactly one row with the saved path shows that the save registered the file with the
        // media store.
        Cursor row = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATA + " = ?", new String[]{saved.getAbsolutePath()}, null);
        assertEquals(1, row.getCount());
        row.close();
    }

    @Test
    public void saveHidesTheSelectedStickersHandleAndAFailedSaveOpensNoShareScreen() throws Exception {
        FakeMediaStore.install();
        // A file where the save folder should be leaves nowhere to write.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "PhotoEditor").createNewFile());
        MainRoseEdt editor = EditorTest.openEditor(Color.GRAY);
        StickerImageView first = EditorTest.addSticker(editor, 0, 0);
        EditorTest.addSticker(editor, 0, 1);
        // Touching the first sticker shows its handle, which is child 1.
        EditorTest.touch(first, MotionEvent.ACTION_DOWN, 10, 10);
        assertEquals(View.VISIBLE, first.getChildAt(1).getVisibility());

        // Activities started so far are cleared, so assertNull sees only what the save starts.
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.btnSave).performClick();
        // The handle is hidden even though the save then fails. No screen opens, and the failure
        // toast shows.
        assertEquals(View.GONE, first.getChildAt(1).getVisibility());
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("Your Image is not saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareScreenShowsThePictureSendsItThroughAContentUriAndGoesHome() throws Exception {
        // A 60x40 picture is written under PhotoEditor, as a save would leave it.
        File saved = Pictures.write(new File(Environment.getExternalStorageDirectory(), "PhotoEditor/Image-7.jpg"),
                60, 40, Color.RED, Color.BLUE, 0);
        SaveandshareFragment screen = Robolectric.buildActivity(SaveandshareFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), SaveandshareFragment.class)
                        .putExtra("path", saved.getAbsolutePath())).setup().get();
        // The screen shows the picture at its full 60-pixel width.
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.savedImage)).getDrawable()).getBitmap();
        assertEquals(60, shown.getWidth());

        screen.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        // The send intent goes inside a chooser, as JPEG with read permission granted, through a
        // content URI of the app's provider authority.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.az.vampirephotoeditor.provider", uri.getAuthority());
        // Reading the URI back byte by byte must give exactly the file's bytes.
        InputStream in = screen.getContentResolver().openInputStream(uri);
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != -1; ) {
            read.write(b);
        }
        in.close();
        assertArrayEquals(Files.readAllBytes(saved.toPath()), read.toByteArray());

        screen.findViewById(R.id.btnHome).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void savedPictureIsCroppedToItsVisibleBoxAndNothingVisibleGivesNull() {
        MainRoseEdt editor = EditorTest.openEditor(Color.GRAY);
        // A fully transparent 100x80 bitmap has no visible pixels, so the result is null.
        Bitmap bitmap = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        assertNull(editor.CropBitmapTransparency(bitmap));

        // The red block covers x 10 to 19 and y 5 to 9, which is 10x5.
        for (int y = 5; y <= 9; y++) {
            for (int x = 10; x <= 19; x++) {
                bitmap.setPixel(x, y, Color.RED);
            }
        }
        // This nearly transparent pixel lies inside the block, so it cannot widen the box
        // whichever way it is counted.
        bitmap.setPixel(12, 7, Color.argb(1, 0, 0, 255));
        Bitmap cropped = editor.CropBitmapTransparency(bitmap);
        // The crop is exactly the 10x5 block, with red in both corners.
        assertEquals(10, cropped.getWidth());
        assertEquals(5, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 0));
        assertEquals(Color.RED, cropped.getPixel(9, 4));
    }
}
