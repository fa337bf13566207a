/*
 * Backs a sticker grid. getView reuses a given ImageView or makes a full-width, 100 dp tall,
 * fit-centre one, then has the shared image loader show the entry's URI string in it. Item ids are
 * simply the positions.
 */
package com.az.vampirephotoeditor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.az.vampirephotoeditor.mediasupport.AndroidUtilites;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Sticker grid adapter: shows the picture of each "assets://folder/file" entry.
 */
public class RoseAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<String> entries;

	public RoseAdapter(Context context, ArrayList<String> entries) {
		this.context = context;
		this.entries = entries;
		// The loader singleton is set up here only if no earlier screen did it, so displayImage
		// below always has a configuration.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public String getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					AndroidUtilites.dp(100)));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		// Runs for reused views too, so a recycled tile is pointed at the new position's entry.
		ImageLoader.getInstance().displayImage(entries.get(position), imageView);
		return imageView;
	}
}
