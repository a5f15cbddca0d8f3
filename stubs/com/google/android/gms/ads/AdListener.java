// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): shows and loads no ad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
