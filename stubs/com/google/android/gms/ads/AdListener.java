// Stand-in for the Google Mobile Ads SDK's listener: no ad is served, so it is never called.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }
}
