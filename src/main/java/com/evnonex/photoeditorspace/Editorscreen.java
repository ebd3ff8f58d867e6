/*
 * Shows one photo named by the "imagePath" extra, sends it to ImageRemake for editing and shares
 * the current bitmap. onCreate reads the EXIF orientation, works out a target size from screen
 * width and decodes a downsampled, rotated bitmap into originalbm. An edited result (request 5,
 * result 9) replaces originalbm and marks its file for deletion. Sharing writes originalbm to a
 * JPEG on external storage and opens Photoshare (request 30), whose return shows a second
 * interstitial. On back press the edited file, any captured source photo and the edited URI's file
 * are removed from storage and the media store.
 */
package com.evnonex.photoeditorspace;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.photo.sharekit.Photoshare;
import com.photoeditorspace.lib.ImageRemake;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class Editorscreen extends Activity implements View.OnClickListener {
	ImageView pic;
	private String imagepath;
	public float Orientation;
	public Uri imageuri=null;	
	LinearLayout editbtn,Savebtn,Sharebtn;
	int imagwidth;
	int imageheight;
	float orientation;
	 int height;
	 int width;
	 int currentapiVersion;
	private InterstitialAd interstitial;
	AdRequest adRequest;
	AdView adView2;
	RelativeLayout photoEditorstrip;





	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor);

		// Each interstitial requests a new ad when closed, so one is ready for the next show. This
		// one is shown right after a share starts; interstitialBackPress is shown when Photoshare
		// returns.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});

		requestNewInterstitial();

		interstitialBackPress = new InterstitialAd(this);
		interstitialBackPress.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");
		interstitialBackPress.setAdListener (new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitialBackPress();
			}
		});

		requestNewInterstitialBackPress();


		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    height = metrics.heightPixels;
		width =metrics.widthPixels;
		 
 		// Target long side from screen width, clamped to 550..1000: width 720 gives 720, 1440
 		// gives 1000, 480 gives 550.
 		if (width>=550) {
 			if (width<=1000) {
 				maximagesize=width;
			}else{ 

				maximagesize=1000;
 			}
			
		}else{
 			maximagesize=550;
 		}
 		currentapiVersion = (Build.VERSION.SDK_INT);
 		
		pic = findViewById(R.id.selectedpic);
		try {
			imagepath = getIntent().getStringExtra("imagePath");
			// The static flag on SecondScreen marks a camera capture; its path is kept so
			// onBackPressed can delete it.
			if(SecondScreen.imageCapture){
				imageCapturePath = imagepath;
			}
			if (imagepath != null) {
				// Order matters: the orientation and the target size in imagwidth/imageheight must
				// be set before decoding, since getResizedOriginalBitmap rotates by one and scales
				// to the other.
				orientation = getImageOrientation(imagepath);
				getAspectRatio(imagepath);
				originalbm = getResizedOriginalBitmap(imagepath);
				
				pic.setImageBitmap(originalbm);

				// A null bitmap ends the screen with a message. A null imagepath skips decoding,
				// leaving the view empty.
				if (originalbm == null) {
					Toast.makeText(getApplicationContext(),"Image format not supported", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
			}
		}
		catch (OutOfMemoryError e) {
			Toast.makeText(getApplicationContext(),"Insufficient memory, please free some memory space", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		catch (Exception e) {
			Toast.makeText(getApplicationContext(),"Image format not supported", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
	
 		editbtn = findViewById(R.id.Editor_btn);
 		editbtn.setOnClickListener(this);
 		
		Sharebtn = findViewById(R.id.share_btn);
		Sharebtn.setOnClickListener(this);



	}

	private Bitmap originalbm = null;


	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.Editor_btn:
				if (imagepath!= null) {
					StartImageRemaker(imagepath);
				} else {
					Toast.makeText(getApplicationContext(),"Invalid image format.", Toast.LENGTH_SHORT).show();
				}
			break;
		case R.id.share_btn:
			shareimg("Photo Editor Space");
			
			break;
		
			}
	}
	/**
	 * Request code 5 is what onActivityResult matches to take the edited image back.
	 */
	private void StartImageRemaker(String imagepath) {
		String[] toolTitles = { "CROP", "ORIENTATION", "EFFECTS","OVERLAY","VINTAGE","FRAMES","BORDER","RESET" };
		Intent i = new Intent(Editorscreen.this, ImageRemake.class);
		i.putExtra("imagepath", imagepath);
		i.putExtra("tool_title", toolTitles);
		startActivityForResult(i, 5);

	}
	public Uri tempuri=null;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);


		// Shown on any result code from Photoshare, and only if an ad has finished loading.
		if (requestCode == 30) {

			if (interstitialBackPress.isLoaded()) {
				interstitialBackPress.show();
			}
		}

		// Only result code 9 counts as an edited image; if loading it fails, originalbm becomes
		// null and sharing then does nothing.
		if (requestCode == 5 && resultCode == 9) {
			originalbm = GetImageImageRemaker(data, resultCode, requestCode);
			pic.setImageBitmap(originalbm);
		}

	}
	/**
	 * Decodes the returned URI at full size through MediaStore and records it in imageuri,
	 * imagepath, imagePathDelete and tempuri, so a later edit starts from this file and back press
	 * deletes it. A null URI returns null with the fields unchanged; any exception, such as a null
	 * data intent, also gives null.
	 */
	private Bitmap GetImageImageRemaker(Intent data, int resultCode,
			int requestCode) {
		Bitmap bitmapMain = null;
		try {
			Uri uri = data.getData();
				if (uri != null) {
				bitmapMain = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
				imageuri =uri;
				imagepath = imageuri.getPath();
				imagePathDelete = imagepath;
				tempuri=uri;
			}
		} catch (Exception e) {
			bitmapMain = null;
		}
		return bitmapMain;
	}
	/**
	 * Maps the three EXIF rotation tags to degrees; any other tag, including flips, or an
	 * unreadable file gives 0.
	 */
	private float getImageOrientation(String filepath) {
		int exifOrientation;
		try {
			exifOrientation = new ExifInterface(filepath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

				if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
					return 90;
				}
				else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
					return 180;
				} 
				else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
					return 270;
				}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return 0;
	}

	int maximagesize;
	/**
	 * Reads only the image bounds and fits the longer side to maximagesize, keeping the ratio:
	 * 4000x3000 with 720 gives 720x540, 3000x4000 gives 540x720, and a square takes the else
	 * branch, 720x720.
	 */
	private void getAspectRatio(String path) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		float ratio = (float) o.outWidth / (float) o.outHeight;
		float newHeight = 0;
		float newWidth = 0;

		if (ratio > 1) {
			newWidth = maximagesize;
			newHeight = newWidth / ratio;
		} else {
			newHeight = maximagesize;
			newWidth = ratio * newHeight;
		}
		imagwidth= (int) newWidth;
		imageheight= (int) newHeight;
	}

	/**
	 * Picks the largest power-of-two sample size that keeps the halved width above the target:
	 * 4000 wide with target 720 halves to 2000 then 1000 and stops, since 500 is not above 720,
	 * giving scale 4. The matrix then scales 1000x750 exactly to 720x540 and rotates, so 90
	 * degrees yields 540x720.
	 */
	private Bitmap getResizedOriginalBitmap(String path) {
		Bitmap bmp = null;

		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(new FileInputStream(path), null, o);

			int scale = 1;
			int oWidth = o.outWidth;
			int oHeight = o.outHeight;

			int requiredWidth = imagwidth;
			int requiredHeight = imageheight;

			while (true) {
				if (oWidth / 2 > requiredWidth) {
					oWidth /= 2;
					oHeight /= 2;
					scale *= 2;
				} else {
					break;
				}
			}

			o.inJustDecodeBounds = false;
			o.inDither = false;
			o.inSampleSize = scale;
			o.inScaled = false;
			o.inPreferredConfig = Bitmap.Config.ARGB_8888;

			Bitmap sampledSrcBitmap = BitmapFactory.decodeStream(
					new FileInputStream(path), null, o);

			Matrix matrix = new Matrix();
			matrix.postScale((float) requiredWidth / oWidth, (float) requiredHeight / oHeight);
			matrix.postRotate(orientation);
			bmp = Bitmap.createBitmap(sampledSrcBitmap, 0, 0,
					sampledSrcBitmap.getWidth(), sampledSrcBitmap.getHeight(),
					matrix, true);

		} catch (FileNotFoundException e) {
			// Only a missing file is caught here; other exceptions, such as a null sample from an
			// undecodable file, reach onCreate's handler.
			bmp = null; 

		}

		return bmp;
	}

	/**
	 * Writes name.jpg into a "Photo Editor Space" folder at the external storage root and asks the
	 * media scanner to index it. The path is returned even when writing fails. A null bmp is
	 * caught, leaving an empty file behind.
	 */
	private String SaveImage(final String finalPath,int quality, Bitmap bmp) {
		FileOutputStream out;
		String myDir = Environment.getExternalStorageDirectory().toString() + "/Photo Editor Space/";
		new File(myDir).mkdirs();
		String fname = null;
		try {
			fname = myDir + finalPath + ".jpg";
			File file = new File(fname); 
			out = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(out);
			 
			 try {
				 bmp.compress(Bitmap.CompressFormat.JPEG, quality, bos);
				 bos.flush();

			}
			 catch (NullPointerException e) {
			}
			
		 bos.close();
			MediaScannerConnection.scanFile(this, new String[] { file.toString() }, null, new MediaScannerConnection.OnScanCompletedListener() {
				public void onScanCompleted(String path, Uri uri) {
				}

			});
		} catch (IOException e) {
			// A partly written file is removed, so callers' exists check fails.
			new File(fname).delete();
		}
		return fname;
	}

	
	private InterstitialAd interstitialBackPress;
	/**
	 * Each request adds the test device id before loading.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
		interstitial.loadAd(adRequest);
	}

	private void requestNewInterstitialBackPress() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
		interstitialBackPress.loadAd(adRequest);
	}


	 private String imageCapturePath;

		/**
		 * Saves originalbm at quality 100 under a random UUID name, so each share writes a new
		 * file. It then wraps the file in a FileProvider content URI and opens Photoshare with the
		 * ad ids. With originalbm null only System.gc() runs.
		 */
		private void shareimg(String title)
		{
			if (originalbm != null) {
				String tempimagpath = SaveImage(UUID.randomUUID().toString(),100, originalbm);
				File f = new File(tempimagpath);

				if (f.exists()) {

					// The authority "<package>.fileprovider" must match a declared provider, or
					// getUriForFile throws IllegalArgumentException.
					Uri uri = FileProvider.getUriForFile(Editorscreen.this, getApplicationContext().getPackageName() + ".fileprovider", f);
					Intent launchIntent = new Intent(Editorscreen.this, Photoshare.class);
					launchIntent.setData(uri);
					launchIntent.putExtra("NativeAdId", "YOUR_FACEBOOK_NATIVE_AD_ID");
					launchIntent.putExtra("AdmobAdId", "YOUR_ADMOB_SHARE_AD_UNIT_ID");

					startActivityForResult(launchIntent,30);


					if (interstitial.isLoaded()) {
						interstitial.show();
					}
				}else{
					Toast.makeText(getApplicationContext(), "Please try again.",Toast.LENGTH_SHORT).show();

				}
			}
			System.gc();
		}

	private String imagePathDelete;

	@Override
	public void onBackPressed() {

		// After an edit, imagePathDelete and tempuri name the same file, so the tempuri block
		// below usually finds it already gone.
		if (imagePathDelete!=null)
		{
			File mediaFile = new File(imagePathDelete);
			DeleteMediaFile(mediaFile, imagePathDelete);
		}

		// The flag is reset here, so a later image is not taken for a capture.
		if(SecondScreen.imageCapture){
			File mediaFile = new File(imageCapturePath);
			DeleteMediaFile(mediaFile,imageCapturePath);
			SecondScreen.imageCapture=false;
		}

		if (tempuri != null) {
			try {
				File f = new File(tempuri.getPath());
				if (f.exists()) {
					if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
						deleteFileFromMediaStore(getApplicationContext().getContentResolver(), f);
					} else {
						f.delete();
					}
				}
				// Before API 18, a media-mounted broadcast asks the system to rescan external
				// storage.
				if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"+ Environment.getExternalStorageDirectory())));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// On failure the activity finishes, and super.onBackPressed still runs after.
				finish();
			}
		}
		super.onBackPressed();

	}
	/**
	 * Depth-first: children and their gallery entries are removed before the directory itself.
	 */
	private void DeleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				DeleteRecursive(child);
				deleteFromGallery(child.getPath());
			}
		}
		fileOrDirectory.delete();
	}
	/**
	 * Deletes the media-store row whose DATA column matches the canonical path; if none matched
	 * and the absolute path differs, for example through a symlink, it tries that path too.
	 */
	@SuppressLint("NewApi")
	public static void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
		String canonicalPath;
		try {
			canonicalPath = file.getCanonicalPath();
		} catch (IOException e) {
			canonicalPath = file.getAbsolutePath();
		}
		final Uri uri = MediaStore.Files.getContentUri("external");
		final int result = contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});

		if (result == 0) {
			final String absolutePath = file.getAbsolutePath();
			if (!absolutePath.equals(canonicalPath)) {
				contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
			}
		}
	}
	
	/**
	 * If the image has a media-store row, it is deleted by _ID; otherwise the file is deleted
	 * directly and ScanFile refreshes the gallery.
	 */
	private void deleteFromGallery(String filePath) {

		String[] selectionArgs = new String[] { filePath };

		final String[] projection = new String[] { MediaStore.Images.Media._ID, };

		final String selection = MediaStore.Images.Media.DATA + " = ?";

		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		ContentResolver contentResolver = getContentResolver();

		Cursor c = contentResolver.query(uri, projection, selection, selectionArgs, null);

		if (c.moveToFirst()) {

			long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
			contentResolver.delete(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), null, null);

		} else {
			File file = new File(filePath);
			file.delete();
			new ScanFile().refreshGallery(this, filePath, currentapiVersion);
		}

		c.close();

	}

	/**
	 * Deletes through the media store on API 11 and up. On API 18 and up it then scans the path
	 * and deletes any URI the scan returns, clearing a leftover entry; older versions get the
	 * media-mounted broadcast.
	 */
	void DeleteMediaFile(File mediaFile, final String filePath1) {
		if (mediaFile.exists()) {

			if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB) {
				deleteFileFromMediaStore(getApplicationContext().getContentResolver(), mediaFile);
			} else {
				mediaFile.delete();
			}
		}
		if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

			try {
				MediaScannerConnection.scanFile(getApplicationContext(), new String[] { filePath1 }, null,
						new MediaScannerConnection.OnScanCompletedListener() {
							public void onScanCompleted(String path, Uri uri) {
								if (uri != null) {
									ContentResolver resolver = getApplicationContext().getContentResolver();
									resolver.delete(uri, null, null);
								}
							}
						});
			}
			catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,Uri.parse("file://" + Environment.getExternalStorageDirectory())));

		}
	}

	 /**
	  * Scans the path, and when isDelete is set deletes the entry the scanner reports.
	  */
	 private void scanFile( String path, final boolean isDelete ) {

		 try{
			MediaScannerConnection.scanFile( getApplicationContext(), new String[] { path }, null, new MediaScannerConnection.OnScanCompletedListener() {

				@Override
				public void onScanCompleted( String path, Uri uri ) {

					if ( isDelete && uri != null ) {
						ContentResolver resolver = getApplicationContext().getContentResolver();
						resolver.delete( uri, null, null );
						
					}
				}
			} );
			 }catch(Exception e){
				 e.printStackTrace(); 
			 }
		}
	 protected void onDestroy() {
		 imageuri =null;
		 super.onDestroy();
	 }

}
