// Stand-in for the photo editor library's ImageRemake screen, which would outgrow its callers:
// reads "imagepath", writes a copy of that image turned by 90 degrees and returns result 9 with its Uri.
package com.photoeditorspace.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageRemake extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap source = BitmapFactory.decodeFile(getIntent().getStringExtra("imagepath"));
        if (source != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            Bitmap turned = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            File out = new File(getExternalCacheDir(), "remake_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                turned.compress(Bitmap.CompressFormat.JPEG, 95, stream);
                setResult(9, new Intent().setData(Uri.fromFile(out)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        finish();
    }
}
