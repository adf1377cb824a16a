// Stand-in for the prompt client library: an image ready to be shared, copied from the app's
// assets to a file in its cache folder so a share intent can carry it.
package com.melverio.api.promptclient.share;

import android.app.Activity;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ShareImage {

    /** The copied file. */
    public final Uri uri;

    private ShareImage(Uri uri) {
        this.uri = uri;
    }

    public static ShareImage fromAsset(Activity activity, String assetPath) {
        File file = new File(activity.getCacheDir(), new File(assetPath).getName());
        try (InputStream in = activity.getAssets().open(assetPath);
                OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot copy asset " + assetPath, e);
        }
        return new ShareImage(Uri.fromFile(file));
    }
}
