package com.norveza.pinche.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture before it is uploaded.
 */
public class ImageUtils {

    private static final int MAX_SIDE = 800;
    private static final int MAX_BYTES = 100 * 1024;

    /**
     * Decodes srcPath at a power-of-two scale that brings its longer side down to about 800 px, then
     * writes it to outPath as a JPEG, lowering the quality until it is about 100 KB or less.
     */
    public static void compressAndGenImage(String srcPath, String outPath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(srcPath, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int inSampleSize = 1;
        while (side / inSampleSize > MAX_SIDE) {
            inSampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        Bitmap bitmap = decode(srcPath, options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + srcPath);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        FileOutputStream fos = new FileOutputStream(outPath);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) throws IOException {
        FileInputStream in = new FileInputStream(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
