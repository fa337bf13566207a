/*
 * Shows a full-screen, three-column grid of the photos in one album. The album at index
 * Utils.imagePo in MediaGalleryController.videoAlbumsSorted is handed to a PictureListAdapter.
 * Universal Image Loader is configured in initImageLoader before the adapter is built, because the
 * adapter receives that loader. The back button and the on-screen back image both return to
 * PhotoDisplayViewImage and finish this screen. An interstitial ad is requested as the screen
 * opens.
 */
package com.az.vampirephotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.az.vampirephotoeditor.mediasupport.MediaGalleryController;
import com.az.vampirephotoeditor.mediasupport.MyApplication;
import com.az.vampirephotoeditor.mediasupport.PictureListAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class FolderImageActivity extends Activity {
    RecyclerView image;
    PictureListAdapter listAdapter;
    ImageLoader imageLoader;
    TextView Buckname, TotalaImg;
    ImageView coverPho;
    public static TextView selectedIm;
    ImageView backImageF;
    ImageView grid;
    protected static Object fa;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_folder_image);
        TextView txt = (TextView) findViewById(R.id.title);
        Typeface myfont = Typeface.createFromAsset(getAssets(), "angrybirds_regular.ttf");
        txt.setTypeface(myfont);

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        MyApplication.getInstance().interstitialAdMobModel.showInterstitialAd();

        // This call must run before the adapter is created below, because the adapter is given
        // this imageLoader.
        initImageLoader();
        image = (RecyclerView) findViewById(R.id.recycler_album);
        // The view is kept in a public static field, so other classes can reach it without a
        // reference to this activity.
        selectedIm = (TextView) findViewById(R.id.selectedIm);
        backImageF = (ImageView) findViewById(R.id.backImageF);
        backImageF.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(FolderImageActivity.this,
                        PhotoDisplayViewImage.class);
                startActivity(i);
                finish();

            }
        });

        image.setLayoutManager(new GridLayoutManager(MyApplication.applicationContext, 3));
    listAdapter = new PictureListAdapter(this,imageLoader);
    image.setAdapter(listAdapter);

    // The grid's contents are the photos of the album found by Utils.imagePo, read once when the
    // screen is created.
    listAdapter.addAll(MediaGalleryController.videoAlbumsSorted.get(Utils.imagePo).photos);

    }

    private void initImageLoader() {
        // The weak memory cache lets the garbage collector reclaim cached bitmaps. RGB_565 uses 2
        // bytes per pixel instead of the 4 of ARGB_8888, halving each image's memory. Each image
        // fades in over 400 ms.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).memoryCache(new WeakMemoryCache())
                .defaultDisplayImageOptions(
                        new DisplayImageOptions.Builder().cacheInMemory(true)
                                .cacheOnDisc(true)
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .displayer(new FadeInBitmapDisplayer(400))
                                .build()).build();

        // ImageLoader is a process-wide singleton, so this configuration is shared with every
        // other user of it in the app.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }


    @Override
    public void onBackPressed() {

        Intent i = new Intent(getApplicationContext(),
                PhotoDisplayViewImage.class);
        startActivity(i);
        finish();

    }

}
