/*
 * Scans every external MediaStore image on a background thread and groups the images into albums,
 * one per bucket id, behind a leading "All Photos" album that holds every photo. Each scan builds
 * its results in the runnable's own fields, then posts them to the main thread. There they are
 * swapped into the static videoAlbumsSorted and Utils.AllP, and the single registered
 * NotificationCenter is called. MyApplication must already have set applicationContext and
 * applicationHandler, because the query and the post both use them.
 */
package com.az.vampirephotoeditor.mediasupport;

import android.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.az.vampirephotoeditor.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaGalleryController {
    /**
     * Holds one listener at a time: addListener replaces it, and after removeListener later scans
     * notify nobody.
     */
    static NotificationCenter listener;
    /**
     * Each finished scan assigns a new list here rather than changing the old one, so a list
     * already handed out keeps its contents.
     */
    public static ArrayList<AlbumEntry> videoAlbumsSorted = new ArrayList<>();
    private final static String projectionPhotos[] = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.ImageColumns.ORIENTATION};
    public static PhotoEntry selectedPhotos;

    Context context;

    ArrayList<R.integer> integers = new ArrayList<>();

    public MediaGalleryController() {

    }

    /**
     * Each call starts a new minimum-priority thread, and every run replaces the same static list.
     * The query uses MyApplication.applicationContext, not c.
     */
    public void loadGalleryPhotosAlbums(final Context c) {
        context = c;
        Thread thread = new Thread(new LoadAlbumsRunnable());
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    public static void addListener(NotificationCenter notificationCenter) {
        listener = notificationCenter;
    }

    public static void removeListener() {
        listener = null;
    }

    /**
     * Reads the _ID of the cursor's current row. getColumnIndexOrThrow throws
     * IllegalArgumentException if that column is absent.
     */
    private static String getIdString(Cursor c) {
        long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
        return String.valueOf(id);
    }


    class LoadAlbumsRunnable implements Runnable {
        // Each scan fills its own list and count from empty, and they replace the static ones on
        // the main thread once it is done: a reload does not duplicate albums or count a photo
        // twice in Utils.AllP, a reader never sees a scan half way, and two scans never mix.
        final ArrayList<AlbumEntry> albums = new ArrayList<>();
        int allPhotos;

        @SuppressLint({"NewApi", "ShowToast"})
        public void run() {
            // Maps bucket id to its album so that every photo of a bucket joins the same entry.
            HashMap<Integer, AlbumEntry> mediaAlbumsMap = new HashMap<>();

            Integer cameraAlbumId = null;
            // The trailing "Camera/" means startsWith matches files in that folder and its
            // subfolders, but not a sibling folder such as "Camera2".
            String cameraFolder = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    .getAbsolutePath() + "/" + "Camera/";


            Cursor cursor = null;
            AlbumEntry allPhotosAlbum = null;
            System.out.println("1111111111111111111");
            // Any failure during the scan is swallowed, and the albums gathered up to that point
            // are still published.
            try {
                mediaAlbumsMap.clear();

                // Rows are sorted by DATE_TAKEN descending, so the first kept row is the newest
                // photo. It becomes the cover of All Photos, and each bucket's first row becomes
                // that album's cover.
                cursor = MediaStore.Images.Media.query(MyApplication.applicationContext.getContentResolver(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projectionPhotos, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

                if (cursor != null) {
                    int imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                    int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                    int pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int dateColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                    while (cursor.moveToNext()) {
                        int imageId = cursor.getInt(imageIdColumn);
                        int bucketId = cursor.getInt(bucketIdColumn);
                        String bucketName = cursor.getString(bucketNameColumn);
                        String path = cursor.getString(pathColumn);
                        long dateTaken = cursor.getLong(dateColumn);
                        // Rows with no file path are left out of every album and out of the total.
                        if (path == null || path.length() == 0) {
                            continue;
                        }
                        PhotoEntry photoEntry = new PhotoEntry(bucketId, imageId, dateTaken, path, 0, false, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + getIdString(cursor)).toString());

                        if (allPhotosAlbum == null) {
                            // Created on the first kept row only, so a scan with no photos
                            // publishes an empty list with no All Photos entry.
                            allPhotosAlbum = new AlbumEntry(0, "All Photos", photoEntry, false, 11111);
                            albums.add(0, allPhotosAlbum);
                        }
                        if (allPhotosAlbum != null) {
                            allPhotosAlbum.addPhoto(photoEntry);
                        }
                        AlbumEntry albumEntry = mediaAlbumsMap.get(bucketId);
                        if (albumEntry == null) {
                            albumEntry = new AlbumEntry(bucketId, bucketName, photoEntry, false, 11111);
                            mediaAlbumsMap.put(bucketId, albumEntry);
                            // Only the first bucket whose first photo lies under the camera folder
                            // goes to index 1, right behind All Photos; other buckets are appended
                            // in order of their newest photo. Example: newest-first rows in
                            // Screenshots, DCIM/Camera and Download give All Photos, Camera,
                            // Screenshots, Download.
                            if (cameraAlbumId == null && cameraFolder != null && path != null && path.startsWith(cameraFolder)) {
                                albums.add(1, albumEntry);
                                cameraAlbumId = bucketId;
                            } else {
                                albums.add(albumEntry);
                            }
                        }
                        albumEntry.addPhoto(photoEntry);
                        // Counts each kept row once, so the total equals the size of the All
                        // Photos album.
                        ++allPhotos;
                    }
                }
            } catch (Throwable e) {
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                    }
                }

            }

            try {
                // Posted to the main thread, which publishes the albums, so the listener can update
                // views.
                AndroidUtilites.runOnUIThread(new NotifyListenerRunnable());
            } catch (Exception e) {

            }
        }

        class NotifyListenerRunnable implements Runnable {
            @Override
            public void run() {
                videoAlbumsSorted = albums;
                Utils.AllP = allPhotos;
                // The listener is read when this runs, so one removed after the scan started is
                // not called.
                if (listener != null) {
                    listener.didMediaLoaded();
                }
            }
        }


    }


    /**
     * count starts as the constructor argument. AlbumListAdapter replaces it with a MediaStore
     * count through setCount when the row is bound.
     */
    public static class AlbumEntry {
        public int bucketId;
        public String bucketName;
        public PhotoEntry coverPhoto;
        /**
         * Photos are kept newest first, in scan order. photosByIds indexes the same entries by
         * image id, and a repeated id keeps only the last entry in the map.
         */
        public ArrayList<PhotoEntry> photos = new ArrayList<>();
        public HashMap<Integer, PhotoEntry> photosByIds = new HashMap<>();
        public boolean isVideo = false;
        public int count;

        public AlbumEntry() {

        }

        public AlbumEntry(int bucketId, String bucketName, PhotoEntry coverPhoto, boolean isVideo, int count) {
            this.bucketId = bucketId;
            this.bucketName = bucketName;
            this.coverPhoto = coverPhoto;
            this.isVideo = isVideo;
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void addPhoto(PhotoEntry photoEntry) {
            photos.add(photoEntry);
            photosByIds.put(photoEntry.imageId, photoEntry);
        }
    }


    /**
     * One image row from the scan: path is its file path and thumbPath is its content URI string.
     */
    public static class PhotoEntry {
        public int bucketId;
        public int imageId;
        public long dateTaken;
        public String path;
        public int orientation;
        public boolean isVideo;
        public String thumbPath;

        /**
         * Toggled by the checkbox in PictureListAdapter and read on each bind to restore the box.
         */
        private boolean isSelected;

        public PhotoEntry(int bucketId, int imageId, long dateTaken, String path, int orientation, boolean isVideo, String thumbPath) {
            this.bucketId = bucketId;
            this.imageId = imageId;
            this.dateTaken = dateTaken;
            this.path = path;
            this.orientation = orientation;
            this.isVideo = isVideo;
            this.thumbPath = thumbPath;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
