// Stand-in for Google Mobile Ads' AdListener (no ad server here): the callbacks the app
// overrides, each empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }
}
