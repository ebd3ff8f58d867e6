/*
 * Drives SecondScreen under Robolectric. The tests cover the camera and gallery tiles that lead to
 * Editorscreen, the store tiles, the ad area with and without a native ad, the interstitial that
 * holds back the editor, the one shown on back, and picker errors. freshStorage, writeJpeg and
 * await are shared with the other test classes. noFill resets both ad fills after each test
 * because they are set through static calls.
 */
package com.evnonex.photoeditorspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.InterstitialAd;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SecondScreenTest {

    @Before
    public void setUp() {
        freshStorage();
    }

    /** FileProvider keeps its roots per authority in a static cache, and each test has new folders. */
    static void freshStorage() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Both storage permissions are granted, so the screens run as if the user had allowed
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The capture flag is static, so a value left by an earlier test is reset here.
        SecondScreen.imageCapture = false;
    }

    @After
    public void noFill() {
        InterstitialAd.fillForTest(false);
        // Called with no values to undo a fill left by a test.
        NativeAd.fillForTest((String[]) null);
    }

    static File writeJpeg(File file, int width, int height) throws IOException {
        // The mkdirs result is ignored, so a place that cannot be written fails when the stream
        // opens.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap of the given size saved as JPEG at quality 90; the tests only need a
            // real JPEG of a known size.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static ActivityController<SecondScreen> open() {
        return Robolectric.buildActivity(SecondScreen.class, new Intent(RuntimeEnvironment.getApplication(), SecondScreen.class)).setup();
    }

    /** Runs the main looper until done holds, while a background thread (picker, icon loader) works. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds. On timeout it simply returns, and the
        // caller's own assertions report the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            // Idling each round runs whatever the worker thread has posted, such as runOnUiThread
            // blocks or onPostExecute.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Intent nextStarted(Activity activity) throws InterruptedException {
        // peek does not consume, so the intent is still there for the get that returns it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void pickFromGallery(SecondScreen activity, Intent result) {
        // framelayout is the gallery tile. The intent it starts is answered at once with RESULT_OK
        // and the given data, which may be null.
        activity.findViewById(R.id.framelayout).performClick();
        // receiveResult needs the started intent to find its request code.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, result);
    }

    @Test
    public void cameraPictureOpensEditorAfterRecreation() throws Exception {
        ActivityController<SecondScreen> controller = open();
        controller.get().findViewById(R.id.collagelayout).performClick();
        Intent capture = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        Bundle state = new Bundle();
        // The path of the file the camera is to write is saved under picker_path. That is the only
        // way a recreated screen can still find it.
        controller.saveInstanceState(state);
        String path = state.getString("picker_path");
        // Writing the file here does the camera's part, after the path is known and before the
        // result arrives.
        writeJpeg(new File(path), 40, 30);

        controller.recreate();
        SecondScreen activity = controller.get();
        // The result goes straight to the recreated activity, which has only its restored state to
        // find the picture.
        shadowOf(activity).callOnActivityResult(4222, Activity.RESULT_OK, new Intent());
        Intent editor = nextStarted(activity);
        assertEquals(new ComponentName(activity, Editorscreen.class), editor.getComponent());
        assertTrue(editor.getStringExtra("imagePath").startsWith(activity.PICTURES_FOLDER));
        // The flag is set so that back in the editor deletes the capture, as EditorscreenTest
        // checks.
        assertTrue(SecondScreen.imageCapture);

        Editorscreen screen = Robolectric.buildActivity(Editorscreen.class, editor).setup().get();
        assertNotNull(((ImageView) screen.findViewById(R.id.selectedpic)).getDrawable());
    }

    @Test
    public void galleryPickOpensEditor() throws Exception {
        SecondScreen activity = open().get();
        // The picked file lives in the cache folder, yet the editor must get a path inside
        // PICTURES_FOLDER that exists as a file.
        File picked = writeJpeg(new File(activity.getCacheDir(), "picked.jpg"), 40, 30);
        pickFromGallery(activity, new Intent().setData(Uri.fromFile(picked)));
        Intent editor = nextStarted(activity);
        assertEquals(new ComponentName(activity, Editorscreen.class), editor.getComponent());
        String path = editor.getStringExtra("imagePath");
        assertTrue(path, path.startsWith(activity.PICTURES_FOLDER));
        assertTrue(new File(path).isFile());
        // A gallery pick is not a capture, so the static flag stays false.
        assertFalse(SecondScreen.imageCapture);
    }

    @Test
    public void storeTilesOpenSearchesWhenConnected() {
        SecondScreen activity = open().get();
        // The two tiles write the publisher differently, one with a raw space and one with plus
        // signs, and each string is compared exactly.
        activity.findViewById(R.id.colorlayout).performClick();
        assertEquals("market://search?q=pub:SAMPLE STUDIO", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.editorlayout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=pub:Sample+Publisher+One", intent.getDataString());

        MainActivityTest.goOffline();
        // Offline, the same tile starts nothing and shows the connection toast instead.
        activity.findViewById(R.id.colorlayout).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adAreaTakesTopAndFallsBackWithoutFacebookAd() {
        SecondScreen activity = open().get();
        View container = activity.findViewById(R.id.nativeAdContainer);
        View banner = activity.findViewById(R.id.banner);
        View collage = activity.findViewById(R.id.collagelayout);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The ad area is a third of the screen height plus 50 dp, plus half of 50 dp, plus 15 px.
        // On a 470 px tall screen where dpToPx(50) is 50: 156 + 50 + 25 + 15 = 246, leaving (470 -
        // 246) / 2 = 112 px for each tile row.
        int adHeight = metrics.heightPixels / 3 + SecondScreen.dpToPx(50) + SecondScreen.dpToPx(50) / 2 + 15;
        assertEquals(adHeight, container.getHeight());
        assertEquals(adHeight, banner.getHeight());
        assertEquals((metrics.heightPixels - adHeight) / 2, collage.getHeight());
        // Tiles sit two per row: half the width, and half of the height left below the ad area.
        assertEquals(metrics.widthPixels / 2, collage.getWidth());
        assertEquals(View.VISIBLE, banner.getVisibility());
        // One log line under tag a_2 is expected when the native ad does not fill, and none when
        // it does.
        assertEquals(1, ShadowLog.getLogsForTag("a_2").size());
        // Without a fill, nothing is added to the native container.
        assertEquals(0, ((ViewGroup) container).getChildCount());
    }

    @Test
    public void facebookAdFillsAdAreaAndHidesBanner() {
        NativeAd.fillForTest("Sample title", "Sample body", "Install");
        SecondScreen activity = open().get();
        assertEquals("Sample title", ((TextView) activity.findViewById(R.id.nativeAdTitle)).getText().toString());
        assertEquals("Sample body", ((TextView) activity.findViewById(R.id.nativeAdBody)).getText().toString());
        assertEquals("Install", ((Button) activity.findViewById(R.id.nativeAdCallToAction)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.nativeAdIcon)).getDrawable());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adChoiceNSponsorLayout)).getChildCount());
        // INVISIBLE rather than GONE, so the banner still takes up its space.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.banner).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("a_2").isEmpty());
    }

    @Test
    public void interstitialDefersEditorUntilClosed() throws Exception {
        InterstitialAd.fillForTest(true);
        SecondScreen activity = open().get();
        pickFromGallery(activity, new Intent().setData(Uri.fromFile(writeJpeg(new File(activity.getCacheDir(), "picked.jpg"), 40, 30))));
        // A set selectedImagePath shows the pick was handled, yet the editor must not have started
        // while the ad dialog is up.
        await(() -> ReflectionHelpers.getField(activity, "selectedImagePath") != null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Closing the ad dialog releases the held-back start, which runs once the main looper is
        // idled.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new ComponentName(activity, Editorscreen.class), shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void backShowsInterstitialAndEmptiesPictureFolders() throws Exception {
        SecondScreen activity = open().get();
        pickFromGallery(activity, new Intent().setData(Uri.fromFile(writeJpeg(new File(activity.getCacheDir(), "picked.jpg"), 40, 30))));
        assertNotNull(nextStarted(activity));
        // The ad fills only after that pick.
        InterstitialAd.fillForTest(true);
        ((InterstitialAd) ReflectionHelpers.getField(activity, "interstitial1")).loadAd(null);
        // The ad is loaded again by hand above so it is ready when back is pressed. One file in
        // PICTURES_FOLDER and one in DCIM/Public must both be gone after back, together with their
        // folders.
        File picture = writeJpeg(new File(activity.PICTURES_FOLDER, "a.jpg"), 4, 4);
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/Public");
        File camera = writeJpeg(new File(dcim, "b.jpg"), 4, 4);

        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(new File(activity.PICTURES_FOLDER).exists());
        assertFalse(dcim.exists());
        // Every deleted file's path goes to the media scanner so the gallery forgets it.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().containsAll(Arrays.asList(picture.getPath(), camera.getPath())));
        assertTrue(activity.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike the dismiss after a pick, dismissing the ad after back must not start the editor.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pickerErrorsAndSecondTapAreHandled() throws Exception {
        SecondScreen activity = open().get();
        View camera = activity.findViewById(R.id.collagelayout);
        camera.performClick();
        // A second tap right after the first is ignored, so only one camera intent starts.
        camera.performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After a second of looper time, a tap is accepted again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        camera.performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A gallery result with no data leaves a dialog showing until the picker reports back.
        pickFromGallery(activity, null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // onError is called directly, as the picker would. It must toast the message and close
        // that dialog.
        activity.onError("Picker failed");
        assertEquals("Picker failed", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // An empty list of chosen images is treated as an unsupported format.
        activity.onImagesChosen(new ArrayList<ChosenImage>());
        assertEquals("image format not supported", ShadowToast.getTextOfLatestToast());
    }
}
