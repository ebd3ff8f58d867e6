/*
 * Drives Editorscreen under Robolectric with real JPEG files on the emulated external storage. The
 * tests cover opening with EXIF rotation and scaling, refusing a non-image, editing through
 * ImageRemake, sharing through Photoshare, and deleting a capture on back. Each test starts from
 * fresh FileProvider roots and granted storage permissions, borrowed from SecondScreenTest.
 */
package com.evnonex.photoeditorspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;
import com.photo.sharekit.Photoshare;
import com.photoeditorspace.lib.ImageRemake;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorscreenTest {

    @Before
    public void setUp() {
        SecondScreenTest.freshStorage();
        // Registered under "media" so that content-resolver deletes by _data reach
        // MediaStoreStandIn and really remove the file. backDeletesCaptureAndEditedPicture relies
        // on this.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    @After
    public void noFill() {
        // The fill is set through a static call, so a test that turns it on would leak a filled ad
        // into the next test without this reset.
        InterstitialAd.fillForTest(false);
    }

    /** Opens the editor as SecondScreen does. */
    private static Editorscreen open(String path) {
        // imagePath is the only extra. A null path is passed on as is, which
        // editReplacesShownPicture uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Editorscreen.class).putExtra("imagePath", path);
        // setup runs create, start, post-create, resume and visible, so the picture is already
        // shown when this returns.
        return Robolectric.buildActivity(Editorscreen.class, intent).setup().get();
    }

    private static Bitmap shown(Activity editor) {
        // Throws if the view holds no drawable or one that is not a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.selectedpic)).getDrawable()).getBitmap();
    }

    private static File picture(String name) throws Exception {
        // A blank 400x200 JPEG under DCIM/Public on the test's external storage; writeJpeg creates
        // the folders.
        File file = SecondScreenTest.writeJpeg(new File(Environment.getExternalStorageDirectory(), "DCIM/Public/" + name), 400, 200);
        ExifInterface exif = new ExifInterface(file.getPath());
        // The orientation tag asks for a 90-degree turn, so the editor has to swap width and
        // height when it shows the picture.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return file;
    }

    /** Edits the shown picture through ImageRemake and hands its result back to the editor. */
    private static Intent edit(Editorscreen editor) {
        // The next intent started for result is taken as the one the editor button launched.
        editor.findViewById(R.id.Editor_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(5, started.requestCode);
        assertEquals(8, started.intent.getStringArrayExtra("tool_title").length);
        // ImageRemake really runs with that intent. Setting it up is enough for it to finish with
        // result code 9 and a result intent.
        ShadowActivity remake = shadowOf(Robolectric.buildActivity(ImageRemake.class, started.intent).setup().get());
        assertEquals(9, remake.getResultCode());
        // receiveResult finds the request code by the started intent, so it must be the same
        // intent object fetched above.
        shadowOf(editor).receiveResult(started.intent, remake.getResultCode(), remake.getResultIntent());
        // Callers read the result's data URI as the edited file's path.
        return remake.getResultIntent();
    }

    @Test
    public void opensPictureTurnedAndScaled() throws Exception {
        Editorscreen editor = open(picture("a.jpg").getPath());
        // 400x200 on a 320 px wide screen: the longer side becomes 550, then the EXIF turn swaps the sides.
        assertEquals(275, shown(editor).getWidth());
        assertEquals(550, shown(editor).getHeight());

        // A text file with a .jpg name shows that the format is judged by content, not by
        // extension.
        File text = new File(editor.getCacheDir(), "notes.jpg");
        Files.write(text.toPath(), "not an image".getBytes());
        Editorscreen refused = open(text.getPath());
        assertEquals("Image format not supported", ShadowToast.getTextOfLatestToast());
        // The editor must finish itself, not stay open without a picture.
        assertTrue(refused.isFinishing());
    }

    @Test
    public void editReplacesShownPicture() throws Exception {
        Editorscreen editor = open(picture("a.jpg").getPath());
        Bitmap before = shown(editor);
        Uri edited = edit(editor).getData();
        assertTrue(new File(edited.getPath()).isFile());
        // assertNotSame compares identity, so the editor must show a new Bitmap object, not just
        // change pixels in the old one.
        assertNotSame(before, shown(editor));

        // With no imagePath the editor still opens, and pressing edit then only shows a toast.
        open(null).findViewById(R.id.Editor_btn).performClick();
        assertEquals("Invalid image format.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWritesJpegAndSendsItThroughChooser() throws Exception {
        // With a filled interstitial, sharing also brings up the ad dialog checked below.
        InterstitialAd.fillForTest(true);
        Editorscreen editor = open(picture("a.jpg").getPath());
        editor.findViewById(R.id.share_btn).performClick();
        ShadowActivity.IntentForResult share = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(30, share.requestCode);
        assertEquals(new ComponentName(editor, Photoshare.class), share.intent.getComponent());
        Uri uri = share.intent.getData();
        assertEquals("com.evnonex.photoeditorspace.fileprovider", uri.getAuthority());
        // The URI's last segment is taken as the file name inside the Photo Editor Space folder on
        // external storage.
        File written = new File(Environment.getExternalStorageDirectory(), "Photo Editor Space/" + uri.getLastPathSegment());
        assertTrue(written.getName().endsWith(".jpg"));
        // 275 wide, the same as shown: the shared JPEG is the turned and scaled picture, not the
        // 400x200 source.
        assertEquals(275, BitmapFactory.decodeFile(written.getPath()).getWidth());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissed so that the showing dialog found after the cancelled result has to be a new
        // one.
        ShadowDialog.getLatestDialog().dismiss();

        // Photoshare is run with the same intent to check what it forwards to the chooser.
        Photoshare photoshare = Robolectric.buildActivity(Photoshare.class, share.intent).setup().get();
        Intent chooser = shadowOf(photoshare).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Without this read grant, the app the user picks could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Even a cancelled share with no data must bring a dialog up again.
        shadowOf(editor).receiveResult(share.intent, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backDeletesCaptureAndEditedPicture() throws Exception {
        File capture = picture("capture.jpg");
        // The flag is static and marks the picture as a camera capture, which back in the editor
        // must delete.
        SecondScreen.imageCapture = true;
        Editorscreen editor = open(capture.getPath());
        File edited = new File(edit(editor).getData().getPath());

        editor.onBackPressed();
        assertFalse(capture.exists());
        assertFalse(edited.exists());
        // Back also clears the static flag.
        assertFalse(SecondScreen.imageCapture);
        // The deleted capture's path is handed to the media scanner so the gallery drops it.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(capture.getPath()));
        assertTrue(editor.isFinishing());
    }
}
