package com.norveza.pinche.application;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.norveza.pinche.utils.http.RequestManager;

import org.litepal.LitePal;

import java.io.IOException;
import java.io.InputStream;

/**
 * Application: keeps the context for the helpers and sets up the image loader and the local store.
 */
public class App extends Application {

    private static Context context;
    /**
     * Folder of the pictures the app takes, compresses and uploads.
     */
    public static String IMAGE_CACHE_DIR;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        IMAGE_CACHE_DIR = getExternalCacheDir() == null ? getCacheDir().getPath() : getExternalCacheDir().getPath();
        LitePal.initialize(this);
        // Image URLs name the app's image hosts; the downloader sends them where RequestManager sends requests.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build())
                .imageDownloader(new BaseImageDownloader(this) {
                    @Override
                    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
                        return super.getStreamFromNetwork(RequestManager.toServer(imageUri), extra);
                    }
                })
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    public static Context getContext() {
        return context;
    }
}
