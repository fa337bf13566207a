package com.az.vampirephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.az.vampirephotoeditor.mediasupport.MediaGalleryController;

import java.io.File;

/**
 * The home screen: pick a photo from the albums or take one with the camera.
 */
public class MainActivity extends Activity {
	public static Bitmap selectedImage;
	public static boolean isFirstActivity = true;
	static final int CAMERA_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The album scan runs now, so that the album list is ready when Gallery is tapped.
		new MediaGalleryController().loadGalleryPhotosAlbums(getApplicationContext());

		findViewById(R.id.btnGallery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.gallery = true;
				startActivity(new Intent(MainActivity.this, PhotoDisplayViewImage.class));
			}
		});
		findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				File capture = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
				Utils.selectedImageUri = FileProvider.getUriForFile(MainActivity.this,
						getPackageName() + ".provider", capture);
				Utils.camera = true;
				// The shot is the photo now, not a gallery pick left from an earlier visit to the
				// albums; the cropper reads a gallery pick as a file path.
				Utils.gallery = false;
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Utils.selectedImageUri);
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				startActivityForResult(intent, CAMERA_CODE);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CAMERA_CODE && resultCode == RESULT_OK) {
			Intent intent = new Intent(this, CroperView.class);
			intent.putExtra("isFromMain", true);
			intent.putExtra("camera", "camera");
			startActivity(intent);
		}
	}
}
