/*
 * Lists albums in a vertical RecyclerView, filled from the controller's static sorted album list
 * once at creation. It is filled again whenever the controller calls didMediaLoaded, so albums
 * found by a scan still running when the screen opens show up later. A tapped album's position
 * goes into Utils.imagePo for FolderImageActivity, and this screen closes.
 */
package com.az.vampirephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.az.vampirephotoeditor.mediasupport.AlbumListAdapter;
import com.az.vampirephotoeditor.mediasupport.MediaGalleryController;
import com.az.vampirephotoeditor.mediasupport.NotificationCenter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The album list: "All Photos" first, then each album, refilled when the album scan ends.
 */
public class PhotoDisplayViewImage extends Activity implements NotificationCenter {
	AlbumListAdapter albumListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_display);
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The image loader is a shared singleton that other screens also set up, so it is
		// initialised only by whichever screen comes first.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_album);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		albumListAdapter = new AlbumListAdapter(this, imageLoader);
		recyclerView.setAdapter(albumListAdapter);
		albumListAdapter.addAll(MediaGalleryController.videoAlbumsSorted);
		// Registered only after the adapter is set, because didMediaLoaded writes into
		// albumListAdapter.
		MediaGalleryController.addListener(this);
	}

	@Override
	public void didMediaLoaded() {
		albumListAdapter.addAll(MediaGalleryController.videoAlbumsSorted);
	}

	/**
	 * Called by AlbumListAdapter when an album is tapped: opens that album's photos.
	 */
	public void selectAlbumData(int position, String bucketName, int count, String coverUri) {
		// Only the position is passed on; the name, count and cover arguments are not used here.
		Utils.imagePo = position;
		startActivity(new Intent(this, FolderImageActivity.class));
		finish();
	}

	@Override
	protected void onDestroy() {
		MediaGalleryController.removeListener();
		super.onDestroy();
	}
}
