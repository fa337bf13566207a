/*
 * End-to-end Robolectric tests of choosing a picture from an album or the camera and opening it in
 * the cropper, plus the decoding helpers and the album scan. Each test gets a fresh FakeMediaStore
 * and cleared Utils picking flags, then drives screens by clicking. The helper next launches
 * whichever activity the previous screen started. Static state in Utils, Utility_ex and
 * MediaGalleryController carries data between screens, and the tests assert on it directly.
 * tearDown resets the process-wide image loaders and FileProvider roots, because each test has its
 * own application and storage.
 */
package com.az.vampirephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.az.vampirephotoeditor.mediasupport.MediaGalleryController;
import com.az.vampirephotoeditor.mediasupport.NotificationCenter;
import com.az.vampirephotoeditor.stickerviewutility.Utility_ex;
import com.edmodo.cropper.CropImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickAndCropTest {
    private FakeMediaStore media;
    private File storage;

    /**
     * The Utils fields are static, so they are cleared here; otherwise one test's gallery or
     * camera flag, or its picked path, would steer the cropper in another.
     */
    @Before
    public void setUp() {
        media = FakeMediaStore.install();
        storage = Environment.getExternalStorageDirectory();
        Utils.gallery = false;
        Utils.camera = false;
        Utils.selectedImageUri = null;
    }

    @After
    public void tearDown() throws Exception {
        Pictures.resetSingletons();
    }

    /**
     * Reads the intent that the from activity started, checks its target class, then builds that
     * activity from the intent through create, start and resume. It settles the main looper so
     * that work the activity posts has run before the caller looks at it.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Pictures.settle();
        return activity;
    }

    /** The cropper's picture, as its default crop window cuts it: upright, red on top. */
    private static void assertUprightInCropper(CroperView crop) {
        // An 80x40 picture tagged to turn 90 degrees clockwise is 40x80 when upright, and its red
        // left half becomes the top. So the crop must be taller than wide, with red 2 pixels below
        // the top and blue 3 above the bottom in the middle column.
        Bitmap cropped = ((CropImageView) crop.findViewById(R.id.cropImageView)).getCroppedImage();
        assertTrue(cropped.getHeight() > cropped.getWidth());
        assertTrue(Pictures.near(Color.RED, cropped.getPixel(cropped.getWidth() / 2, 2)));
        assertTrue(Pictures.near(Color.BLUE, cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() - 3)));
    }

    private static void assertRow(View row, String name, String count) {
        // tv_imae holds the album's photo count as text.
        assertEquals(name, ((TextView) row.findViewById(R.id.tv_bucketname)).getText().toString());
        assertEquals(count, ((TextView) row.findViewById(R.id.tv_imae)).getText().toString());
    }

    @Test
    public void galleryAlbumPhotoOpensUprightInCropper() throws Exception {
        // Two Trips pictures and one turned Pets picture are added, with dates taken 3000, 2000
        // and 1000.
        media.add(Pictures.write(new File(storage, "Pictures/Trips/a.jpg"), 60, 40, Color.GREEN, Color.GREEN, 0), "Trips", 3000);
        media.add(Pictures.write(new File(storage, "Pictures/Trips/b.jpg"), 60, 40, Color.GREEN, Color.GREEN, 0), "Trips", 2000);
        File turned = Pictures.write(new File(storage, "Pictures/Pets/c.jpg"), 80, 40, Color.RED, Color.BLUE,
                ExifInterface.ORIENTATION_ROTATE_90);
        media.add(turned, "Pets", 1000);

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Albums load in the background; three entries means All Photos, Trips and Pets are all
        // ready.
        Pictures.waitFor(() -> MediaGalleryController.videoAlbumsSorted.size() == 3);
        // The camera opens first, but takes no shot.
        home.findViewById(R.id.btnCamera).performClick();
        // A cancelled result is delivered for the capture request, so the gallery path runs after
        // an abandoned camera attempt.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        home.findViewById(R.id.btnGallery).performClick();
        assertTrue(Utils.gallery);

        PhotoDisplayViewImage albums = next(home, PhotoDisplayViewImage.class);
        RecyclerView list = (RecyclerView) albums.findViewById(R.id.recycler_album);
        Pictures.waitFor(() -> list.getChildCount() == 3);
        // All Photos comes first with all three pictures, followed by one row per album with its
        // own count.
        assertRow(list.getChildAt(0), "All Photos", "3");
        assertRow(list.getChildAt(1), "Trips", "2");
        assertRow(list.getChildAt(2), "Pets", "1");
        // Every images cursor the scan received must already be closed.
        for (Cursor cursor : media.cursors) {
            assertTrue(cursor.isClosed());
        }
        // Tapping the Pets row must finish the album list and start that album's grid.
        list.getChildAt(2).performClick();
        assertTrue(albums.isFinishing());

        FolderImageActivity photos = next(albums, FolderImageActivity.class);
        RecyclerView grid = (RecyclerView) photos.findViewById(R.id.recycler_album);
        Pictures.waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.checkBox1).performClick();
        // The picked value is the plain file path, not a content URI.
        assertEquals(turned.getAbsolutePath(), Utils.selectedImageUri.toString());

        CroperView crop = next(photos, CroperView.class);
        assertFalse(crop.isFinishing());
        assertUprightInCropper(crop);
        // The gallery flag is cleared once the cropper has used it.
        assertFalse(Utils.gallery);

        // Back in that album's grid the photo is still ticked; unticking it shows the new count.
        FolderImageActivity again = Robolectric.buildActivity(FolderImageActivity.class).setup().get();
        RecyclerView regrid = (RecyclerView) again.findViewById(R.id.recycler_album);
        Pictures.waitFor(() -> regrid.getChildCount() == 1);
        CheckBox ticked = (CheckBox) regrid.getChildAt(0).findViewById(R.id.checkBox1);
        assertTrue(ticked.isChecked());
        // Unticking lowers Utils.selected by one, and selectedIm shows the new number.
        int count = Utils.selected;
        ticked.performClick();
        assertEquals(count - 1, Utils.selected);
        assertEquals(String.valueOf(count - 1), ((TextView) again.findViewById(R.id.selectedIm)).getText().toString());
    }

    @Test
    public void cameraPhotoOpensUprightInCropper() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The albums open first, but no photo is picked.
        home.findViewById(R.id.btnGallery).performClick();
        // The album screen is started but never launched, as if the user backed out.
        assertEquals(PhotoDisplayViewImage.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btnCamera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture request must let the camera write, and must name a content URI as its output
        // rather than a file path.
        assertTrue((capture.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());

        // The camera writes its picture to the URI it was given and answers RESULT_OK.
        File shot = Pictures.write(new File(home.getCacheDir(), "shot.jpg"), 80, 40, Color.RED, Color.BLUE,
                ExifInterface.ORIENTATION_ROTATE_90);
        // The test plays the camera: it copies the bytes of a turned JPEG into the output URI
        // through the resolver.
        OutputStream out = home.getContentResolver().openOutputStream(output);
        out.write(Files.readAllBytes(shot.toPath()));
        out.close();
        // The result carries no data, so the app must read the picture from the URI it handed out.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);

        CroperView crop = next(home, CroperView.class);
        assertTrue(crop.getIntent().getBooleanExtra("isFromMain", false));
        assertEquals("camera", crop.getIntent().getStringExtra("camera"));
        assertUprightInCropper(crop);
        // The camera flag is cleared once the cropper has used it.
        assertFalse(Utils.camera);
    }

    @Test
    public void cropSaveOpensEditorWithCroppedPictureAndBackGoesHome() throws Exception {
        // An 80x60 picture path and the gallery flag reproduce the state the album grid leaves
        // before opening the cropper.
        Utils.selectedImageUri = Uri.parse(Pictures.write(new File(storage, "p.jpg"), 80, 60, Color.RED, Color.BLUE, 0)
                .getAbsolutePath());
        Utils.gallery = true;
        CroperView crop = Robolectric.buildActivity(CroperView.class).setup().get();
        Pictures.settle();
        // The default crop is taken before saving, so its size can be compared with the bitmap
        // handed on.
        Bitmap cropped = ((CropImageView) crop.findViewById(R.id.cropImageView)).getCroppedImage();

        crop.findViewById(R.id.save).performClick();
        assertEquals(MainRoseEdt.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(crop.isFinishing());
        // Utility_ex.bits is the static bitmap the editor receives; it must have the crop's size.
        assertEquals(cropped.getWidth(), Utility_ex.bits.getWidth());
        assertEquals(cropped.getHeight(), Utility_ex.bits.getHeight());

        // The second cropper starts from the same path and flag as the first.
        Utils.selectedImageUri = Uri.parse(Utils.selectedImageUri.toString());
        Utils.gallery = true;
        CroperView again = Robolectric.buildActivity(CroperView.class).setup().get();
        again.findViewById(R.id.btnback).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decodingFitsByPowerOfTwoAndTurnsByExif() throws Exception {
        // A 400x300 picture fitted to 100x100 decodes at one quarter, which gives 100x75. A
        // 300x400 request leaves the 400 width at full size.
        File file = Pictures.write(new File(storage, "wide.jpg"), 400, 300, Color.RED, Color.BLUE, 0);
        Bitmap fitted = BitmapCompression.decodeFile(file, 100, 100);
        assertEquals(100, fitted.getWidth());
        assertEquals(75, fitted.getHeight());
        assertEquals(400, BitmapCompression.decodeFile(file, 300, 400).getWidth());

        // Turning 180 degrees moves the red left half to the right, so x 2 on the middle row is
        // blue.
        Bitmap turned = BitmapCompression.rotateBitmapnew(fitted, ExifInterface.ORIENTATION_ROTATE_180);
        assertTrue(Pictures.near(Color.BLUE, turned.getPixel(2, 37)));
        // Turning 270 degrees makes the 100x75 bitmap 75x100 and moves the red left half to the
        // bottom, so (37, 97) is red.
        turned = BitmapCompression.rotateBitmapnew(fitted, ExifInterface.ORIENTATION_ROTATE_270);
        assertEquals(75, turned.getWidth());
        assertTrue(Pictures.near(Color.RED, turned.getPixel(37, 97)));
        // With normal orientation the very same bitmap instance comes back.
        assertSame(fitted, BitmapCompression.rotateBitmapnew(fitted, ExifInterface.ORIENTATION_NORMAL));

        // The same file is rewritten with a 90-degree tag. Decoding it at 100x75 and adjusting it
        // gives a 75-wide bitmap with red on top.
        Pictures.write(file, 400, 300, Color.RED, Color.BLUE, ExifInterface.ORIENTATION_ROTATE_90);
        Bitmap upright = Bitsadjuster.adjustImageOrientation(file, Bitsadjuster.decodeFile(file, 100, 100));
        assertEquals(75, upright.getWidth());
        assertTrue(Pictures.near(Color.RED, upright.getPixel(37, 2)));
    }

    @Test
    public void albumsPutAllPhotosThenCameraFirstAndCountEachScanAfresh() throws Exception {
        // The Camera album holds the oldest picture (date 1000). A holds the newest (3000) and one
        // at 500; B holds one at 2000.
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/old.jpg");
        media.add(Pictures.write(camera, 20, 20, Color.RED, Color.RED, 0), "Camera", 1000);
        media.add(Pictures.write(new File(storage, "A/new.jpg"), 20, 20, Color.RED, Color.RED, 0), "A", 3000);
        media.add(Pictures.write(new File(storage, "B/mid.jpg"), 20, 20, Color.RED, Color.RED, 0), "B", 2000);
        media.add(Pictures.write(new File(storage, "A/older.jpg"), 20, 20, Color.RED, Color.RED, 0), "A", 500);
        final int[] scans = {0};
        // didMediaLoaded counts finished scans, so the test can wait for each scan in turn.
        MediaGalleryController.addListener(new NotificationCenter() {
            @Override
            public void didMediaLoaded() {
                scans[0]++;
            }
        });
        // Each scan's own callback is awaited before the next scan starts. A second full scan must
        // count afresh: four photos, not eight.
        for (int scan = 1; scan <= 2; scan++) {
            new MediaGalleryController().loadGalleryPhotosAlbums(RuntimeEnvironment.getApplication());
            final int done = scan;
            Pictures.waitFor(() -> scans[0] == done);
        }
        // All Photos comes first, then Camera despite holding the oldest picture, then A and B.
        assertEquals("All Photos4 Camera1 A2 B1 ", albums());
        // The cover of All Photos is new.jpg, the latest picture taken.
        assertEquals("new.jpg", new File(MediaGalleryController.videoAlbumsSorted.get(0).coverPhoto.path).getName());
        assertEquals(4, Utils.AllP);

        // Two scans at once: while they run the albums stay as they were, and then they don't mix.
        media.queried = new CountDownLatch(2);
        media.hold = new CountDownLatch(1);
        new MediaGalleryController().loadGalleryPhotosAlbums(RuntimeEnvironment.getApplication());
        new MediaGalleryController().loadGalleryPhotosAlbums(RuntimeEnvironment.getApplication());
        assertTrue(media.queried.await(5, TimeUnit.SECONDS));
        // While both scans are blocked, the published album list still reads as after the previous
        // scan.
        assertEquals("All Photos4 Camera1 A2 B1 ", albums());
        media.hold.countDown();
        // Four callbacks means the two earlier scans plus the two concurrent ones.
        Pictures.waitFor(() -> scans[0] == 4);
        MediaGalleryController.removeListener();
        // After both overlapping scans finish, each album is counted once, not twice.
        assertEquals("All Photos4 Camera1 A2 B1 ", albums());
        assertEquals(4, Utils.AllP);
    }

    private static String albums() {
        String order = "";
        for (MediaGalleryController.AlbumEntry album : MediaGalleryController.videoAlbumsSorted) {
            // For example, an album A holding two photos contributes "A2 ".
            order += album.bucketName + album.photos.size() + " ";
        }
        return order;
    }
}
