/*
 * Grid adapter that turns a list of image file paths into 110-pixel square thumbnails, reusing
 * item views through a ViewHolder.
 */
package com.az.vampirephotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	/**
	 * This field is static: getCount reads this list, while getItem and getView read the instance
	 * list. The two-argument constructor points both at the same list, so the count follows the
	 * most recently built adapter.
	 */
	static ArrayList<String> sharedPaths = new ArrayList<String>();
	String applicationname;
	ArrayList<String> paths = new ArrayList<String>();
	File[] listFile;
	final int THUMBSIZE = 110;

	public CustomAdapter(Context mainActivity, ArrayList<String> path) {
		inflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = mainActivity;
		paths = path;
		sharedPaths = path;
	}

	public CustomAdapter(Context mctx) {
		this.context = mctx;
	}

	@Override
	public int getCount() {
		return sharedPaths.size();
	}

	@Override
	public String getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			vi = inflater.inflate(R.layout.custom_gallery_grid_item, null);
			holder.imageview = (ImageView) vi.findViewById(R.id.grid_item);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}		
		// Each bind decodes the full file and then center-crops it to THUMBSIZE by THUMBSIZE with
		// ThumbnailUtils.
		Bitmap bm= BitmapFactory .decodeFile(paths.get(position));
		Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(bm, THUMBSIZE, THUMBSIZE);
		holder.imageview.setImageBitmap(ThumbImage);
		return vi;
	}
	/**
	 * Holds the ImageView found once for each inflated row, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView imageview;
	}
}
