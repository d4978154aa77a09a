// Stand-in for the UCrop crop screen: crops the source centred to the ratio asked and writes it.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT);
        try {
            InputStream in = getContentResolver().openInputStream(intent.<Uri>getParcelableExtra(UCrop.EXTRA_INPUT));
            Bitmap source = BitmapFactory.decodeStream(in);
            in.close();
            int width = source.getWidth();
            int height = source.getHeight();
            float ratioY = intent.getFloatExtra(UCrop.EXTRA_RATIO_Y, 0);
            float ratio = ratioY > 0 ? intent.getFloatExtra(UCrop.EXTRA_RATIO_X, 0) / ratioY : (float) width / height;
            int cropWidth = Math.min(width, Math.round(height * ratio));
            int cropHeight = Math.min(height, Math.round(cropWidth / ratio));
            Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
            String format = intent.getStringExtra(UCrop.EXTRA_FORMAT);
            OutputStream out = getContentResolver().openOutputStream(output);
            cropped.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format),
                    intent.getIntExtra(UCrop.EXTRA_QUALITY, 90), out);
            out.close();
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
        } catch (Exception e) {
            // The library reports a failed crop with UCrop.RESULT_ERROR and puts the error in the
            // result; this stub returns RESULT_CANCELED with no data.
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
