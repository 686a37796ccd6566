/*
 * Wraps the file that holds a taken or picked photo. A file Uri is used in place, while any other
 * Uri is copied into App.IMAGE_CACHE_DIR, so the rest of the code always works with a local File.
 */
package com.norveza.pinche.beans;

import android.content.Context;
import android.net.Uri;

import com.norveza.pinche.application.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A picture taken or picked: the file that holds it. A picked picture is copied into the image folder.
 */
public class PhotoFile {
    private File file;

    public PhotoFile(File file) {
        this.file = file;
    }

    public PhotoFile(Context context, Uri uri) {
        // A file Uri already points to a path, so the file is used directly without a copy.
        if ("file".equals(uri.getScheme())) {
            file = new File(uri.getPath());
            return;
        }
        // The current time in milliseconds makes each copy's name unique, for example
        // picked_1700000000000.jpg; this needs App.onCreate to have set IMAGE_CACHE_DIR.
        file = new File(App.IMAGE_CACHE_DIR, "picked_" + System.currentTimeMillis() + ".jpg");
        // Streams the content through an 8 KB buffer until read returns -1.
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return file.getName();
    }

    /**
     * Always a file Uri built from the local path, even when the photo came from a content Uri.
     */
    public Uri getUri() {
        return Uri.fromFile(file);
    }
}
