/*
 * Shows the albums found by the MediaStore scan as RecyclerView rows, each with a cover thumbnail,
 * the album name and a photo count. addAll replaces the list and redraws it. Each bind loads the
 * cover through Universal Image Loader and fetches the count with a fresh MediaStore query on the
 * calling thread. A tap on a row goes to this adapter's onClick, which hands the album's index,
 * name, stored count and cover URI to selectAlbumData, so the constructor's context must be a
 * PhotoDisplayViewImage.
 */
package com.az.vampirephotoeditor.mediasupport;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.az.vampirephotoeditor.PhotoDisplayViewImage;
import com.az.vampirephotoeditor.R;
import com.az.vampirephotoeditor.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    CellFeedViewHolder cellFeedViewHolder = null;
    int itemCount = 0;
    /**
     * getItemViewType returns this for every position, so while it stays 0 onCreateViewHolder
     * always takes case 0.
     */
    int VIEW_TYPE = 0;
    int index;
    int displayedCount;

    private ArrayList<MediaGalleryController.AlbumEntry> videoAlbumsSorted = new
            ArrayList<>();
    ImageLoader imageLoader;
    Context context;

    public AlbumListAdapter(Context context, ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        this.context = context;
    }

    public void addAll(ArrayList<MediaGalleryController.AlbumEntry> albumEntries) {
        // Clearing first makes the adapter show exactly the given entries, but the entry objects
        // are shared with the caller's list.
        videoAlbumsSorted.clear();
        videoAlbumsSorted.addAll(albumEntries);
        itemCount = videoAlbumsSorted.size();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videoAlbumsSorted.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGridFeedItem(position, (CellFeedViewHolder) holder);
    }

    private void bindGridFeedItem(int position, CellFeedViewHolder cellFeedViewHolder) {

        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, and IN_SAMPLE_POWER_OF_2 decodes
        // at a power-of-two reduction, which keeps cached covers small.
        DisplayImageOptions cellFeedOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // thumbPath is a content URI built from the cover photo's id during the scan. The scan
        // reads newest first, so the cover is the album's newest photo.
        imageLoader.displayImage(videoAlbumsSorted.get(position).coverPhoto.thumbPath,
                cellFeedViewHolder.ivPhoto, cellFeedOptions);

        // This counts by display name, while the scan groups by bucket id, so buckets that share a
        // name are counted together here.
        int photoCount = photoCountByAlbum(videoAlbumsSorted.get(position).bucketName);
        // Stored so that onClick can pass the same count on through getCount.
        videoAlbumsSorted.get(position).setCount(photoCount);

        cellFeedViewHolder.tvBucketName.setText(videoAlbumsSorted.get(position).bucketName);

        cellFeedViewHolder.ll_album.setTag(position);
        cellFeedViewHolder.numberOfimage.setText("" + photoCount);

        // MediaGalleryController creates the combined album with this same literal, and equal
        // literals are interned, so the reference test matches that entry. Its row then shows
        // Utils.AllP, the scan's total, instead of a per-name query.
        if(videoAlbumsSorted.get(position).bucketName=="All Photos")
        {

            cellFeedViewHolder.numberOfimage.setText("" + Utils.AllP);
        }
        cellFeedViewHolder.ll_album.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.list_thumb_1));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 0:
                // If inflation or a lookup throws, the exception is swallowed and the holder from
                // the previous call is returned, or null on the first call.
                try {
                    View v = LayoutInflater.from
                            (MyApplication.applicationContext)
                            .inflate(R.layout.item_album_list, parent, false);
                    cellFeedViewHolder = new CellFeedViewHolder(v);
                    cellFeedViewHolder.ivPhoto = (ImageView) v.findViewById(R.id.iv_coverphoto);
                    cellFeedViewHolder.tvBucketName = (TextView) v.findViewById(R.id.tv_bucketname);
                    cellFeedViewHolder.numberOfimage = (TextView) v.findViewById(R.id.tv_imae);

                    cellFeedViewHolder.ll_album = (LinearLayout) v.findViewById(R.id.linear);
                    // This one listener serves every row, and the row is told apart by the
                    // position tag set in bindGridFeedItem.
                    cellFeedViewHolder.ll_album.setOnClickListener(this);
                } catch (Exception e) {
                }
        }

        return cellFeedViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE;
    }

    @Override
    public void onClick(View v) {
        displayedCount = Integer.parseInt(cellFeedViewHolder.numberOfimage.getText().toString());
        ((PhotoDisplayViewImage) context).selectAlbumData((Integer) v.getTag(),
                videoAlbumsSorted.get((Integer) v.getTag()).bucketName,
                videoAlbumsSorted.get((Integer) v.getTag()).getCount(),
                videoAlbumsSorted.get((Integer) v.getTag()).coverPhoto.thumbPath);
    }

    /**
     * Returns the number of rows MediaStore holds for images whose bucket display name equals
     * bucketName. For example, a name shared by 37 images gives 37 and an unknown name gives 0. If
     * the query throws, or yields a null cursor so getCount throws, the trace is printed and 0 is
     * returned.
     */
    private int photoCountByAlbum(String bucketName) {
        int count = 0;
        try {
            Cursor photocursor = context.getContentResolver().query
                    (MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?",
                            new String[]{bucketName},
                            MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (photocursor.getCount() > 0) {
                count = photocursor.getCount();
                photocursor.close();
            } else {
                photocursor.close();
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Static Class Contains View Holder UI
     */
    public static class CellFeedViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPhoto;
        TextView tvBucketName;
        TextView numberOfimage;
        LinearLayout ll_album;

        public CellFeedViewHolder(View v) {
            super(v);
        }

    }
}
