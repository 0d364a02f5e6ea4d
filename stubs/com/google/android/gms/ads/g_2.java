package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial ad. It keeps its ad unit id, request and listener;
 * with no ad service here, a() (show) shows nothing.
 */
public class g_2 {
    String adUnitId;
    AdRequest request;
    a_2 listener;

    public g_2(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads an ad for the request. */
    public void a(AdRequest request) {
        this.request = request;
    }

    /** Sets the listener. */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /** Shows the ad. */
    public void a() {
    }
}
