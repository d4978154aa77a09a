/*
 * Launcher screen: onCreate makes the editor's save folder under external storage, and a tap on
 * the start view opens GlitchTextActivity.
 */
package welladex.glitchtypography.glitchnameart.uiActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import java.io.File;

import welladex.glitchtypography.glitchnameart.R;

/**
 * The launcher: makes the folder that the editor saves into, and opens the editor.
 */
public class HomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // mkdirs returns false both when the folder already exists and when it can't be made. The
        // editor's save needs this folder, as the test of the done button shows.
        new File(Environment.getExternalStorageDirectory(), GlitchTextActivity.glitchFolder).mkdirs();
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, GlitchTextActivity.class));
            }
        });
    }
}
