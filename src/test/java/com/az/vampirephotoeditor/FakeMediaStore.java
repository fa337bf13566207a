/*
 * A Robolectric content provider that stands in for the media store: it registers under
 * MediaStore.AUTHORITY and keeps image rows in an in-memory SQLite table named images. A test
 * calls install, then add for each picture file it wrote. App code reads those rows through query
 * on the external images URI, adds rows through insert, and reads a picture's bytes through
 * openFile by row id. Each images cursor handed out is kept in cursors so a test can check that
 * callers closed it. The two latches let a test stall queries so that scans overlap.
 */
package com.az.vampirephotoeditor;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * The phone's media store, which Robolectric lacks: images over picture files that a test writes.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * Set only in onCreate, so add, query, insert and openFile all need the provider to have been
     * created first. SQLiteDatabase.create(null) makes it in memory, so each installed store
     * starts with an empty table.
     */
    private SQLiteDatabase db;
    /** Every cursor over the images that the store has handed out. */
    final List<Cursor> cursors = new CopyOnWriteArrayList<>();
    /** Set by a test, a slow phone: each query of the images counts queried down, then waits for hold. */
    CountDownLatch queried, hold;

    /**
     * Builds the provider, registers it under the media authority and runs onCreate, so content
     * resolver calls with media store URIs reach this instance.
     */
    static FakeMediaStore install() {
        return Robolectric.buildContentProvider(FakeMediaStore.class).create(MediaStore.AUTHORITY).get();
    }

    /** Adds a picture to the album named bucket. */
    void add(File picture, String bucket, long dateTaken) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, picture.getAbsolutePath());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
        // The id is derived from the album name, so pictures added under equal names always share
        // a bucket id.
        values.put(MediaStore.Images.Media.BUCKET_ID, bucket.hashCode());
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        // Orientation and mime type are not set here, so orientation takes the column default 0
        // and mime_type stays null.
        db.insert("images", null, values);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // The column names are the values of the MediaStore constants used in add and by callers
        // (for example DATA is "_data"), so queries written with those constants match these
        // columns.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, bucket_id INTEGER, bucket_display_name TEXT,"
                + " _data TEXT, datetaken INTEGER, orientation INTEGER DEFAULT 0, mime_type TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Only the exact external images URI reaches the table. Any other URI gets an empty cursor
        // with the requested columns, and that cursor is not recorded in cursors.
        if (!uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
            return new MatrixCursor(projection); // no thumbnails are stored
        }
        // The gate is keyed on hold. When a test sets both latches, each query counts queried down
        // and then blocks until the test releases hold; with queried at 2, the test knows that two
        // scans are inside query at once. query cannot throw checked exceptions, so an interrupt
        // is rethrown unchecked.
        if (hold != null) {
            queried.countDown();
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Projection, selection, arguments and sort order pass straight to SQLite, with no
        // grouping.
        Cursor cursor = db.query("images", projection, selection, args, null, null, sortOrder);
        // Recorded before it is returned, so a test can later assert isClosed on every images
        // cursor the app received.
        cursors.add(cursor);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Rows always go into images, whatever the URI. The new row id is appended to the caller's
        // URI; SQLite reports a failed insert as -1, which is appended as it is.
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The row id is the URI's last segment, so .../media/5 looks up _id 5. The file is opened
        // read-only whatever mode is asked for.
        Cursor cursor = db.query("images", new String[]{MediaStore.Images.Media.DATA}, "_id = ?",
                new String[]{uri.getLastPathSegment()}, null, null, null);
        cursor.moveToFirst();
        File file = new File(cursor.getString(0));
        cursor.close();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports JPEG.
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Nothing is deleted; zero rows are reported.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Nothing is updated; zero rows are reported.
        return 0;
    }
}
