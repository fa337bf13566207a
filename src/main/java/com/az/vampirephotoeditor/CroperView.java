/*
 * Loads a photo, shows it in a CropImageView and sends the cropped result on to the MainRoseEdt
 * screen. onCreate picks the source from shared static state in Utils: a gallery or camera URI
 * when Utils.selectedImageUri is set, otherwise a temp.jpg file. The crop travels to the next
 * screen through the static Utility_ex.bits, not through the Intent. Back navigation returns to
 * MainActivity. The keep-screen-on flag set at creation is cleared in onDestroy.
 */
package com.az.vampirephotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.az.vampirephotoeditor.mediasupport.MyApplication;
import com.az.vampirephotoeditor.stickerviewutility.Utility_ex;
import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;

public class CroperView extends Activity {
	private CropImageView mImageView;
	Bitmap bmp;
	ImageView backdone, skipe;
	Context context;
	Uri selected;
	public static final String IMAGE_PATH = null;
	public static final String ASPECT_X = null;
	public static final String ASPECT_Y = null;
	int fl_width, fl_height;
	int screenWidth, screenHeight;
	private File mFileTemp;
	Boolean ismain = false;
	int bitmapWidth, bitmapHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);

		AdView adView = (AdView) findViewById(R.id.adView);
		backdone = (ImageView) findViewById(R.id.btnback);
		skipe = (ImageView) findViewById(R.id.save);
		TextView txt = (TextView) findViewById(R.id.txt_top_crop);
		Typeface myfont = Typeface.createFromAsset(getAssets(),"angrybirds_regular.ttf");
		txt.setTypeface(myfont);

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mImageView = (CropImageView) findViewById(R.id.cropImageView);
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
		screenWidth= metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		ismain = getIntent().getBooleanExtra("isFromMain", false);
		Utils.photoSource = getIntent().getStringExtra("camera");
		// Utils.gallery and Utils.camera choose how the URI is decoded, and each flag is reset
		// once used so a later opening of this screen does not take the same branch.
		if (Utils.selectedImageUri != null) {
			selected = Utils.selectedImageUri;
			if (Utils.gallery) {
				String selectedImages = Utils.selectedImageUri.toString();
				ExifInterface ei = null;
				try {
					ei = new ExifInterface(selectedImages);
				} catch (Exception ex) {
				}
				// The Exif orientation (0 when the tag is absent) is read from the same path and
				// passed with the decoded bitmap to BitmapCompression.rotateBitmapnew.
				int ori = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
				bmp = BitmapCompression.decodeFile(	new File(selectedImages), screenHeight, screenWidth);
				bmp = BitmapCompression.rotateBitmapnew(bmp, ori);
				Utils.gallery = false;
			}
			if (Utils.camera) {
				try {
					bmp = Bitsadjuster.getCorrectlyOrientedImage(getApplicationContext(), selected,	screenHeight);
					// copy with true gives a mutable ARGB_8888 bitmap, 4 bytes per pixel, whatever
					// config the loader returned.
					bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
				} catch (IOException e) {
					e.printStackTrace();
					// Without the shot there is nothing to crop: back to the screen that took it.
					Toast.makeText(getApplicationContext(), "Photo not loaded", Toast.LENGTH_LONG).show();
					finish();
				}
				Utils.camera = false;
			}
		} else {
			// With no URI, the photo is read from temp.jpg, on external storage when it is mounted
			// and otherwise in the app's private files directory.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				mFileTemp = new File(Environment.getExternalStorageDirectory(),"temp.jpg");
			} else {
				mFileTemp = new File(getFilesDir(), "temp.jpg");
			}
			bmp = Bitsadjuster.decodeFile(mFileTemp, screenHeight, screenWidth);
			bmp = Bitsadjuster.adjustImageOrientation(mFileTemp, bmp);
			bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
		}
		mImageView.setImageBitmap(bmp);

		skipe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getCroppedImage returns the region inside the crop window; it is stored in the
				// static field before MainRoseEdt starts, and finishing this screen keeps back
				// from returning to it.
				Utility_ex.bits = mImageView.getCroppedImage();
				startActivity(new Intent(CroperView.this, MainRoseEdt.class));
				finish();
				MyApplication.getInstance().interstitialAdMobModel.showInterstitialAd();
			}
		});
		backdone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CroperView.this, MainActivity.class));
				finish();
			}
		});

	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
		// SINGLE_TOP reuses MainActivity, instead of creating another instance, only when it is
		// already at the top of the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
		MyApplication.getInstance().interstitialAdMobModel.showInterstitialAd();
	}

	/**
	 * Alternative crop setup: it sets a free aspect ratio first, then 500 ms later on the calling
	 * thread's Handler a ratio of screen width to height, so 1080 by 1920 gives 9:16.
	 */
	void findById() {
		mImageView = (CropImageView) findViewById(R.id.cropImageView);
		mImageView.setFixedAspectRatio(false);
		skipe = (ImageView) findViewById(R.id.save);
		TextView txt = (TextView) findViewById(R.id.txt_top_crop);
		Typeface myfont = Typeface.createFromAsset(getAssets(),	"fonts/AvenirLTStd-Medium.otf");
		txt.setTypeface(myfont);

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mImageView.setAspectRatio(screenWidth, screenHeight);
			}
		}, 500);
	}

	/**
	 * Scales so the longer side equals maxSize and keeps the ratio. For 400x200 with maxSize 100
	 * the ratio is 2.0, giving 100x50; 200x400 gives 50x100. A square image, ratio 1, takes the
	 * else branch and becomes maxSize by maxSize. The sizes are truncated to int.
	 */
	public Bitmap getResizedBitmapp(Bitmap image, int maxSize) {
		int width = image.getWidth();
		int height = image.getHeight();
		float bitmapRatio = (float) width / (float) height;
		if (bitmapRatio > 1) {
			width = maxSize;
			height = (int) (width / bitmapRatio);
		} else {
			height = maxSize;
			width = (int) (height * bitmapRatio);
		}
		return Bitmap.createScaledBitmap(image, width, height, true);
	}

	@Override
	protected void onDestroy() {
		// Undoes the FLAG_KEEP_SCREEN_ON added in onCreate.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	/**
	 * Returns the MediaStore DATA column of the first row for a content URI. The finally block
	 * closes the cursor on every path, including the return and any exception.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = {MediaStore.Images.Media.DATA};
			cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
