/*
 * Preview screen for a saved image. onCreate reads the path from the ImagePath extra, decodes and
 * shows the file, and sends both buttons to onClick. Share sends the file as a FileProvider
 * content URI and grants read access to the chosen app. Save puts the file in GlitchTextActivity's
 * static savedImageFile and calls chooseImageSource(true) on its static instance.
 */
package welladex.glitchtypography.glitchnameart.uiActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import welladex.glitchtypography.glitchnameart.R;

/**
 * Shows the image that the editor saved (extra "ImagePath"), shares it, or saves it to the gallery.
 */
public class ShareActivity extends Activity implements View.OnClickListener {
    File imageFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The extra is required: without it getStringExtra gives null, and new File(null) throws
        // NullPointerException.
        imageFile = new File(getIntent().getStringExtra("ImagePath"));
        ((ImageView) findViewById(R.id.img_saved)).setImageBitmap(BitmapFactory.decodeFile(imageFile.getPath()));
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        } else {
            GlitchTextActivity.savedImageFile = imageFile;
            GlitchTextActivity.instance.chooseImageSource(true);
        }
    }
}
