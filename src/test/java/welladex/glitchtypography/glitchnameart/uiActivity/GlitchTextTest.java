/*
 * Robolectric tests that drive GlitchTextActivity through its views and judge the outcome by drawn
 * pixels, toasts, started intents and EditorState. openEditor runs AsyncTask work inline, clears
 * the static selected text and fixes external storage before building the activity, so every test
 * starts alike; Glide is torn down after each. Helper methods type and add text, tap bar items and
 * send touches to the sticker canvas, and centre and magentaPixels read results from the editor's
 * captured bitmap. Camera, gallery and crop steps go through recorded intents, which the tests
 * answer with receiveResult.
 */
package welladex.glitchtypography.glitchnameart.uiActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.xiaopo.flying.sticker.TextSticker;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;

import welladex.glitchtypography.glitchnameart.R;
import welladex.glitchtypography.glitchnameart.common.EditorState;

@RunWith(RobolectricTestRunner.class)
public class GlitchTextTest {
    private ActivityController<GlitchTextActivity> controller;
    private GlitchTextActivity editor;

    @Before
    public void openEditor() {
        // Runs the background part of each AsyncTask inline on the test thread instead of on a
        // pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // selectedText is static and outlives the activity. A sticker left over from an earlier
        // test would make the "select text first" checks go wrong.
        EditorState.selectedText = null;
        // FileProvider keeps the storage root of its first use, so every test gets the same one.
        Path storage = Paths.get("target/storage").toAbsolutePath();
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        controller = Robolectric.buildActivity(GlitchTextActivity.class).setup();
        editor = controller.get();
    }

    @After
    public void tearDown() {
        // Glide keeps a process-wide singleton. Tearing it down keeps one test's loads out of the
        // next test.
        Glide.tearDown();
    }

    @Test
    public void opensWithItsBarsFilled() {
        // The counts follow EditorState: 3 fonts, then camera + gallery + 3 backgrounds = 5, then
        // 3 stickers.
        assertEquals(3, editor.fontBar.getAdapter().getItemCount());
        assertEquals(5, editor.bgBar.getAdapter().getItemCount());
        assertEquals(3, editor.stickerBar.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, editor.fontBar.getVisibility());
        // The font bar is the one shown at start, and all three of its items are laid out as
        // children.
        assertEquals(3, editor.fontBar.getChildCount());
    }

    @Test
    public void eachTabShowsItsBarOnly() {
        View[] tabs = {editor.fontButton, editor.bgButton, editor.stickerButton};
        RecyclerView[] bars = {editor.fontBar, editor.bgBar, editor.stickerBar};
        int[] pressed = {R.drawable.font_press, R.drawable.bg_press, R.drawable.sticker_press};
        // Tabs are clicked from last to first, so each click moves the selection off a different
        // tab and finally back to the font tab, which starts selected.
        for (int tab = 2; tab >= 0; tab--) {
            tabs[tab].performClick();
            for (int other = 0; other < 3; other++) {
                assertEquals(other == tab ? View.VISIBLE : View.GONE, bars[other].getVisibility());
                // A tab's background comes from its pressed drawable exactly when it is the
                // clicked tab, so the other tabs must have lost theirs.
                assertEquals(other == tab, shadowOf(tabs[other].getBackground()).getCreatedFromResId() == pressed[other]);
            }
        }
    }

    @Test
    public void addTextPutsASelectedTextStickerOnTheCanvas() {
        editor.addTextView.performClick();
        // With an empty name, adding text only shows a toast, and the centre pixel stays the white
        // of the canvas.
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.WHITE, centre(editor.captureEditorBitmap()));

        addText("Neo");
        assertNotNull(EditorState.selectedText);
        // addSticker centres the new text, so the centre pixel is no longer white.
        assertNotEquals(Color.WHITE, centre(editor.captureEditorBitmap()));
    }

    @Test
    public void fontRestylesTheSelectedText() {
        clickItem(editor.fontBar, 0);
        // With no text selected, a font tap only shows a toast.
        assertEquals("Please select text first", ShadowToast.getTextOfLatestToast());

        addText("Neo");
        clickItem(editor.fontBar, 1);
        // Item 1 is the bold serif font and item 2 the mono font. The sticker's width is measured
        // with its typeface, so changing the font changes the width.
        int serifWidth = EditorState.selectedText.getWidth();
        clickItem(editor.fontBar, 2);
        assertNotEquals(serifWidth, EditorState.selectedText.getWidth());
    }

    @Test
    public void colourDialogRecoloursTheSelectedText() {
        editor.colorButton.performClick();
        assertEquals("Please select text first", ShadowToast.getTextOfLatestToast());

        addText("Neo");
        // The text starts in a colour that magentaPixels doesn't count, so the count is zero
        // before the recolour.
        assertEquals(0, magentaPixels(editor.captureEditorBitmap()));
        // textColor is set directly rather than chosen in the dialog; the positive button is then
        // expected to apply it to the selected text.
        editor.textColor = Color.MAGENTA;
        editor.colorButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that anything the dialog button queued has run before the
        // capture.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(magentaPixels(editor.captureEditorBitmap()) > 0);
    }

    @Test
    public void stickerFromTheBarLandsOnTheCanvas() {
        editor.stickerButton.performClick();
        clickItem(editor.stickerBar, 0);
        // Sticker 0 is centred by addSticker, so the centre pixel is expected to be the colour
        // sticker_1 shows there.
        assertEquals(0xFFE53935, centre(editor.captureEditorBitmap()));
    }

    @Test
    public void builtInBackgroundFillsThePreview() throws Exception {
        editor.bgButton.performClick();
        // Entry 2 is the first built-in background, after the camera and gallery entries.
        clickItem(editor.bgBar, 2);
        // The drawable arrives asynchronously, so the loop polls up to 500 times 10 ms apart
        // (about 5 s), idling the main looper each round so the callback can run.
        for (int round = 0; round < 500 && editor.previewImage.getDrawable() == null; round++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, editor.previewImage.getVisibility());
        assertEquals(View.GONE, editor.previewPlaceholder.getVisibility());
        assertEquals(0xFF26A69A, ((BitmapDrawable) editor.previewImage.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void galleryPictureIsCroppedSquareIntoThePreview() throws Exception {
        // Writes a 300x200 PNG that the gallery result will point to.
        File picked = new File(editor.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editor.bgButton.performClick();
        clickItem(editor.bgBar, 1);
        // Entry 1 (gallery) starts a chooser for a result, and the ACTION_PICK intent is wrapped
        // in its EXTRA_INTENT.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Bitmap cropped = cropAndShow();
        // The crop is square at the shorter side, so 300x200 becomes 200x200.
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
    }

    @Test
    public void cameraPictureIsCroppedIntoThePreview() throws Exception {
        editor.bgButton.performClick();
        clickItem(editor.bgBar, 0);
        Intent capture = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera is told to write into a FileProvider URI under Pictures/MyApplication, with a
        // name starting IMG_.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(editor.getPackageName() + ".provider", output.getAuthority());
        assertTrue(output.getPath().contains("/Pictures/MyApplication/IMG_"));

        // Writes an 80x120 picture through the content resolver into the URI the camera was given.
        try (OutputStream out = editor.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(80, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A camera result carries no data intent, so the editor has to read the picture from the
        // URI it chose itself.
        shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
        // A square crop of 80x120 is 80x80, so the height is 80.
        assertEquals(80, cropAndShow().getHeight());
    }

    /**
     * Runs the recorded UCrop request in a real UCropActivity, which finishes with RESULT_OK and
     * the output URI. It passes that result back to the editor, checks that the preview is shown
     * and imageSelected is set, and returns the decoded crop for size checks; the output must be a
     * PNG.
     */
    private Bitmap cropAndShow() {
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        Intent result = shadowOf(cropScreen).getResultIntent();
        shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, result);
        assertEquals(View.VISIBLE, editor.previewImage.getVisibility());
        assertTrue(EditorState.imageSelected);
        BitmapFactory.Options format = new BitmapFactory.Options();
        Bitmap cropped = BitmapFactory.decodeFile(UCrop.getOutput(result).getPath(), format);
        assertEquals("image/png", format.outMimeType);
        return cropped;
    }

    @Test
    public void touchesOnTheCanvasKeepTheTextSelectionByItsRules() {
        editor.stickerButton.performClick();
        // Sticker 1 is added at the centre, and the drag moves it 150 px right, past the touch
        // slop, so the text added next is alone at the centre.
        clickItem(editor.stickerBar, 1);
        float x = editor.stickerView.getWidth() / 2f;
        float y = editor.stickerView.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x, y, 0);
        touch(MotionEvent.ACTION_MOVE, x + 150, y, 10);
        touch(MotionEvent.ACTION_UP, x + 150, y, 20);
        addText("Neo");
        TextSticker text = EditorState.selectedText;

        // A tap at the right edge clears the text selection. The taps are 1000 ms apart, longer
        // than the double-tap timeout, so each counts as a single click.
        tap(editor.stickerView.getWidth() - 5, y, 1000);
        assertNull(EditorState.selectedText);
        // The text is topmost at the centre, so this tap selects the same sticker again.
        tap(x, y, 2000);
        assertSame(text, EditorState.selectedText);
        // The text's top-left corner is its delete handle, because addSticker put that corner at
        // (x - width/2, y - height/2). The tap removes the text and the selection ends.
        tap(x - text.getWidth() / 2f, y - text.getHeight() / 2f, 3000);
        assertNull(EditorState.selectedText);
    }

    @Test
    public void homeMakesTheSaveFolderAndOpensTheEditor() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // onCreate of HomeActivity alone has made the folder, before any click.
        assertTrue(new File(Environment.getExternalStorageDirectory(), GlitchTextActivity.glitchFolder).isDirectory());
        home.findViewById(R.id.start).performClick();
        assertEquals(GlitchTextActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void doneSavesTheCanvasAndOpensTheShareScreen() {
        addText("Neo");
        // With no save folder the save fails: no share screen, and the editor stays open.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/no-storage").toAbsolutePath());
        editor.doneButton.performClick();
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertFalse(editor.isFinishing());
        ShadowEnvironment.setExternalStorageDirectory(Paths.get("target/storage").toAbsolutePath());
        // With storage restored, done() builds HomeActivity again so the folder exists before the
        // save.
        File saved = new File(done().getStringExtra("ImagePath"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), GlitchTextActivity.glitchFolder), saved.getParentFile());
        // OR with 0x0F0F0F sets the low four bits of every channel, so 0xFFF8F9FA becomes
        // 0xFFFFFFFF. A centre that is white apart from slight rounding still equals white, and
        // the text must change it by more than that.
        assertNotEquals(Color.WHITE, centre(BitmapFactory.decodeFile(saved.getPath())) | 0x0F0F0F);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void shareScreenShowsSharesAndSavesTheImage() {
        Intent open = done();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        String path = open.getStringExtra("ImagePath");
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.img_saved)).getDrawable()).getBitmap();
        // The shown bitmap is compared by height with a fresh decode of the same file.
        assertEquals(BitmapFactory.decodeFile(path).getHeight(), shown.getHeight());

        share.findViewById(R.id.share).performClick();
        // ACTION_SEND is wrapped in a chooser, so it is read from the chooser's EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The end of the content URI's path names the saved file, which ties the shared stream to
        // it.
        assertTrue(stream.getPath().endsWith(new File(path).getName()));

        share.findViewById(R.id.save).performClick();
        // Save reaches the editor through GlitchTextActivity.instance and is expected to insert a
        // MediaStore row whose DATA column is the file's path.
        ContentValues inserted = shadowOf(editor.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(path, inserted.getAsString(MediaStore.Images.Media.DATA));
    }

    /**
     * Builds HomeActivity first so the save folder exists, then taps done and returns the started
     * share intent, which carries the saved path as ImagePath.
     */
    private Intent done() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        editor.doneButton.performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        return share;
    }

    @Test
    public void backReturnsHome() {
        editor.backButton.performClick();
        Intent home = shadowOf(editor).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP brings back the existing home screen rather than stacking a new one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void eachResumeReplacesTheBannerAndDestroyReleasesIt() {
        // Two pause and resume rounds. A banner added on each resume without the old one removed
        // would leave more than one child; only the current adView may remain.
        controller.pause().resume().pause().resume();
        assertEquals(1, editor.bottomLayout.getChildCount());
        assertSame(editor.adView, editor.bottomLayout.getChildAt(0));
        assertTrue(editor.adView instanceof AdView);
        controller.pause().stop().destroy();
        // After destroy the editor no longer holds the banner.
        assertNull(editor.adView);
    }

    @Test
    public void trimBitmapCropsToTheOutermostContent() {
        // In a 10x8 bitmap with pixels at (0,0) and (4,5), the content spans x 0..4 and y 0..5.
        // That gives 5x6, and both pixels keep their places.
        Bitmap edges = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        edges.setPixel(0, 0, Color.RED);
        edges.setPixel(4, 5, Color.BLUE);
        Bitmap trimmed = GlitchTextActivity.trimBitmap(edges);
        assertEquals(5, trimmed.getWidth());
        assertEquals(6, trimmed.getHeight());
        assertEquals(Color.RED, trimmed.getPixel(0, 0));
        assertEquals(Color.BLUE, trimmed.getPixel(4, 5));

        // With pixels at (3,2) and (7,6), the box spans x 3..7 and y 2..6, which is 5x5. So (3,2)
        // moves to (0,0) and (7,6) to (4,4).
        Bitmap inside = Bitmap.createBitmap(10, 8, Bitmap.Config.ARGB_8888);
        inside.setPixel(3, 2, Color.GREEN);
        inside.setPixel(7, 6, Color.BLUE);
        trimmed = GlitchTextActivity.trimBitmap(inside);
        assertEquals(5, trimmed.getWidth());
        assertEquals(5, trimmed.getHeight());
        assertEquals(Color.GREEN, trimmed.getPixel(0, 0));
        assertEquals(Color.BLUE, trimmed.getPixel(4, 4));
    }

    private void addText(String name) {
        editor.nameInput.setText(name);
        editor.addTextView.performClick();
        // Idles so that what the add queued on the main looper has run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickItem(RecyclerView bar, int position) {
        // Idles first so the RecyclerView has laid out its holders;
        // findViewHolderForAdapterPosition gives null for a position that isn't laid out.
        shadowOf(Looper.getMainLooper()).idle();
        bar.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * DOWN and UP at one point 10 ms apart, with no move in between, so StickerView takes it as a
     * click.
     */
    private void tap(float x, float y, long time) {
        touch(MotionEvent.ACTION_DOWN, x, y, time);
        touch(MotionEvent.ACTION_UP, x, y, time + 10);
    }

    private void touch(int action, float x, float y, long time) {
        // Every event has down time 0. The event time given here is what StickerView's double-tap
        // check compares.
        editor.stickerView.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Counts pixels close to magenta: red and blue above 200 and green below 60, so anti-aliased
     * edges still count. For example 0xFFFF00FF counts, and white 0xFFFFFFFF fails on green.
     */
    private static int magentaPixels(Bitmap bitmap) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                count += Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) > 200 ? 1 : 0;
            }
        }
        return count;
    }
}
