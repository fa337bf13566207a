/*
 * Sets up process-wide state when the app starts. It stores a static application context and a
 * main-looper handler, which AndroidUtilites, the adapters and the album scan use, along with the
 * instance returned by getInstance and an interstitial ad model. Both statics are volatile so that
 * the background scan thread sees the values set on the main thread. Before onCreate runs, they
 * and getInstance are null.
 */
package com.az.vampirephotoeditor.mediasupport;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.az.vampirephotoeditor.InterstitialAdMobModel;

public class MyApplication extends Application {

    public static volatile Context applicationContext = null;
    public static volatile Handler applicationHandler = null;

    private static MyApplication ourInstance;
    public InterstitialAdMobModel interstitialAdMobModel;

    public MyApplication() {
    }

    public void onCreate() {

        super.onCreate();

        ourInstance = this;
        interstitialAdMobModel = new InterstitialAdMobModel(getApplicationContext());
        applicationContext = getApplicationContext();
        applicationHandler = new Handler(applicationContext.getMainLooper());
    }

public static MyApplication getInstance(){
    return ourInstance;
}
    public static int position;
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so MultiDex is installed before classes in
        // secondary dex files are loaded.
        MultiDex.install(this);
    }

}
