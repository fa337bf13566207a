/*
 * This activity is the photo editor screen. It shows the prepared photo inside a frame, adds image
 * stickers picked in RoseViewAction (read from assets or downloaded over HTTP) and text stickers,
 * tints or fades the selected image sticker, and saves the frame as a JPEG before opening a share
 * screen. Sticker state lives in static Utils fields: the sticker lists, seekbar_progress (one
 * alpha per added sticker), positions (last assigned view id) and view_id (0 for no selection,
 * otherwise used as a 1-based index into the lists). BitArray keeps each image sticker's untinted
 * bitmap in the order the stickers are added, so a tint always starts from the original. A
 * bright-screen wake lock is held while the screen is in the foreground.
 */
package com.az.vampirephotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.az.vampirephotoeditor.mediasupport.MediaGalleryController;
import com.az.vampirephotoeditor.mediasupport.MyApplication;
import com.az.vampirephotoeditor.stickerviewutility.StickerImageView;
import com.az.vampirephotoeditor.stickerviewutility.StickerTextView;
import com.az.vampirephotoeditor.stickerviewutility.Utility_ex;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Random;

public class MainRoseEdt extends Activity {

	HorizontalListView color_list;
	
	/**
	 * clrbit holds the most recent tinted result and bit the most recent downloaded sticker; both
	 * are overwritten on every use.
	 */
	public Bitmap clrbit,bit,bit1;

	LinearLayout Include_sliderview;
	
	Animation Anim;
	Point screenPoint;
	
	/**
	 * screenWidth and screenHeight bound the decode size in decodeUri.
	 */
	int screenHeight,screenWidth,counter;

	
	/**
	 * decodeUri sets this to true when the decoded image's height is at least its width.
	 */
	static  boolean portrait;
	
	public boolean gallery_pressed = false;
	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static MainRoseEdt act;
	StickerImageView sticker;
	
	ImageButton BtnTattoo;
	
	PowerManager.WakeLock mWakeLock;
	
	public static final int RESULT_FROM_GALLERY = 98;
	public static final int RESULT_FROM_CAMERA =  99;
	Uri mImageUri;
	/**
	 * Lives on external storage when it is mounted and in the app's private files directory
	 * otherwise; imagesetPreview turns its path into mImageUri.
	 */
	private File mFileTemp;

	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
	
	protected static final int RESULT_LOAD_IMAGE=0;
	
	MediaGalleryController mediaController;


	String applicationname;
	
	/**
	 * Set to true only after a JPEG has been written and registered in save.
	 */
	boolean isPhotosave=false;
	
	FrameLayout flEditor;
	
	ImageView iv;
	Bitmap  image;
	Bitmap croppedImage, icon;
	Drawable tattooDrawable = null;
	File to;
	
	/**
	 * Request codes that onActivityResult uses to tell an image sticker pick from a text sticker
	 * pick.
	 */
	final int TATTOO_CODE = 5656;
	final int TATTOO_CODE_TEXT = 6565;
	
	View mainview,slider_my_view,colorv;
	
	/**
	 * The 25 palette thumbnails given to color_adapter; a clicked position indexes colorcode,
	 * which also has 25 entries, so every position maps to one colour.
	 */
	int []imgarr = {R.drawable.thumb_1,R.drawable.thumb_2,R.drawable.thumb_3,R.drawable.thumb_4,R.drawable.thumb_5,
			R.drawable.thumb_6,R.drawable.thumb_7,R.drawable.thumb_8,R.drawable.thumb_9,R.drawable.thumb_10,
			R.drawable.thumb_11,R.drawable.thumb_12,R.drawable.thumb_13,R.drawable.thumb_14,R.drawable.thumb_15,
			R.drawable.thumb_16,R.drawable.thumb_17,R.drawable.thumb_18,R.drawable.thumb_19,R.drawable.thumb_20,
			R.drawable.thumb_21,R.drawable.thumb_22,R.drawable.thumb_23,R.drawable.thumb_24,R.drawable.thumb_25};

	String[] colorcode = {"#f44336","#e91e63","#363f45","#9b23af","#6639b6","#2095f2","#00bbd3","#009587","#00bbd3","#4bae4f","#8ac249","#ccdb38","#fec006","#fe9700","#aa5747","#5f7c8a","#03a9f4","#673ab7","#28324e","#571c56","#2a7980","#382514","#fd7400","#be1103","#fcae88"};

	color_adapter adpt;

	 ImageView color_ok;
	
	static int rotate;
	
	SeekBar slider_view_seek_bar;
	
	/**
	 * BitArray gets one bitmap per image sticker added, kept untouched so that changeImageColor
	 * always tints the original and repeated tints do not stack.
	 */
	public ArrayList<Bitmap> BitArray = null,BitmapArray = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hair_ediitor);
		// Starts loading the device's photo albums through MediaGalleryController.
		loadMedia();
		
		((TextView)findViewById(R.id.main_editor_txt)).setTypeface(Typeface.createFromAsset(getAssets(), "angrybirds_regular.ttf"));
		
		BitmapArray = new ArrayList<Bitmap>();
		BitArray = new ArrayList<Bitmap>();
		
		((AdView)findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
		
		act =this;
		applicationname = getResources().getString(R.string.app_name);
		
		mainview = findViewById(R.id.main);
		slider_my_view = findViewById(R.id.sliderview);
		
		
		flEditor = (FrameLayout) findViewById(R.id.fl_Editor);
		
		colorv = findViewById(R.id.colorView);
		
		color_list = (HorizontalListView) findViewById(R.id.color_list);
		
		
		colorv.setVisibility(View.GONE);
		
		// Must follow setContentView, since it looks up the views, and must come before
		// imagesetPreview, which uses iv.
		FindViewByID();
		
		// A tap on the bare editor area deselects every sticker and hides the transparency strip.
		flEditor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeAll();
			}
		});

		// These lists are static and outlive the activity, so they are emptied here; the id
		// counter is reset to 0 below so new stickers are again numbered from 1.
		Utils.Stricker_list.clear();
		Utils.seekbar_progress.clear();
		
	
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		// 44 pixels are taken off the display height; the result bounds decoding in decodeUri.
		screenHeight = displaymetrics.heightPixels - 44;

		
		
		final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	    // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on at full brightness while the editor is used.
	    mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
	    // Not reference-counted, so the one release in onPause lets go of the acquires made here
	    // and in onResume.
	    mWakeLock.setReferenceCounted(false);
	    mWakeLock.acquire();
		

		// Chooses where the temporary photo file lives, depending on whether external storage is
		// mounted.
		if ( android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState()) ) {
			mFileTemp = new File( Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME );
		} else {
			mFileTemp = new File( getFilesDir(), TEMP_PHOTO_FILE_NAME );
		}

		Utils.positions = 0;
		
		imagesetPreview();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Runs on every focus change, gained or lost, and each time sets a fresh click listener on
		// the sticker button.
		final ImageButton btn = (ImageButton)findViewById(R.id.btntatto);
		
		final PopupWindow window = new PopupWindow(this);
		window.setBackgroundDrawable(new BitmapDrawable());
		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sizes the editor frame to the image view's current on-screen size, so stickers
				// share the displayed photo's area; the LinearLayout params mean the frame sits in
				// a LinearLayout.
				flEditor.setLayoutParams(new LinearLayout.LayoutParams(iv.getWidth(),iv.getHeight()));
				startActivityForResult(new Intent(getApplicationContext(), RoseViewAction.class), TATTOO_CODE);
				window.dismiss();
			}
		});
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	private void FindViewByID() {
		iv = (ImageView) findViewById(R.id.imageView1);
		
		ImageView Btnpack = (ImageView) findViewById(R.id.btnBack);
		ImageView BtnSave = (ImageView) findViewById(R.id.btnSave);
		BtnTattoo = (ImageButton) findViewById(R.id.btntatto);
		ImageButton BtnColor = (ImageButton) findViewById(R.id.Btncolor);
		ImageButton BtnPick = (ImageButton) findViewById(R.id.btnTrans);
		ImageButton BtnPickImage = (ImageButton) findViewById(R.id.BtnPickImage);
		
		slider_view_seek_bar = (SeekBar)findViewById(R.id.slider_view_seek_bar);
		
		slider_view_seek_bar.setOnSeekBarChangeListener(Seekbar_changeListner);
		
		// The 0–255 range matches an alpha channel; a full bar means fully opaque.
		slider_view_seek_bar.setMax(255);
		slider_view_seek_bar.setProgress(255);
		
		Include_sliderview = (LinearLayout)findViewById(R.id.sliderview);
		
		ImageButton close = (ImageButton)findViewById(R.id.close);
		
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainview.setVisibility(View.VISIBLE);
				slider_my_view.setVisibility(View.GONE);
			}
		});
		

		Btnpack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back returns to MainActivity and finishes this screen, so it is not kept on the
				// back stack.
				startActivity(new Intent(MainRoseEdt.this, MainActivity.class));
				finish();
			}
		});
		
		BtnSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Hides the handles of every sticker, the selected one included, before the editor
				// is captured, so they do not appear in the saved picture.
				HideAllBorder();

				// The frame is captured from its drawing cache while the cache is enabled, and the
				// result is stored in the static Utility_ex.bitmap.
				flEditor.setDrawingCacheEnabled(true);
				Bitmap bitmap = Bitmap.createBitmap(flEditor.getDrawingCache());
				flEditor.setDrawingCacheEnabled(false);
				
				Utility_ex.bitmap = bitmap;
				
				// 100 lies outside 0–24, the palette positions that the colour list click stores
				// in colopo.
				Utils.colopo = 100;
				Utils.fono = 100;
				
				// save takes its own capture of the frame, separate from the bitmap just stored.
				save();
			}
		});
		
		BtnPick.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Needs at least one image sticker in the list and more than one child in the
				// editor frame before the strip is shown.
				if(Utils.Stricker_list.size()>0 && flEditor.getChildCount()>1){
				
					if(Utils.view_id!=0){
				        // Restores the selected sticker's saved alpha onto the bar. Setting the
				        // progress also fires the listener, which writes the same value back.
				        slider_view_seek_bar.setProgress(Utils.seekbar_progress.get(Utils.view_id-1));
						mainview.setVisibility(View.VISIBLE);
						slider_my_view.setVisibility(View.VISIBLE);
						
					}else{
						Toast.makeText(getApplicationContext(),"Please Select Effect!",Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(getApplicationContext(),"Please Select Effect from Effect List!",Toast.LENGTH_LONG).show();
				}
			}
		});
		
		BtnPickImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens PhotoDisplayViewImage and sets both gallery flags; this screen stays
				// underneath.
				gallery_pressed = true;
				startActivity(new Intent(MainRoseEdt.this, PhotoDisplayViewImage.class));
				Utils.gallery = true; 
			}
			
		});
		
		color_ok = (ImageView) findViewById(R.id.color_ok);
		color_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				colorv.setVisibility(View.GONE);
				mainview.setVisibility(View.VISIBLE);
				Utils.colopo = 100;
				Utils.fono = 100;
				
			}
		});
		
		
		
		BtnColor.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Utils.colopo = 100;
				Utils.fono = 100;
				
				colorv.setVisibility(View.VISIBLE);
				mainview.setVisibility(View.GONE);
				
				// A new adapter over the 25 thumbnails is built on each press of the colour
				// button.
				adpt = new color_adapter(getApplicationContext(), imgarr);
				color_list.setAdapter(adpt);
			}
		});

		
		color_list.setOnItemClickListener(new OnItemClickListener() {


			public void onItemClick(AdapterView<?> v, View view, int position,
					long id) {

				// The clicked position is stored in colopo and the adapter is notified, so it can
				// redraw with the new value.
				Utils.colopo = position;
				adpt.notifyDataSetChanged();
				
				int colori;
				
				if(Utils.Stricker_list.size()>0 && flEditor.getChildCount()>1){
				
				if(Utils.view_id!=0){
				
				Utils.pos = position;
				
				colori = Color.parseColor(colorcode[Utils.pos]);
				
				 // The prefix of Utils.str picks the branch. Both branches take the untinted
				 // original at view_id - 1; any other prefix leaves the sticker unchanged. For
				 // example, with view_id 2 and position 0, BitArray.get(1) is tinted with
				 // colorcode[0] and set on the second image sticker.
				 if(Utils.str.startsWith("assets://"))
				 {
					 Utils.bm = BitArray.get(Utils.view_id - 1);
					 clrbit = changeImageColor(Utils.bm, colori);
					 Utils.Stricker_list.get(Utils.view_id - 1).setImageBitmap(clrbit);
				 }
				 else if(Utils.str.startsWith("http://"))
				 {
					 Utils.bm1 = BitArray.get(Utils.view_id - 1);
					 clrbit = changeImageColor(Utils.bm1, colori);
					 Utils.Stricker_list.get(Utils.view_id - 1).setImageBitmap(clrbit);

				 }
					
				 }else{
						Toast.makeText(getApplicationContext(),"Please Select Effect!",Toast.LENGTH_LONG).show();
				     }
				}else{
					Toast.makeText(getApplicationContext(),"Please Select Effect from Effect List!",Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	private Bitmap convertDrawableToBitmap(Drawable myDrawable) {
		Bitmap bitmap = null;
		if(myDrawable instanceof BitmapDrawable)
			return ((BitmapDrawable)myDrawable).getBitmap();

		// A drawable that is not a BitmapDrawable is drawn at its intrinsic size into a new
		// ARGB_8888 bitmap. An intrinsic width or height of -1, the value for drawables with no
		// size, makes createBitmap throw. A BitmapDrawable returns its own bitmap.
		bitmap = Bitmap.createBitmap(myDrawable.getIntrinsicWidth(), myDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);  
		Canvas canvas = new Canvas(bitmap);
		myDrawable.setBounds(0,0, canvas.getWidth(), canvas.getHeight());
		myDrawable.draw(canvas);
		return bitmap;
	}
	
	
	public void imagesetPreview() {
		
		// croppedImage comes from MainActivity.selectedImage, but the view shows Utility_ex.bits.
		// CENTER_INSIDE only scales the picture down to fit, never up.
		croppedImage = MainActivity.selectedImage;
		iv.setImageBitmap(Utility_ex.bits);
		MainActivity.isFirstActivity = false;
		iv.setScaleType(ScaleType.CENTER_INSIDE);
		// Relies on mFileTemp, which onCreate sets before calling this method.
		mImageUri = Uri.parse( "file://" + mFileTemp.getAbsolutePath() );

	}
	
	

	public void Strip_2_close() {
		
		// Include_sliderview and slider_my_view are looked up from the same id, so this hides the
		// same transparency strip that the close button hides.
		Include_sliderview.setVisibility(View.GONE);
	}

	
	private void closeAll() {
		
		HideAllBorder();
		// With view_id at 0, the colour and transparency buttons only show "Please Select Effect!"
		// until a sticker is selected again.
		Utils.view_id = 0;
		Strip_2_close();
	}
	
	

	OnSeekBarChangeListener Seekbar_changeListner = new OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
		@SuppressLint("NewApi")
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		
			try {
				
				// The progress, 0–255, becomes the selected sticker's transparency and is saved
				// per sticker for the transparency button. When view_id is 0, the index is -1, the
				// get throws, and the catch only prints the error.
				if(Utils.Stricker_list.size()>0){
					
					Utils.Stricker_list.get(Utils.view_id-1).setTransparency(progress);
					Utils.seekbar_progress.set(Utils.view_id-1, progress);
					
				}
			}
			
			catch (Exception e) {
				e.printStackTrace();
			}
			Log.d("main", "progress:"+progress);
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
	};
	
	private int REQ_CROP_IMAGE  = 786; 

	private void SelectTattoo() {

		openOptionsMenu();
	}

	private void save() {

		// Builds a folder named after R.string.save_name under external storage, creating it if it
		// is missing.
		String filepath = Environment.getExternalStorageDirectory().toString()
				+ "/"
				+ MainRoseEdt.this.getResources().getString(R.string.save_name);
		File storeDirectory = new File(filepath);

		storeDirectory.mkdirs();
		Random n = new Random();
		// The name is built from a random number from 0 to 9999; for example, 42 gives
		// "Image-42.jpg". A file already using that name is deleted, so it gets replaced.
		int ii = n.nextInt(10000);

		String sfilename = "Image-" + ii + ".jpg";
		final File file = new File(storeDirectory, sfilename);
		if (file.exists()) {
			file.delete();
		}

		try {
			// The bitmap from the previous save is recycled before a new capture is made.
			if (icon != null) {
				icon.recycle();
				icon = null;
			}
			flEditor.setDrawingCacheEnabled(true);
			flEditor.refreshDrawableState();
			flEditor.buildDrawingCache();
			icon = Bitmap.createBitmap(flEditor.getWidth(),
					flEditor.getHeight(), Config.RGB_565);
			icon = Bitmap.createBitmap(flEditor.getDrawingCache());
			// Trims the capture to the bounding box of its non-transparent pixels. A fully
			// transparent capture gives null, so compress below throws and the catch reports that
			// the image was not saved.
			icon = CropBitmapTransparency(icon);
			 
			FileOutputStream ostream = new FileOutputStream(file);
			// JPEG at quality 100. JPEG has no alpha channel, so any transparent pixels left
			// inside the box lose their transparency.
			icon.compress(CompressFormat.JPEG, 100, ostream);

			Toast.makeText(
					getApplicationContext(),
					"Your Image:" + sfilename
							+ " is stored in "
							+ getResources().getString(R.string.save_name)
							+ " Folder", Toast.LENGTH_LONG).show();

			ostream.flush();
			ostream.close();
			flEditor.setDrawingCacheEnabled(false);
			isPhotosave=true;
			// Registers the new file with MediaStore so it can be listed with the device's images.
			addImageGallery(file);
		} catch (Exception e) {
			e.printStackTrace();
			// The picture was not saved, so there is nothing to share.
			Toast.makeText(getApplicationContext(), "Your Image is not saved", Toast.LENGTH_LONG).show();
			return;
		}

		try {
			// Sends a media-mounted broadcast; any exception it raises is ignored.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"+ Environment.getExternalStorageDirectory()
					+ "Crown Editor")));
		} catch (Exception e) {
		}

		// Passes the saved file's absolute path as "path" to the share screen, then asks the
		// application's ad model to show an interstitial.
		Intent i=new Intent(MainRoseEdt.this,SaveandshareFragment.class);
		i.putExtra("path",file.getAbsolutePath());
		startActivity(i);
		MyApplication.getInstance().interstitialAdMobModel.showInterstitialAd();
	}

	private void addImageGallery(File file) {
	
		try {
			ContentValues values = new ContentValues();
	
			// Adds a MediaStore row giving only the file path and the JPEG MIME type; any failure
			// is silently ignored.
			values.put(Images.Media.DATA, file.getAbsolutePath());
			values.put(Images.Media.MIME_TYPE, "image/jpeg");
			getContentResolver()
					.insert(Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception e) {
		}

	}

	Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
		
		// The minimums start past the last pixel and the maximums at -1, so if no pixel is found,
		// maxX < minX and null is returned.
		int minX = sourceBitmap.getWidth();
		
		int minY = sourceBitmap.getHeight();
		
		int maxX = -1, maxY = -1;
		
		for (int y = 0; y < sourceBitmap.getHeight(); y++) {
			
			for (int x = 0; x < sourceBitmap.getWidth(); x++) {
				
				// Shifts the alpha byte down and masks it with 255 to drop the sign bits that the
				// shift copies in. Every pixel is read with getPixel, so the cost grows with width
				// × height. Example: in a 10×10 bitmap whose only visible pixels are (2,3) and
				// (5,7), the crop is 4×5 starting at (2,3).
				int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
				
				if (alpha > 0) // pixel is not 100% transparent
				{
					if (x < minX)
						minX = x;
					
					if (x > maxX)
						maxX = x;
					
					if (y < minY)
						minY = y;
					
					if (y > maxY)
						maxY = y;
				}
			}
		}

		if ((maxX < minX) || (maxY < minY))
			return null; // Bitmap is entirely transparent

		// crop bitmap to non-transparent area and return:
		return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX)+1,(maxY - minY)+1);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (requestCode == RESULT_FROM_GALLERY && resultCode == RESULT_OK
				&& null != data) {
			// Reads the DATA column of the picked image's first row, stores the path and the Uri
			// in Utility_ex, then opens CroperView and finishes this screen.
			Uri selectedImage = data.getData();
			
	        String[] filePathColumn = {MediaStore.Images.Media.DATA};

	        Cursor cursor = getContentResolver().query(selectedImage,filePathColumn, null, null, null);
	        cursor.moveToFirst();

	        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	        String imgDecodableString = cursor.getString(columnIndex);
	        Utility_ex.pth = imgDecodableString;
			Utility_ex.image = selectedImage;
	        cursor.close();
	        
	        
	        Intent in = new Intent(MainRoseEdt.this,CroperView.class);
	        in.putExtra("isFromMain",true);
	        in.putExtra("camera","gallery");
	        startActivity(in);
	        finish();
		} else if (resultCode == RESULT_OK && requestCode == REQ_CROP_IMAGE) {
			String resultedImagePath=data.getStringExtra(CroperView.IMAGE_PATH);
			if(resultedImagePath==null)
				return;
			// The decoded crop result is copied into an immutable RGB_565 bitmap before it is
			// shown.
			image = BitmapFactory.decodeFile(resultedImagePath).copy(Config.RGB_565, false);
			iv.setImageBitmap(image);
		} else if (resultCode == RESULT_OK && requestCode == TATTOO_CODE) {
			
			
			sticker = new StickerImageView(getApplicationContext());
			counter++;
			try {
				// counter alternates 1, 0, 1, 0 with each image sticker result.
				if (counter == 2) {
					counter = 0;
				}
			} catch (Exception e) {
			}
			 
			// An empty name adds nothing, and the name is cleared once a sticker is added, so a
			// result with no new pick is ignored.
			if (Utils.SelectedTattooName != null && Utils.SelectedTattooName.length() > 0) {
				
				if (Utils.SelectedTattooName.startsWith("assets://")){
					
					try {
						if (MyApplication.position == 0){
							tattooDrawable = Drawable.createFromStream(getAssets().open("ears/" + Utils.SelectedTattooName.replace("assets://ears/", "")), null);
						}else if (MyApplication.position == 1){
							tattooDrawable = Drawable.createFromStream(getAssets().open("eyes/" + Utils.SelectedTattooName.replace("assets://eyes/", "")), null);
						}else if (MyApplication.position == 2){
							tattooDrawable = Drawable.createFromStream(getAssets().open("face/" + Utils.SelectedTattooName.replace("assets://face/", "")), null);
						}else if (MyApplication.position == 3){
							tattooDrawable = Drawable.createFromStream(getAssets().open("horn/" + Utils.SelectedTattooName.replace("assets://horn/", "")), null);
						}else if (MyApplication.position == 4){
							tattooDrawable = Drawable.createFromStream(getAssets().open("mouth/" + Utils.SelectedTattooName.replace("assets://mouth/", "")), null);
						}else if (MyApplication.position == 5){
							tattooDrawable = Drawable.createFromStream(getAssets().open("other/" + Utils.SelectedTattooName.replace("assets://other/", "")), null);
						}else if (MyApplication.position == 6){
							tattooDrawable = Drawable.createFromStream(getAssets().open("teeth/" + Utils.SelectedTattooName.replace("assets://teeth/", "")), null);
						}
						
						Bitmap mBitmap = convertDrawableToBitmap(tattooDrawable);
						
						sticker.setImageBitmap(mBitmap);
						BitArray.add(mBitmap);
						
					} catch (IOException e) {
						e.printStackTrace();
					}
				}else{

					// A name without the assets prefix is treated as a URL and fetched into a
					// 400×400 bitmap.
					bit = getBitmapFromURL(Utils.SelectedTattooName);
					
					sticker.setImageBitmap(bit);
					BitArray.add(bit);
					}

				sticker.setOwnerId(Utils.SelectedTattooName);
				// The counter is incremented before use, so the first sticker after onCreate gets
				// id 1.
				Utils.positions = Utils.positions+1;
				sticker.setId(Utils.positions);
				Utils.Stricker_list.add(sticker);
				// Each new sticker starts fully opaque, matching the seek bar's maximum.
				Utils.seekbar_progress.add(255);
				flEditor.addView(sticker);
				// A new sticker starts unselected, with the strip closed and all borders hidden.
				Utils.view_id = 0;
				Strip_2_close();
				HideAllBorder();
				
				Utils.SelectedTattooName = "";
			}

		} else if (resultCode == RESULT_OK && requestCode == TATTOO_CODE_TEXT) {
			
			 
			StickerTextView sticker = new StickerTextView(getApplicationContext());

			try {
				if (Utils.SelectedTattooName != null && Utils.SelectedTattooName.length() > 0) {
					Utils.positions = Utils.positions+1;
					sticker.setId(Utils.positions);
					// The text font is read from tattoofont/ plus Utils.fontFileName. The text is
					// drawn in black and kept in the text list, and it also adds an entry to
					// seekbar_progress.
					sticker.setTypeFace(Typeface.createFromAsset(getAssets(), "tattoofont/" + Utils.fontFileName));
					sticker.setTextColor(Color.BLACK);
					sticker.setText(Utils.SelectedTattooName);
					Utils.Stricker_text_list.add(sticker);
					Utils.seekbar_progress.add(255);
					flEditor.addView(sticker);
					Utils.view_id = 0;
					Strip_2_close();
					HideAllBorder();
					Utils.SelectedTattooName = "";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * LightingColorFilter multiplies each RGB channel by the chosen colour's channel, so the
	 * shading of the source survives the tint; alpha is not altered. The filtered copy, mutable and
	 * of the source's full size, is drawn back onto itself.
	 */
	private Bitmap changeImageColor(Bitmap sourceBitmap,int color) {
		
		// A mutable ARGB_8888 copy lets the Canvas draw into it and leaves the original in
		// BitArray untouched.
		Bitmap resultBitmap = sourceBitmap.copy(Config.ARGB_8888, true);
		Paint mPaint = new Paint();
		
		// The add colour 1 adds 1 to the blue channel, clamped at 255. Example: a grey pixel of
		// 200 under #f44336 becomes about R 191, G 52, B 43.
		ColorFilter filter = new LightingColorFilter(color, 1);
		mPaint.setColorFilter(filter);
		Canvas canvas = new Canvas(resultBitmap);
		canvas.drawBitmap(resultBitmap, 0, 0, mPaint);
		
		return resultBitmap;
	}

	private Bitmap getBitmapFromURL(String src) {
		
		try {

			Bitmap myBitmap;
			
			URL url = new URL(src);
			// Opens an HTTP connection, decodes the stream into a bitmap, then closes the stream
			// and disconnects.
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			myBitmap = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();
			
			// Scaled to exactly 400×400 whatever its aspect ratio, without filtering. An
			// IOException anywhere above returns null instead.
			myBitmap = Bitmap.createScaledBitmap(myBitmap, 400, 400, false);
			
			return myBitmap;
			
		} catch (IOException e) {
			
			e.printStackTrace();
			
			return null;
		}
	}

	private void HideAllBorder() {
		
		// Hides the border and buttons of image stickers first, then of text stickers.
		for (StickerImageView sticker : Utils.Stricker_list) {
			sticker.hideButtonAndBorder();
		}
		
		for (StickerTextView stickers : Utils.Stricker_text_list) {
			stickers.hideButtonAndBorder();
		}
	}

	public String getRealPathFromURI(Uri contentUri) {
		Cursor cursor = getContentResolver().query(contentUri,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				null);
		String realPath = null;
		// Returns the DATA path of the first row, or null when the query has no rows.
		if (cursor.moveToFirst()) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			realPath = cursor.getString(column_index);
		}
		cursor.close();
		return realPath;
	}

	public static int getImageOrientation(String imagePath) {
		int rotate = 0;
		try {

			File imageFile = new File(imagePath);
			ExifInterface exif = new ExifInterface(
					imageFile.getAbsolutePath());
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			// Only the three rotation values and NORMAL are mapped. Any other EXIF orientation, or
			// a file that cannot be read, leaves 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
				case ExifInterface.ORIENTATION_NORMAL:
				rotate = 0;
				break;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return rotate;
	}
	
	public void copy(File src, File dst) throws IOException {
		FileInputStream inStream = new FileInputStream(src);
		FileOutputStream outStream = new FileOutputStream(dst);
		FileChannel inChannel = inStream.getChannel();
		FileChannel outChannel = outStream.getChannel();
		// Copies the source file's size, in bytes, from the start of the source into the
		// destination channel.
		inChannel.transferTo(0, inChannel.size(), outChannel);
		inStream.close();
		outStream.close();
	}
	
	private Bitmap decodeUri(String selectedImage) throws FileNotFoundException {

		Options o = new Options();
		// The first pass reads only the bounds, without pixel memory, to choose the sample size.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(selectedImage, o);

		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		portrait = (height_tmp < width_tmp) ? false : true;
		int scale = 1;

		if (height_tmp > screenHeight || width_tmp > screenWidth) {
			final int halfHeight = height_tmp / 2;
			final int halfWidth = width_tmp / 2;

			// Doubles the sample size while both halved sides still exceed the screen. Example:
			// 8000×6000 against a 1080×1876 limit gives halves 4000 and 3000, so scale becomes 2.
			// At scale 2, 3000/2 = 1500 is no longer above 1876, so the loop stops and the image
			// decodes at 4000×3000.
			while ((halfHeight / scale) > screenHeight
					&& (halfWidth / scale) > screenWidth) {
				scale *= 2;
			}
		}

		Options o2 = new Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(selectedImage, o2);

	}

	void loadMedia() {
		mediaController = new MediaGalleryController();
		mediaController.loadGalleryPhotosAlbums(getApplicationContext());
	}

	@Override
	public void onDestroy() {
		// Releases the wake lock and requests a garbage collection after the activity is torn
		// down.
		mWakeLock.release();
		super.onDestroy();
		System.gc();
	}

	class AdStatusListener extends AdListener {
		@Override
		public void onAdClosed() {
			super.onAdClosed();
		}



		@Override
		public void onAdLoaded() {
		}

	}
	
	@Override
	public void onPause() {
		if (mWakeLock != null) {
	        // Lets the screen dim and turn off while the editor is not in the foreground; onResume
	        // takes the lock again.
	        mWakeLock.release();
	    }
		super.onPause();
	}

	@Override
	public void onResume() {
		if (mWakeLock != null) {
	        mWakeLock.acquire();
	    }
		super.onResume();
	}
}
