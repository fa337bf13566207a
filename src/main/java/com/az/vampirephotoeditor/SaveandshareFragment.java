/*
 * Shows the picture at the file path from the "path" extra. Share turns that file into a content
 * URI through the FileProvider authority packageName + ".provider" and offers it as image/jpeg in
 * a chooser. Home starts MainActivity and finishes this screen.
 */
package com.az.vampirephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the saved picture given by the extra "path" and shares it.
 */
public class SaveandshareFragment extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saveandshare);
		// Final so the share listener can read the same path later.
		final String path = getIntent().getStringExtra("path");
		((ImageView) findViewById(R.id.savedImage)).setImageBitmap(BitmapFactory.decodeFile(path));

		findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = FileProvider.getUriForFile(SaveandshareFragment.this,
						getPackageName() + ".provider", new File(path));
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				share.putExtra(Intent.EXTRA_STREAM, uri);
				// Lets the app picked in the chooser read the content URI.
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(Intent.createChooser(share, getString(R.string.share)));
			}
		});
		findViewById(R.id.btnHome).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SaveandshareFragment.this, MainActivity.class));
				// Finishing keeps this screen off the back stack after going home.
				finish();
			}
		});
	}
}
