// Stand-in for the share kit's AdMob native-ad fallback (an ad service, not rebuilt here): loads no ad, only logs the request.
package com.photo.sharekit;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

public class a_2 {
    private final String adUnitId;

    public a_2(Context context, ViewGroup container, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a() {
        Log.i("a_2", "no AdMob native ad here for " + adUnitId);
    }
}
