/*
 * On create it lays out the home screen, loads the medium font from assets into the public
 * typeface field, and then hands itself to CrossPromotion. isConnectedToInternet and actionView
 * only pass this activity on to SecondScreen's static helpers.
 */
package com.evnonex.photoeditorspace;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The home screen: the cross-promotion header and grid, and the start control into SecondScreen.
 */
public class MainActivity extends AppCompatActivity {
    public Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The font is created before CrossPromotion runs, and the tests expect this same object as
        // the header's collapsed title typeface.
        this.typeface = Typeface.createFromAsset(getAssets(), AdUtils.FONT_STYLE_MEDIUM);
        new CrossPromotion(this).crossPromotion();
    }

    public boolean isConnectedToInternet() {
        return SecondScreen.isConnectedToInternet(this);
    }

    public void actionView(String uri) {
        SecondScreen.actionView(this, uri);
    }

    /**
     * The start control's android:onClick.
     */
    public void onClick(View view) {
        startActivity(new Intent(this, SecondScreen.class));
    }
}
