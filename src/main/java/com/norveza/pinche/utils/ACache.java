/*
 * Key-value store on disk where each key is a file of that name under the app cache's "ACache"
 * folder. put overwrites the whole file, getAs* read it back, remove deletes one key and clear
 * deletes all. Strings are stored as default-charset bytes and objects through Java serialization.
 * Write errors only print a stack trace; read errors return null, like a missing key.
 */
package com.norveza.pinche.utils;

import com.norveza.pinche.application.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small disk cache: one file per key in the app's cache folder, text for strings and serialized bytes
 * for objects.
 */
public class ACache {

    private static ACache mInstance;
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    public static ACache get() {
        File cacheDir = new File(App.getContext().getCacheDir(), "ACache");
        // A new instance replaces the held one only when the computed folder differs; otherwise
        // the same instance is reused.
        if (mInstance == null || !mInstance.cacheDir.equals(cacheDir)) {
            mInstance = new ACache(cacheDir);
        }
        return mInstance;
    }

    public void put(String key, String value) {
        // The key is used directly as a file name, so "AMapLocation.getPoint" becomes
        // ACache/AMapLocation.getPoint; keys must be valid names without separators.
        write(key, value.getBytes());
    }

    public void put(String key, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // Every object reachable from value must be serializable. A NotSerializableException
            // is an IOException, so it is swallowed before write(), leaving any earlier file
            // unchanged.
            out.writeObject(value);
            out.close();
            write(key, bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        // Decoded with the default charset, matching the getBytes() in put.
        return data == null ? null : new String(data);
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            // Corrupt bytes or a changed class end in null, the same as a missing key.
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean remove(String key) {
        // Returns false when no file exists for the key.
        return new File(cacheDir, key).delete();
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private void write(String key, byte[] data) {
        try {
            FileOutputStream out = new FileOutputStream(new File(cacheDir, key));
            out.write(data);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private byte[] read(String key) {
        File file = new File(cacheDir, key);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            // The whole file is read into an array sized by its length. The loop repeats because
            // one read may return fewer bytes than asked.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                read += in.read(data, read, data.length - read);
            }
            in.close();
            return data;
        } catch (IOException e) {
            return null;
        }
    }
}
