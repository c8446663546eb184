/*
 * Runs as a one-shot activity with no layout. onCreate decodes the file and trims the longer side
 * to the requested ratio; both ratio extras default to 1, which gives a square. It cuts the
 * centred rectangle, saves it as JPEG at quality 90 and finishes with RESULT_OK, or with
 * RESULT_CANCELED when decoding or writing fails.
 */
package com.pelvenor.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at "image-path" to its largest centred aspectX:aspectY part, writes it to
 * the app's cache and returns the cropped file's path under "image-path".
 */
public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bitmap src = BitmapFactory.decodeFile(getIntent().getStringExtra("image-path"));
        // decodeFile returns null for a missing or undecodable file.
        if (src == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        int aspectX = getIntent().getIntExtra("aspectX", 1);
        int aspectY = getIntent().getIntExtra("aspectY", 1);
        int w = src.getWidth();
        int h = src.getHeight();
        // Compares the ratios without dividing. For 1200x600 at 3:2, 1200*2=2400 > 600*3=1800, so
        // the width shrinks to 600*3/2=900 and the crop starts 150 pixels in from the left.
        if (w * aspectY > h * aspectX) {
            w = h * aspectX / aspectY;
        } else {
            h = w * aspectY / aspectX;
        }
        Bitmap cropped = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);

        File file = new File(getCacheDir(), "crop.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().putExtra("image-path", file.getAbsolutePath()));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
