/*
 * Shows one album's photos in a grid. Each cell is loaded with Glide and has a checkbox that
 * mirrors its PhotoEntry's selected flag. When Utils.isMaxSelect is false, checking a box opens
 * CroperView at once with that photo. In multi-pick mode, checking a box adds the photo's URI to
 * Utils.uri and updates the shared counters in Utils and the label FolderImageActivity.selectedIm,
 * which these paths expect to be set. The photo list is static, so addAll through any instance
 * replaces what every instance shows.
 */
package com.az.vampirephotoeditor.mediasupport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.az.vampirephotoeditor.CroperView;
import com.az.vampirephotoeditor.FolderImageActivity;
import com.az.vampirephotoeditor.R;
import com.az.vampirephotoeditor.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PictureListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    CellFeedViewHolder cellFeedViewHolder = null;
    int index = 0;
    /**
     * Public and static, so it outlives the adapter and is shared by every instance.
     * CheckedChangeListener indexes into it by bound position.
     */
    public static ArrayList<MediaGalleryController.PhotoEntry> videoAlbumsSorted = new
            ArrayList<>();
    int itemCount = 0;
    int VIEW_TYPE = 0;
    int pickedCount;
    ImageLoader imageLoader;
    Context context;
    static boolean isActionMultiplePick;

    public PictureListAdapter(Context context, ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        this.context = context;
    }

    public void addAll(ArrayList<MediaGalleryController.PhotoEntry> photoEntries) {
        videoAlbumsSorted.clear();
        videoAlbumsSorted.addAll(photoEntries);
        itemCount = videoAlbumsSorted.size();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videoAlbumsSorted.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CellFeedViewHolder cellFeedViewHolder = (CellFeedViewHolder) holder;


        bindGridFeedItem(position, cellFeedViewHolder);

        // Clear the listener so that restoring the checked state below does not fire it
        cellFeedViewHolder.imgQueueMultiSelected.setOnCheckedChangeListener(null);

        // Set whether the media item is checked
        cellFeedViewHolder.imgQueueMultiSelected.setChecked(videoAlbumsSorted.get(position).isSelected());

        // Set the checked change listener
        cellFeedViewHolder.imgQueueMultiSelected.setOnCheckedChangeListener
                (new CheckedChangeListener(position));
    }

    private void bindGridFeedItem(int position, CellFeedViewHolder cellFeedViewHolder) {

        DisplayImageOptions cellFeedOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // mask_3 shows while an image loads and when it fails, and centerCrop fills the cell.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.mask_3)
                .centerCrop()
                .error(R.drawable.mask_3);

        // thumbnail(0.1f) first shows the image at a tenth of its size while the full request
        // loads.
        Glide.with(context).load(videoAlbumsSorted.get(position).thumbPath)
                .apply(options)
                .thumbnail(0.1f)
                .into(cellFeedViewHolder.ivPhoto);

        // The selection logic does not read this tag; it uses the position kept by
        // CheckedChangeListener.
        cellFeedViewHolder.imgQueueMultiSelected.setTag(position);
    }

    @Override
    @SuppressLint("InlinedApi")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 0:
                // If inflation throws, the exception is swallowed and the previous holder is
                // returned, or null on the first call.
                try {
                    View v = LayoutInflater.from
                            (MyApplication.applicationContext)
                            .inflate(R.layout.row_video_grid, parent, false);
                    cellFeedViewHolder = new CellFeedViewHolder(v);
                    cellFeedViewHolder.flGridCell = (FrameLayout) v.findViewById(R.id.flGridCell);
                    // The cell's height is a third of the screen width in pixels, so a
                    // 1080-pixel-wide screen gives cells 360 pixels high.
                    cellFeedViewHolder.flGridCell.setLayoutParams
                            (new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    AndroidUtilites.getScreenWidth() / 3));
                    cellFeedViewHolder.ivPhoto = (ImageView) v.findViewById(R.id.ivPhoto);
                    cellFeedViewHolder.imgQueueMultiSelected = (CheckBox) v.findViewById(R.id.checkBox1);
                    // onClick is empty, so taps do nothing here; selection goes through the
                    // checked-change listener set on each bind.
                    cellFeedViewHolder.imgQueueMultiSelected.setOnClickListener(this);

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
    @SuppressLint("ShowToast")
    public void onClick(View v) {
    }

    /**
     * Static Class Contains View Holder UI
     */
    public static class CellFeedViewHolder extends RecyclerView.ViewHolder {

        ImageView ivPhoto;
        CheckBox imgQueueMultiSelected;
        FrameLayout flGridCell;
        TextView selectedIm;

        public CellFeedViewHolder(View v) {
            super(v);
        }

    }

    /**
     * Keeps the position it was bound at. The selected flag and the URI both come from it, and
     * onBindViewHolder renews it on every bind.
     */
    class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private final int position;

        CheckedChangeListener(int position) {
            this.position = position;
        }

        /**
         * Fires both on user taps and on setChecked calls made from code.
         */
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Keep our Media selection model in sync

            videoAlbumsSorted.get(position).setSelected(isChecked);
            // Parsed from the file path rather than thumbPath, so the URI has no content scheme.
            // Multi-pick stores it and later looks it up by this same value.
            Uri uri = Uri.parse(videoAlbumsSorted.get(position).path);

            if (isChecked) {
                // Single-pick mode: counts the pick, hands the URI to CroperView through
                // Utils.selectedImageUri, clears the camera flag that a shot never taken leaves,
                // resets Utils.AllP so the next album scan counts from zero, then finishes.
                // context must be an Activity.
                if (!Utils.isMaxSelect) {
                    Utils.selected++;
                    Utils.selectedImageUri = uri;
                    Utils.camera = false;
                    Intent returnIntent = new Intent(context, CroperView.class);
                    returnIntent.putExtra("isFromMain", true);
                    returnIntent.putExtra("camera", "gallery");
                    context.startActivity(returnIntent);
                    Utils.AllP = 0;
                    ((Activity) context).finish();
                } else {
                    // Multi-pick stores at most 10 URIs, with Utils.multiPickCount holding the
                    // number stored. At the limit the URI is not stored, and the model flag and the
                    // box are reset to unselected.
                    if (Utils.multiPickCount < 10) {
                        // Example: with multiPickCount at 9, the tenth URI is stored and the count
                        // becomes 10; the eleventh check is refused.
                        Utils.uri.add(uri);
                        Utils.multiPickCount++;
                        Toast.makeText(context, "Maximum ckecked", Toast.LENGTH_LONG).show();
                        Utils.selected++;
                        FolderImageActivity.selectedIm.setText("" + Utils.selected);
                    } else {
                        Toast.makeText(context, "Maximum Select limit" + Utils.multiPickCount, Toast.LENGTH_LONG).show();
                        videoAlbumsSorted.get(position).setSelected(false);
                        // The listener is still attached, so this call re-enters onCheckedChanged
                        // with false. In multi-pick that URI was never stored, so the second call
                        // changes nothing.
                        button.setChecked(false);
                    }
                }
            } else {
                if (!Utils.isMaxSelect) {
                    Utils.selected--;
                    FolderImageActivity.selectedIm.setText("" + Utils.selected);
                    Utils.uri.remove(uri);
                } else {
                    // Only URIs that were actually stored are undone, so unchecking a box refused
                    // at the limit leaves the counters unchanged.
                    if (Utils.uri.contains(uri)) {
                        Toast.makeText(context, "Maximum Unckeckedt", Toast.LENGTH_LONG).show();
                        Utils.uri.remove(uri);
                        Utils.multiPickCount--;
                        Utils.selected--;
                        FolderImageActivity.selectedIm.setText("" + Utils.selected);
                    }
                }
            }
        }
    }
}
