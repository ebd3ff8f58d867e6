/*
 * It waits until every visible promo cell has its icon, then prints the header title, each cell's
 * name and the start control's text. It then draws the decor view into an ARGB bitmap and writes
 * it at full PNG quality. Nothing is asserted; the output is meant to be read and looked at.
 */
package com.evnonex.photoeditorspace;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): serves stubs/promo on loopback, starts MainActivity under Robolectric
 * as the Android host, prints what the home screen shows and saves it as target/home.png.
 * Left out of the test run; run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        PromoServer.start(new File("stubs/promo"));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = activity.findViewById(R.id.recycler_view_crosspromtion);
        // Gives up after about five seconds (100 rounds of 50 ms) and goes on with whatever is
        // shown, so a slow icon only leaves a blank cell in the picture.
        SecondScreenTest.await(() -> iconsShown(grid));
        System.out.println("Header title: " + ((CollapsingToolbarLayout) activity.findViewById(R.id.collapsingLayout)).getTitle());
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("Promo cell: " + ((TextView) grid.getChildAt(i).findViewById(R.id.app_name)).getText());
        }
        System.out.println("Start control: " + ((TextView) activity.findViewById(R.id.start)).getText());
        View screen = activity.getWindow().getDecorView();
        // Native graphics mode makes this draw produce real pixels. The size is the decor view's
        // laid-out size, which setupActivity has already measured.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target must already exist, or
        // FileOutputStream throws.
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + png.getAbsolutePath());
    }

    private static boolean iconsShown(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            // One cell still waiting for its download is enough to keep waiting.
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.app_icon)).getDrawable() == null) {
                return false;
            }
        }
        // An empty grid counts as not shown, so polling goes on until cells exist.
        return grid.getChildCount() > 0;
    }
}
