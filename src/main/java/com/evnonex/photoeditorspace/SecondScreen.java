/*
 * Runs a start screen with four tiles and an ad area: two tiles pick a photo from the camera or
 * the gallery, and two open store searches. A picked photo goes through the image picker library
 * to onImagesChosen, which passes its path to openEditor. If an interstitial ad is showing at that
 * moment, the path is parked in selectedImagePath and the ad's close callback opens the editor
 * instead. A progress dialog covers the time from the activity result to openEditor or an error.
 * Going back shows the interstitial when it is loaded and deletes two picture folders from storage
 * and from the media index.
 */
package com.evnonex.photoeditorspace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.kbeanie.multipicker.api.CacheLocation;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SecondScreen extends Activity implements View.OnClickListener, ImagePickerCallback {
    protected static final int CAMERA_PIC_REQUEST = 2;
    protected static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Static, so it is shared by all instances; displayNativeAd points it at the ad container's
     * params and changes their height.
     */
    static ViewGroup.LayoutParams layoutParams;
    /**
     * Set to true when a camera result arrives; nothing in this class resets it, and being static
     * it keeps that value for the life of the process.
     */
    static Boolean imageCapture = false;
    Context context;
    RelativeLayout collagelayout;
    RelativeLayout colorlayout;
    RelativeLayout framelayout;
    RelativeLayout framelayout2;
    private ImagePicker imagePicker;
    /**
     * True while an interstitial shown from onActivityResult is on screen; onImagesChosen holds
     * back while it is set, and onAdClosed clears it.
     */
    private boolean isAdshowing = false;
    private LinearLayout nativeAdContainer;
    /**
     * Path of a chosen image that is waiting for the interstitial to close; openEditor sets it
     * back to null.
     */
    private String selectedImagePath;
    DisplayMetrics metrics;
    private int chooserType;
    RelativeLayout editorlayout;
    private NativeAd nativeAd;
    AdRequest adRequest1;
    private LinearLayout adView;
    private LinearLayout bannerLayout;
    RelativeLayout colorlayout2;
    RelativeLayout collagelayout2;
    int initialHeight;
    private String filePath;
    int animationsequence = 1;
    LayoutInflater inflater;
    private AdChoicesView adChoicesView;
    /**
     * Built once per instance from the external storage root; onBackPressed deletes this folder
     * recursively.
     */
    public String PICTURES_FOLDER = Environment.getExternalStorageDirectory() + "/Photo Editor Space/Photo Editor Space Pictures/";
    boolean selector = false;
    protected Uri outputFileUri = null;

    ProgressDialog dialog;
    int screenheight;
    int screenwidth;
    private CameraImagePicker cameraimagePicker;
    /**
     * Camera output path returned by pickImage, kept in the saved state under picker_path so a
     * recreated activity can still submit the camera result.
     */
    String outputPath;
    int margin;
    private InterstitialAd interstitial1;
    int actualHeight;
    /**
     * Height left below the ad area; it stays 0 until displayNativeAd computes it.
     */
    int tilesHeight = 0;
    /**
     * Debounce flag for the picker tiles, set on a tap and cleared one second later by a posted
     * runnable.
     */
    private Boolean isClicked = false;
    int currentapiVersion;
    private com.photo.sharekit.a_2 admobAdsObject = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secondscreen);
        this.currentapiVersion = Build.VERSION.SDK_INT;
        this.adRequest1 = new AdRequest.Builder().build();
        this.interstitial1 = new InterstitialAd(this);
        this.interstitial1.setAdUnitId("ca-app-pub-0000000000000000/INTERSTITIAL_AD_UNIT_ID");
        // When the ad closes, the parked image is opened. If the images have not been chosen yet,
        // the path is still null here, and onImagesChosen opens the editor itself because
        // isAdshowing is false by then.
        this.interstitial1.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                SecondScreen.this.isAdshowing = false;
                if (SecondScreen.this.selectedImagePath != null && !SecondScreen.this.selectedImagePath.isEmpty()) {
                    SecondScreen.this.openEditor(SecondScreen.this.selectedImagePath);
                }
            }
        });
        // Requested at startup so the ad can be ready by the time a picker result or a back press
        // arrives.
        requestNewInterstitial();
        this.bannerLayout = findViewById(R.id.banner);
        this.collagelayout = findViewById(R.id.collagelayout);
        this.colorlayout = findViewById(R.id.colorlayout);
        this.editorlayout = findViewById(R.id.editorlayout);
        this.framelayout = findViewById(R.id.framelayout);
        this.framelayout2 = findViewById(R.id.framelayout2);
        this.collagelayout2 = findViewById(R.id.collagelayout2);
        this.colorlayout2 = findViewById(R.id.colorlayout2);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenheight = metrics.heightPixels;
        this.screenwidth = metrics.widthPixels;
        this.margin = (int) ((this.screenwidth - (this.screenwidth / 1.045f)) - 0.0f);
        // Margin ends up 0, so each tile is half the screen width and the margin terms below drop
        // out.
        this.margin = 0;
        this.context = this;
        // Must run before the tile sizing below, because it sets tilesHeight. Without it tilesHeight
        // stays 0 and the collage tile's height becomes 0.
        displayNativeAd();
        RelativeLayout.LayoutParams collageParams = (RelativeLayout.LayoutParams) this.collagelayout.getLayoutParams();
        collageParams.setMargins(this.margin, 0, this.margin, this.margin);
        collageParams.width = (this.screenwidth - (this.margin * 3)) / 2;
        // Half the space below the ad area; with the example in displayNativeAd this tile is 1040
        // / 2 = 520 pixels high.
        collageParams.height = (this.tilesHeight / 2) - this.margin;
        this.collagelayout.setLayoutParams(collageParams);
        RelativeLayout.LayoutParams colorParams = (RelativeLayout.LayoutParams) this.colorlayout.getLayoutParams();
        colorParams.setMargins(this.margin, 0, this.margin, this.margin);
        colorParams.width = (this.screenwidth - (this.margin * 3)) / 2;
        this.colorlayout.setLayoutParams(colorParams);
        RelativeLayout.LayoutParams frameParams = (RelativeLayout.LayoutParams) this.framelayout.getLayoutParams();
        frameParams.setMargins(0, 0, this.margin, this.margin);
        this.framelayout.setLayoutParams(frameParams);
        RelativeLayout.LayoutParams editorParams = (RelativeLayout.LayoutParams) this.editorlayout.getLayoutParams();
        editorParams.setMargins(0, 0, this.margin, this.margin);
        this.editorlayout.setLayoutParams(editorParams);

        // Created up front for the gallery tile; onActivityResult builds a new one if this field
        // is null.
        this.imagePicker = new ImagePicker(this);
        this.imagePicker.setImagePickerCallback(this);
    }

    /**
     * Sizes the ad container and the banner behind it to the same height, derives tilesHeight from
     * what is left, then starts loading the native ad.
     */
    void displayNativeAd() {
        this.nativeAdContainer = findViewById(R.id.nativeAdContainer);
        layoutParams = this.nativeAdContainer.getLayoutParams();
        int adsize_top_left = dpToPx(50);
        // The ad area takes a third of the screen plus room for the header; the rest is left for the tiles.
        layoutParams.height = (this.screenheight / 3) + adsize_top_left + (adsize_top_left / 2) + 15;
        // Example: a 1920 pixel high screen at density 3 gives 640 + 150 + 75 + 15 = 880 for the
        // ad area and 1040 for tilesHeight.
        this.tilesHeight = this.screenheight - layoutParams.height;
        this.bannerLayout.getLayoutParams().height = layoutParams.height;
        // Kept in a field because the ad load callback uses it later to inflate the ad layout.
        this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        showNativeAd();
    }

    /**
     * Creates the a_2 object over the same container, then loads a Facebook native ad; the load
     * result arrives asynchronously through the listener below.
     */
    private void showNativeAd() {
        this.admobAdsObject = new com.photo.sharekit.a_2(this.context, this.nativeAdContainer, "ca-app-pub-0000000000000000/NATIVE_AD_UNIT_ID");
        this.nativeAd = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        this.nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On a load failure, a() is called on the a_2 object built for the same container
                // before the error is logged.
                SecondScreen.this.admobAdsObject.a();
                Log.e("facebook", "arg1:" + adError.getErrorMessage() + adError.getErrorCode());
            }


            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks from an ad object that is no longer the current one.
                if (SecondScreen.this.nativeAd == null || SecondScreen.this.nativeAd != ad) {
                    return;
                }
                SecondScreen.this.nativeAdContainer.setBackgroundResource(R.drawable.fb_native_ad_bg);
                // INVISIBLE hides the banner but keeps its space, so the layout keeps its height.
                SecondScreen.this.bannerLayout.setVisibility(View.INVISIBLE);
                // Drops any earlier interaction registration, because inflateAd registers the ad
                // view again.
                SecondScreen.this.nativeAd.unregisterView();
                // inflate with a root parent attaches the layout to nativeAdContainer and returns
                // that root, which is what gets cast and stored here.
                SecondScreen.this.adView = (LinearLayout) SecondScreen.this.inflater.inflate(R.layout.ad_unit_new, SecondScreen.this.nativeAdContainer);
                SecondScreen.inflateAd(SecondScreen.this.nativeAd, SecondScreen.this.adView, SecondScreen.this.context);
                LinearLayout adChoiceLayout = SecondScreen.this.adView.findViewById(R.id.adChoiceNSponsorLayout);
                // The AdChoices view is added only on the first load, so a repeated load does not
                // add a second one.
                if (SecondScreen.this.adChoicesView == null) {
                    SecondScreen.this.adChoicesView = new AdChoicesView(SecondScreen.this.context, SecondScreen.this.nativeAd, true);
                    adChoiceLayout.addView(SecondScreen.this.adChoicesView, 0);
                }
                SecondScreen.this.nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    @SuppressLint ({"ClickableViewAccessibility"})
                    public boolean onTouch(View v, MotionEvent event) {
                        // Both branches return false, so the listener never consumes a touch and
                        // events go on to the ad views.
                        if (event.getAction() != MotionEvent.ACTION_DOWN) {
                            return false;
                        }
                        return false;
                    }
                });
            }
        });
        this.nativeAd.loadAd();
    }


    /**
     * Fills the ad views from the loaded ad, sizes the media view and registers the view so taps
     * reach the ad. It expects the loaded ad to have a cover image.
     */
    public static void inflateAd(NativeAd nativeAd, View adView, Context context) {
        MediaView nativeAdMedia = adView.findViewById(R.id.nativeAdMedia);
        ImageView nativeAdIcon = adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = adView.findViewById(R.id.nativeAdBody);
        Button nativeAdCallToAction = adView.findViewById(R.id.nativeAdCallToAction);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        int width = adCoverImage.getWidth();
        int intrinsicHeight = adCoverImage.getHeight();
        Display defaultDisplay = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // Example: a 1200 by 628 cover on a 1080 by 1920 screen gives 0.9 × 628, about 565, which
        // is under the 640 cap, so the media view is 1080 by 565. A cover width of 0 makes the
        // ratio infinite; that casts to Integer.MAX_VALUE and leaves the cap.
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        // Scale the cover to the screen width, capped at a third of the screen height.
        nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(widthPixels, Math.min((int) (((double) widthPixels / width) * intrinsicHeight), heightPixels / 3)));
        nativeAdMedia.setNativeAd(nativeAd);
        nativeAd.registerViewForInteraction(adView);
    }

    public static int dpToPx(int dp) {
        // Uses the system display density, so 50 dp becomes 150 pixels at density 3; the cast
        // drops any fraction.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public void onClick(View view) {
        String uri;
        int itemId = view.getId();
        if (itemId == R.id.collagelayout) {
            // A second tap within one second is dropped, so only one picker starts.
            if (this.isClicked.booleanValue()) {
                return;
            }
            this.isClicked = true;
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SecondScreen.this.isClicked = false;
                }
            }, 1000L);
            cameraPicker();
            return;
        }
        if (itemId != R.id.colorlayout) {
            if (itemId != R.id.editorlayout) {
                if (itemId != R.id.framelayout) {
                    return;
                }
                if (this.isClicked.booleanValue()) {
                    return;
                }
                this.isClicked = true;
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SecondScreen.this.isClicked = false;
                    }
                }, 1000L);
                // The result comes back through onActivityResult as PICK_IMAGE_DEVICE.
                this.imagePicker.pickImage();
                return;
            }
            uri = "market://search?q=pub:Sample+Publisher+One";
        } else {
            uri = "market://search?q=pub:SAMPLE STUDIO";
        }
        actionView(this, uri);
    }

    /**
     * Opens the uri with a VIEW intent only when a network reports connected, and shows a toast
     * otherwise. Any exception from starting the activity, such as no app handling the uri, is
     * swallowed.
     */
    static void actionView(Activity activity, String uri) {
        if (isConnectedToInternet(activity)) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(uri));
                activity.startActivity(intent);
                return;
            } catch (Exception unused) {
                return;
            }
        }
        Toast.makeText(activity, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // The ad is shown without waiting, and the folders are deleted and the activity finishes
        // in the same call. When the ad closes, onAdClosed opens the editor only if a path is
        // still pending.
        if (this.interstitial1.isLoaded()) {
            this.interstitial1.show();
        }
        try {
            File file = new File(this.PICTURES_FOLDER);
            if (file.exists()) {
                DeleteRecursive(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A second folder under DCIM is cleared the same way; each deletion has its own try,
            // so a failure in one still lets the other run.
            String path = Environment.getExternalStorageDirectory() + "/DCIM/Public";
            File file2 = new File(path);
            if (file2.exists()) {
                DeleteRecursive(file2);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        super.onBackPressed();
    }

    /**
     * Deletes children depth-first, removes each child's media index entry by path after the child
     * itself is gone, and finally deletes the given file or folder.
     */
    void DeleteRecursive(File file) {
        this.currentapiVersion = Build.VERSION.SDK_INT;
        if (file.isDirectory()) {
            for (File file1 : file.listFiles()) {
                DeleteRecursive(file1);
                deleteFromGallery(file1.getPath());
            }
        }
        file.delete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed results do nothing and leave no dialog open.
        if (resultCode == Activity.RESULT_OK) {
            // Closed by openEditor, by onError, or by the catch in onImagesChosen.
            showDialog();
            switch (requestCode) {
                case Picker.PICK_IMAGE_DEVICE:
                    // The picker can be null after the activity is recreated, so a new one with
                    // the callback set is built before submitting.
                    if (this.imagePicker == null) {
                        this.imagePicker = new ImagePicker(this);
                        this.imagePicker.setImagePickerCallback(this);
                    }
                    // Showing the ad first sets isAdshowing, so onImagesChosen parks the path and
                    // onAdClosed opens the editor.
                    if (this.interstitial1.isLoaded()) {
                        this.isAdshowing = true;
                        this.interstitial1.show();
                    }
                    this.imagePicker.submit(data);
                    break;
                case Picker.PICK_IMAGE_CAMERA:
                    imageCapture = true;
                    // A recreated activity has no camera picker; reinitialize hands the new one
                    // the output path restored from the saved state, so submit can find the
                    // captured file.
                    if (this.cameraimagePicker == null) {
                        this.cameraimagePicker = new CameraImagePicker(this);
                        this.cameraimagePicker.setImagePickerCallback(this);
                        this.cameraimagePicker.reinitialize(this.outputPath);
                    }
                    if (this.interstitial1.isLoaded()) {
                        this.isAdshowing = true;
                        this.interstitial1.show();
                    }
                    this.cameraimagePicker.submit(data);
                    break;
            }
        }
    }

    /**
     * Configures a new camera picker on every call and starts the capture; the returned output
     * path is kept for onActivityResult and the saved state.
     */
    private void cameraPicker() {
        this.cameraimagePicker = new CameraImagePicker(this);
        this.cameraimagePicker.shouldGenerateMetadata(true);
        this.cameraimagePicker.setCacheLocation(CacheLocation.EXTERNAL_STORAGE_APP_DIR);
        this.cameraimagePicker.setImagePickerCallback(this);
        this.cameraimagePicker.shouldGenerateThumbnails(true);
        this.cameraimagePicker.setDebugglable(true);
        this.outputPath = this.cameraimagePicker.pickImage();
    }

    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        try {
            this.selectedImagePath = list.get(0).getOriginalPath();
            if (!this.isAdshowing) {
                openEditor(this.selectedImagePath);
            }
        } catch (Exception unused) {
            dismissDialog();
            Toast.makeText(this, "image format not supported", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(String message) {
        dismissDialog();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        // The path is restored before the superclass call; a missing key leaves outputPath
        // unchanged.
        if (bundle != null && bundle.containsKey("picker_path")) {
            this.outputPath = bundle.getString("picker_path");
        }
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        bundle.putString("picker_path", this.outputPath);
        super.onSaveInstanceState(bundle);
    }

    private void showDialog() {
        // A new dialog is made on each call. The user cannot cancel it, so it stays until
        // dismissDialog runs.
        this.dialog = new ProgressDialog(this.context);
        this.dialog.setTitle("Downloading file");
        this.dialog.setMessage("please wait.");
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setIndeterminate(false);
        this.dialog.setCancelable(false);
        this.dialog.show();
    }

    private void dismissDialog() {
        // Any failure, including a dialog that was never created, is ignored.
        try {
            this.dialog.dismiss();
        } catch (Exception unused) {
        }
    }

    /**
     * Closes the dialog and opens Editorscreen with the image path. The pending path is cleared, so
     * a later interstitial does not reopen the editor with it.
     */
    private void openEditor(String imagePath) {
        dismissDialog();
        this.selectedImagePath = null;
        Intent intent = new Intent(this, Editorscreen.class);
        intent.putExtra("imagePath", imagePath);
        startActivity(intent);
    }

    /**
     * Looks up the image's row in the media store by its _data path and deletes that row by id if
     * one is found. Otherwise it deletes the file directly and asks ScanFile to refresh the
     * gallery for that path.
     */
    private void deleteFromGallery(String filePath) {
        String[] projection = {"_id"};
        String[] selectionArgs = {filePath};
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = contentResolver.query(uri, projection, "_data = ?", selectionArgs, null);
        try {
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                contentResolver.delete(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), null, null);
            } else {
                new File(filePath).delete();
                new ScanFile().refreshGallery(this, filePath, this.currentapiVersion);
            }
        } finally {
            cursor.close();
        }
    }

    @SuppressLint ({"NewApi"})
    public static void deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        if (contentResolver.delete(contentUri, "_data=?", new String[]{canonicalPath}) == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Returns true as soon as any network reports CONNECTED; a missing service, a null array or
     * any exception gives false.
     */
    static boolean isConnectedToInternet(Context context) {
        NetworkInfo[] allNetworkInfo;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null && (allNetworkInfo = connectivityManager.getAllNetworkInfo()) != null) {
                for (int i = 0; i < allNetworkInfo.length; i++) {
                    if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception unused) {
        }
        return false;
    }

    private void requestNewInterstitial() {
        // Reuses the single request built in onCreate.
        this.interstitial1.loadAd(this.adRequest1);
    }

}
