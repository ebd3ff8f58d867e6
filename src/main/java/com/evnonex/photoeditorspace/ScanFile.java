/*
 * Has one method that asks for a path to be rescanned so the gallery picks it up. The caller
 * passes the API level, so the choice is made on that value rather than on the running device.
 */
package com.evnonex.photoeditorspace;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

/**
 * Asks the gallery to rescan a path: MediaScannerConnection from API 18, a media-mounted broadcast
 * for the whole external storage below it.
 */
public class ScanFile {

    public void refreshGallery(Context context, String path, int currentapiVersion) {
        if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Null MIME types let the scanner go by the file extension, and with no callback the
            // call returns without waiting for the scan.
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }
}
