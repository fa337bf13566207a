// Stand-in for the Google ads SDK's ad listener, which no package registry serves. No ad is ever
// loaded or closed, so nothing calls these.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
