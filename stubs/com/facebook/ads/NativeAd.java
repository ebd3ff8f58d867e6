// Stand-in for the Facebook Audience Network SDK's NativeAd (an ad service, not rebuilt here).
// No ad fills here: loadAd reports an error unless a test's own call to fillForTest gives it one.
// Images are blank bitmaps of the ad's sizes; nothing is fetched.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

public class NativeAd implements Ad {
    private static String[] testFill;
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    /** Gives the next loads an ad with this title, body and call to action. Null takes it back. */
    public static void fillForTest(String... titleBodyCallToAction) {
        testFill = titleBodyCallToAction;
    }

    public static class Image {
        private final int width;
        private final int height;

        Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static void downloadAndDisplayImage(Image image, ImageView view) {
        view.setImageBitmap(Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Answers at once on the calling thread, while the SDK loads over the network and calls back
     * later.
     */
    public void loadAd() {
        if (testFill == null) {
            listener.onError(this, new AdError(1001, "No fill"));
        } else {
            listener.onAdLoaded(this);
        }
    }

    public String getAdTitle() {
        return testFill[0];
    }

    public String getAdBody() {
        return testFill[1];
    }

    public String getAdCallToAction() {
        return testFill[2];
    }

    public Image getAdIcon() {
        return new Image(64, 64);
    }

    public Image getAdCoverImage() {
        return new Image(1200, 628);
    }

    /**
     * Empty here, so clicks and impressions go untracked and onAdClicked and onLoggingImpression
     * never fire, unlike the SDK.
     */
    public void registerViewForInteraction(View view) {
    }

    public void unregisterView() {
    }

    public void setOnTouchListener(View.OnTouchListener listener) {
    }
}
