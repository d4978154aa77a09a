/*
 * Edits an image made of a background, text stickers and picture stickers, then saves it and opens
 * ShareActivity. A background comes from a preset drawable shown with Glide, or from a gallery or
 * camera photo that goes through uCrop before it reaches previewImage. Text stickers are built on
 * an AsyncTask from the input field's text, typeface and textColor. Font and color changes apply
 * to EditorState.selectedText, which the sticker listener keeps pointing at the last touched text
 * sticker. On done, the editor frame is captured, trimmed and written as a JPEG. Ads are rebuilt
 * on each onResume, and an interstitial is shown after a successful save.
 */
package welladex.glitchtypography.glitchnameart.uiActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.yalantis.ucrop.UCrop;

import welladex.glitchtypography.glitchnameart.R;
import welladex.glitchtypography.glitchnameart.model.StickerItem;
import welladex.glitchtypography.glitchnameart.listener.FontClickListener;
import welladex.glitchtypography.glitchnameart.listener.ItemClickListener;
import welladex.glitchtypography.glitchnameart.common.AdUnits;
import welladex.glitchtypography.glitchnameart.common.BackgroundAdapter;
import welladex.glitchtypography.glitchnameart.common.EditorState;
import welladex.glitchtypography.glitchnameart.common.FontAdapter;
import welladex.glitchtypography.glitchnameart.common.StickerAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Serves as the click listener for every toolbar button and as the Facebook interstitial listener,
 * so dismissal of that ad comes back to this activity.
 */
public class GlitchTextActivity extends Activity implements View.OnClickListener, InterstitialAdListener {
    private static final String TAG = "GlitchTextActivity";
    /**
     * Default color for new text stickers and the starting color of the picker; each confirmed
     * pick overwrites it, so later stickers keep the last color.
     */
    int textColor = Color.parseColor("#000000");
    public static String glitchFolder = "/GlitchText/";
    /**
     * Request codes that onActivityResult uses to tell the results apart. cameraRequestCode is
     * never assigned, so it holds 0 and stays distinct from the gallery code 1.
     */
    private static int pickRequestCode = 1;
    private static int cameraRequestCode;
    private ProgressDialog progressDialog;
    RecyclerView bgBar;
    private String textValue = "Glitch";
    StickerView stickerView;
    /**
     * 0 sends chooseImageSource to the gallery, and any other value sends it to the camera; the
     * background bar sets 0 or 1.
     */
    private int sourceType;
    public static File savedImageFile;
    File cameraFile;
    /**
     * Static so other screens can read the last captured and trimmed editor bitmap;
     * saveEditedImage overwrites it on each save.
     */
    public static Bitmap capturedBitmap;
    ImageView previewImage;
    ImageView previewPlaceholder;
    private Uri imageUri;
    /**
     * Set by launchCamera and read back when the camera result arrives, because the camera writes
     * to EXTRA_OUTPUT instead of returning the image in the result intent.
     */
    private Uri cameraOutputUri;
    RecyclerView stickerBar;
    LinearLayout fontLayout;
    RecyclerView fontBar;
    EditText nameInput;
    ImageView colorButton;
    LinearLayout addTextLayout;
    TextView addTextView;
    ImageView fontButton;
    ImageView bgButton;
    ImageView stickerButton;
    ImageView backButton;
    ImageView doneButton;
    FrameLayout editorLayout;
    String pickerLabel = "";
    private Typeface textTypeface;
    AdView adView;
    private InterstitialAd interstitialAd;
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;
    LinearLayout bottomLayout;
    /**
     * Static reference to the running activity, set in onCreate.
     */
    static GlitchTextActivity instance;
    File savedFile;
    String imagePath;

    /**
     * Crops the bitmap to the area between the outermost non-transparent pixels.
     */
    public static Bitmap trimBitmap(Bitmap bmp) {
        int imgHeight = bmp.getHeight();
        int imgWidth = bmp.getWidth();
        int smallX = -1;
        int largeX = 0;
        int smallY = -1;
        int largeY = 0;
        int i = 0;
        // The scan ends at the first column with content; -1 means none found yet.
        while (i < imgWidth && smallX == -1) {
            for (int j = 0; j < imgHeight; j++) {
                // getPixel gives a packed ARGB int, so only a fully transparent black pixel (value
                // 0) counts as empty; any other value marks content.
                if (bmp.getPixel(i, j) != 0) {
                    smallX = i;
                    break;
                }
            }
            i++;
        }
        // Scans columns from the right edge inward; 0 is the not-found marker here.
        i = imgWidth - 1;
        while (i >= 0 && largeX == 0) {
            for (int j = 0; j < imgHeight; j++) {
                if (bmp.getPixel(i, j) != 0) {
                    largeX = i;
                    break;
                }
            }
            i--;
        }
        i = 0;
        // Same scan over rows from the top, looking at every column of each row.
        while (i < imgHeight && smallY == -1) {
            for (int j = 0; j < imgWidth; j++) {
                if (bmp.getPixel(j, i) != 0) {
                    smallY = i;
                    break;
                }
            }
            i++;
        }
        i = imgHeight - 1;
        // Rows from the bottom upward, mirroring the right-edge scan.
        while (i >= 0 && largeY == 0) {
            for (int j = 0; j < imgWidth; j++) {
                if (bmp.getPixel(j, i) != 0) {
                    largeY = i;
                    break;
                }
            }
            i--;
        }
        // The bounds are inclusive. Example: content in columns 10..89 and rows 5..44 gives x=10,
        // y=5, width 80, height 40. A fully transparent bitmap leaves smallX at -1, and
        // createBitmap rejects it with IllegalArgumentException.
        return Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glitchtext);
        instance = this;
        // Shared folder name built from the app name, stored in EditorState for use outside this
        // activity.
        EditorState.folderPath = "/" + getString(R.string.app_name) + "/";
        this.cameraFile = new File(Environment.getExternalStorageDirectory(), "camera.jpg");
        progressDialog = new ProgressDialog(this);
        bottomLayout = findViewById(R.id.last);
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        doneButton = findViewById(R.id.done);
        backButton = findViewById(R.id.back);
        fontButton = findViewById(R.id.font);
        bgButton = findViewById(R.id.bg);
        stickerButton = findViewById(R.id.sticker);
        editorLayout = findViewById(R.id.flEditor);
        fontLayout = findViewById(R.id.ll_font);
        stickerBar = findViewById(R.id.lay_sticker_bar);
        bgBar = findViewById(R.id.lay_bg_bar);
        fontBar = findViewById(R.id.hsv_font_bar);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManagerBg = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager layoutManagerFont = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        stickerBar.setLayoutManager(layoutManager);
        bgBar.setLayoutManager(layoutManagerBg);
        fontBar.setLayoutManager(layoutManagerFont);

        colorButton = findViewById(R.id.img_color);
        addTextLayout = findViewById(R.id.ll_add_text);
        addTextView = findViewById(R.id.add_text_onView);
        nameInput = findViewById(R.id.add_name);
        stickerView = findViewById(R.id.sticker_view);
        // Stickers start unlocked so they can be moved and scaled; the done handler locks them
        // before the capture.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.bringToFront();

        fontButton.setOnClickListener(this);
        bgButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        addTextView.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        previewImage = findViewById(R.id.img_bg);
        previewPlaceholder = findViewById(R.id.img_bg1);
        // The font tab starts highlighted to match the font bar and text row that the layout shows
        // first.
        fontButton.setBackgroundResource(R.drawable.font_press);
        stickerView.bringToFront();

        final StickerAdapter stickerAdapter = new StickerAdapter(this, EditorState.getStickers());
        stickerBar.setAdapter(stickerAdapter);

        final BackgroundAdapter backgroundAdapter = new BackgroundAdapter(this, EditorState.getBackgrounds());
        bgBar.setAdapter(backgroundAdapter);

        final FontAdapter fontAdapter = new FontAdapter(this, EditorState.getFonts());
        fontBar.setAdapter(fontAdapter);

        fontAdapter.setFontClickListener(new FontClickListener() {
            @Override
            public void onFontClick(View view, String item, int position) {

                Log.e("-------------------", "modulo:----" + position % 4);
                // Font changes need a selected text sticker; picture stickers never become
                // selectedText.
                if (EditorState.selectedText == null) {
                    Toast.makeText(GlitchTextActivity.this.getApplication(), "Please select text first", Toast.LENGTH_LONG).show();
                } else {
                    // The adapter item is an asset path; the typeface is loaded from assets on
                    // each tap, and replace redraws the sticker with it.
                    EditorState.selectedText.setTypeface(Typeface.createFromAsset(getAssets(), item));
                    stickerView.replace(EditorState.selectedText);
                }
            }
        });

        backgroundAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, StickerItem item, int position) {
                // The camera and gallery tiles only set sourceType and fall through to
                // chooseImageSource(false). Any other tile is a preset background that Glide loads
                // with center-crop, and the early return skips the picker.
                if (R.drawable.camera == item.getImageRes()) {
                    sourceType = 1;
                } else if (R.drawable.gallery == item.getImageRes()) {
                    sourceType = 0;
                } else {
                    Glide.with(GlitchTextActivity.this)
                            .load(Integer.valueOf(item.getImageRes()))
                            .apply(new RequestOptions().centerCrop().dontAnimate())
                            .into(previewImage);
                    previewImage.setVisibility(View.VISIBLE);
                    previewPlaceholder.setVisibility(View.GONE);
                    return;
                }
                chooseImageSource(false);
            }
        });

        stickerAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, StickerItem item, int position) {
                // Each tap adds a new sticker from the item's drawable, so tapping the same item
                // twice gives two stickers.
                stickerView.addSticker(new DrawableSticker(ContextCompat.getDrawable(GlitchTextActivity.this, item.getImageRes())));
            }
        });

        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerClicked(Sticker sticker) {
                // Clearing first means a tap on a picture sticker drops the text selection, so
                // font and color taps then ask for text instead of changing the previous text.
                EditorState.selectedText = null;
                if (sticker instanceof TextSticker) {
                    EditorState.selectedText = (TextSticker) sticker;
                }
                Log.d(TAG, "onStickerClicked");
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                Log.d(TAG, "onStickerDeleted");
                // Deleting a picture sticker keeps the current text selection; only a deleted text
                // sticker clears it.
                if (sticker instanceof TextSticker) {
                    EditorState.selectedText = null;
                }
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                Log.d(TAG, "onDoubleTapped: double tap will be with two click");
                EditorState.selectedText = null;
                if (sticker instanceof TextSticker) {
                    EditorState.selectedText = (TextSticker) sticker;
                }
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
                Log.d(TAG, "onStickerDragFinished");
                EditorState.selectedText = null;
                if (sticker instanceof TextSticker) {
                    EditorState.selectedText = (TextSticker) sticker;
                }
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {

                Log.d(TAG, "onStickerFlipped");
                EditorState.selectedText = null;
                if (sticker instanceof TextSticker) {
                    EditorState.selectedText = (TextSticker) sticker;
                }
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {

                Log.d(TAG, "onStickerZoomFinished");
                EditorState.selectedText = null;
                if (sticker instanceof TextSticker) {
                    EditorState.selectedText = (TextSticker) sticker;
                }
            }
        });
    }

    private File createImageFile(int flag) {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "MyApplication");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // The timestamp pattern gives names such as IMG_yyyyMMdd_HHmmss.png. Only flag 1 yields a
        // file; any other flag, or a folder that cannot be created, gives null.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        if (flag == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".png");
        } else {
            return null;
        }
        return mediaFile;
    }

    private void scanFile(File file) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(file));
        sendBroadcast(scanIntent);
    }

    /**
     * Registers savedImageFile with the gallery in three ways: a scan broadcast, a media-mounted
     * broadcast, and a direct MediaStore row with its path and a JPEG MIME type. It reads the
     * static savedImageFile, so that must be set first.
     */
    private void saveToGallery() {
        Intent scanInt = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri fileUri = Uri.fromFile(savedImageFile);
        scanInt.setData(fileUri);
        this.sendBroadcast(scanInt);

        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                fileUri));


        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, savedImageFile.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Builds a text sticker off the UI thread. onPreExecute shows the progress dialog,
     * doInBackground builds the sticker, and onPostExecute adds it to the view and dismisses the
     * dialog. It reads textValue and textTypeface, which onClick sets before execute.
     */
    public class CreateTextStickerTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            Log.e("pretext", "yes");
            progressDialog.setMessage("Please Wait");
            progressDialog.show();
        }

        protected TextSticker createTextSticker(String... params) {
            // The params are not read; the sticker is built only from the activity fields.
            EditorState.isTextCreating = true;
            Log.e("dotext", "yes");
            TextSticker textSticker = new TextSticker(GlitchTextActivity.this);
            textSticker.setDrawable(getResources().getDrawable(R.drawable.bg_text));

            Log.e("Texttttt", textValue);
            textSticker.setText(textValue);
            textSticker.setTypeface(textTypeface);
            textSticker.setTextColor(textColor);
            textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            // resizeText fits the text inside the bg_text drawable, with 20 as the upper bound on
            // text size.
            textSticker.setMaxTextSize(20.0F);
            textSticker.resizeText();
            // The new sticker becomes the selection right away, so font and color taps apply to it
            // without touching it first.
            EditorState.selectedText = textSticker;
            Log.e("textHHH", "" + textSticker.getHeight());
            Log.e("textWWW", "" + textSticker.getWidth());
            return textSticker;
        }

        protected void onTextStickerReady(TextSticker textSticker) {
            // Called from onPostExecute, so it runs on the UI thread, where adding to stickerView
            // is allowed.
            super.onPostExecute(textSticker);

            Log.e("posttext", "yes");
            Log.e("THHH", "" + textSticker.getHeight());
            Log.e("TWWW", "" + textSticker.getWidth());
            stickerView.addSticker(textSticker);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute receives a String[] as its varargs array, so the cast holds for the call
            // made in onClick.
            return createTextSticker((String[]) params);
        }

        @Override
        protected void onPostExecute(Object textSticker) {
            onTextStickerReady((TextSticker) textSticker);
        }
    }

    @Override
    public void onClick(View v) {
        // The first three cases switch tabs: each highlights one button, shows one bar and hides
        // the other two. Only the font tab shows the text input row.
        switch (v.getId()) {
            case R.id.font:
                stickerView.bringToFront();
                stickerView.setVisibility(View.VISIBLE);
                fontLayout.setVisibility(View.VISIBLE);
                bgButton.setBackgroundResource(R.drawable.bg_unpress);
                fontButton.setBackgroundResource(R.drawable.font_press);
                stickerButton.setBackgroundResource(R.drawable.sticker_unpress);
                fontBar.setVisibility(View.VISIBLE);
                bgBar.setVisibility(View.GONE);
                stickerBar.setVisibility(View.GONE);

                addTextLayout.setVisibility(View.VISIBLE);

                break;
            // Unlike the font and sticker tabs, this case leaves stickerView's visibility as it
            // is.
            case R.id.bg:
                stickerView.bringToFront();
                bgButton.setBackgroundResource(R.drawable.bg_press);
                fontButton.setBackgroundResource(R.drawable.font_unpress);
                stickerButton.setBackgroundResource(R.drawable.sticker_unpress);

                fontBar.setVisibility(View.GONE);
                bgBar.setVisibility(View.VISIBLE);
                stickerBar.setVisibility(View.GONE);
                fontLayout.setVisibility(View.GONE);

                addTextLayout.setVisibility(View.GONE);

                break;
            case R.id.sticker:
                stickerView.bringToFront();
                stickerView.setVisibility(View.VISIBLE);
                fontLayout.setVisibility(View.GONE);
                bgButton.setBackgroundResource(R.drawable.bg_unpress);
                fontButton.setBackgroundResource(R.drawable.font_unpress);
                stickerButton.setBackgroundResource(R.drawable.sticker_press);
                fontBar.setVisibility(View.GONE);
                bgBar.setVisibility(View.GONE);
                stickerBar.setVisibility(View.VISIBLE);

                addTextLayout.setVisibility(View.GONE);
                break;
            case R.id.add_text_onView:
                // Empty input only shows a toast; surrounding spaces count as text because the
                // value is not trimmed.
                if (nameInput.getText().toString().equals("")) {
                    Toast.makeText(this, "Add Text", Toast.LENGTH_SHORT).show();
                } else {
                    textValue = nameInput.getText().toString();
                    // The sticker takes the input field's current typeface; a font picked later
                    // for a selected sticker does not change this field.
                    textTypeface = nameInput.getTypeface();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                    // A new task object on each tap, since an AsyncTask instance can run only
                    // once.
                    new CreateTextStickerTask().execute(new String[]{"ABC"});
                }
                break;
            case R.id.img_color:
                if (EditorState.selectedText != null) {
                    showColorPicker();
                } else {
                    Toast.makeText(getApplication(), "Please select text first", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.done:
                // The sticker view is locked before capture. When saving fails, the editor stays
                // open and unlocked, and no share screen opens with a path to a missing file.
                stickerView.setLocked(true);
                if (!saveEditedImage()) {
                    stickerView.setLocked(false);
                    Toast.makeText(getApplication(), "Could not save the image", Toast.LENGTH_SHORT).show();
                    break;
                }
                // ShareActivity gets the saved file's absolute path under "ImagePath" and
                // "isfrommain" set to "0". The ad is shown before finish so it appears over the
                // share screen.
                Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                intent.putExtra("ImagePath", savedFile.getAbsolutePath());
                intent.putExtra("isfrommain", "0");
                startActivity(intent);
                showAd();
                finish();
                break;
        }
    }

    /**
     * true skips the picker and registers savedImageFile with the gallery; false opens the gallery
     * or camera according to sourceType.
     */
    public void chooseImageSource(boolean toGallery) {
        if (toGallery) {
            saveToGallery();
            return;
        }
        if (sourceType == 0) {
            pickerLabel = "Choose from Library";
            pickFromGallery();
        } else {
            launchCamera();
        }
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Choose a Photo"), pickRequestCode);
    }

    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority is the package name plus ".provider", which has to match a FileProvider
        // declared for the app. The content URI lets the camera app write into the PNG path from
        // createImageFile.
        cameraOutputUri = FileProvider.getUriForFile(this,
                this.getApplicationContext().getPackageName() + ".provider", createImageFile(1));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        this.startActivityForResult(intent, cameraRequestCode);
    }

    public String createSavePath() {
        // Gives a path such as <external storage>/GlitchText/Glitche_<millis>.jpg; the folder is
        // not created here.
        return Environment.getExternalStorageDirectory() + glitchFolder + "Glitche_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Captures the editor, trims transparent borders, and writes a JPEG at quality 100. Any
     * exception, including one from trimBitmap, is logged, closes the stream, removes the partly
     * written file and gives false.
     */
    private boolean saveEditedImage() {
        imagePath = createSavePath();
        savedFile = new File(imagePath);
        // A stale file with the same name is removed so the new JPEG starts from an empty file.
        if (savedFile.exists()) {
            savedFile.delete();
        }
        try {
            capturedBitmap = captureEditorBitmap();
            imageUri = Uri.parse("file://" + savedFile.getPath());
            try (FileOutputStream out = new FileOutputStream(savedFile)) {
                capturedBitmap = GlitchTextActivity.trimBitmap(capturedBitmap);
                capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            }
            // Notifies the media scanner directly and also through scanFile's broadcast, so the
            // new image shows up in gallery apps.
            MediaScannerConnection.scanFile(GlitchTextActivity.this, new String[]{savedFile.getAbsolutePath()}, new String[]{"image/jpg"}, null);
            scanFile(savedFile);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            savedFile.delete();
        }
        return false;
    }

    public UCrop.Options createCropOptions() {
        UCrop.Options options = new UCrop.Options();

        // The cropped image is stored as PNG in the cache, which onActivityResult then loads as
        // the background.
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(90);
        options.setRootViewBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
        options.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        options.setActiveWidgetColor(getResources().getColor(R.color.colorAccent));
        // The crop starts at 1:1, but free-style mode lets the user drag to any ratio.
        options.setFreeStyleCropEnabled(true);

        options.withAspectRatio(1.0f, 1.0f);

        return options;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results fall through with no change to the background.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == pickRequestCode) {
                Uri sourceUri = intent.getData();
                // Gallery and camera results both crop into the same cache file, so each crop
                // overwrites the previous one.
                File saveFile = new File(getCacheDir(), "croppedImage.png");
                UCrop uc = UCrop.of(sourceUri, Uri.fromFile(saveFile));
                uc.withOptions(createCropOptions());
                uc.start(this);
            } else if (requestCode == cameraRequestCode) {
                // The camera result intent carries no image, so the URI saved by launchCamera is
                // cropped instead.
                Uri sourceUri = cameraOutputUri;
                Log.e("ImgUri", "==" + sourceUri);
                File saveFile = new File(getCacheDir(), "croppedImage.png");
                UCrop uc = UCrop.of(sourceUri, Uri.fromFile(saveFile));
                uc.withOptions(createCropOptions());
                uc.start(this);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                Uri resultUri = UCrop.getOutput(intent);
                // Only file-scheme crop outputs are loaded; a null or other URI leaves the current
                // background in place.
                if (resultUri != null && resultUri.getScheme().equals("file")) {
                    try {
                        Bitmap selectedImage = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                        previewImage.setVisibility(View.VISIBLE);
                        previewPlaceholder.setVisibility(View.GONE);
                        previewImage.setImageBitmap(selectedImage);
                        // Marks that a user photo now backs the editor, as opposed to a preset
                        // drawable.
                        EditorState.imageSelected = true;
                    } catch (Exception e) {
                        Log.e("ERROS - " + "uCrop", resultUri.toString(), e);
                    }
                }
            }
        }
    }

    public Bitmap captureEditorBitmap() {
        editorLayout.postInvalidate();
        editorLayout.setDrawingCacheEnabled(true);
        editorLayout.buildDrawingCache();
        // Copies the drawing cache before destroyDrawingCache frees it, so the returned bitmap
        // stays valid afterward.
        Bitmap b = Bitmap.createBitmap(editorLayout.getDrawingCache());
        editorLayout.destroyDrawingCache();
        return b;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP reuses an existing HomeActivity and drops the activities above it; finishing
        // closes the editor without saving.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    protected void showColorPicker() {
        AmbilWarnaDialog cpd = new AmbilWarnaDialog(this, textColor,
                new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // Stored even with no text selected, so the next new sticker uses it;
                        // cancel keeps the old color.
                        textColor = color;
                        if (EditorState.selectedText != null) {
                            EditorState.selectedText.setTextColor(textColor);
                            stickerView.replace(EditorState.selectedText);

                        }

                    }
                });
        cpd.show();
    }

    private void loadAds() {
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(AdUnits.bannerAdUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner goes into bottomLayout, which onResume clears first so repeated resumes do
        // not stack banners.
        bottomLayout.addView(adView);
        adView.loadAd(adRequest);

        // A new Google interstitial is built on each call; showAd later shows it only once it
        // reports loaded.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AdUnits.interstitialAdUnitId);
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest interstitialRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(interstitialRequest);
        }

        // Any previous Facebook interstitial is released before a new one replaces it.
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
            facebookInterstitialAd = null;
        }

        // The activity is the listener, so dismissal reaches onInterstitialDismissed;
        // CacheFlag.VIDEO asks for video assets to be cached with the ad.
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, AdUnits.facebookPlacementId);
        facebookInterstitialAd.setAdListener(this);
        facebookInterstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

    /**
     * Shows at most one ad. The Facebook interstitial is preferred, and the Google one is used only
     * when the Facebook one is absent or not ready.
     */
    private void showAd() {
        if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {
            facebookInterstitialAd.show();
        } else if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the banner is released here; the Facebook interstitial is released on dismissal or
        // at the next loadAds.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Old ad views are removed and the banner destroyed before loadAds builds fresh ones, so
        // each resume shows one banner.
        bottomLayout.removeAllViews();
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        loadAds();
    }

    /**
     * The remaining Facebook callbacks take no action; only dismissal changes state.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // After this callback facebookInterstitialAd is null, so showAd skips it until the next
        // onResume builds a new one.
        facebookInterstitialAd.destroy();
        facebookInterstitialAd = null;
    }
}
