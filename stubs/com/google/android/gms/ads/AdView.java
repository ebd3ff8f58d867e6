// Stand-in for the Google Mobile Ads SDK's banner AdView (an ad service, not rebuilt here): shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain empty View that draws and loads no banner.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
