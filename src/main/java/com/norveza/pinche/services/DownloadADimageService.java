/*
 * Downloads the advert for the start screen in the background. getAdvert answers asynchronously
 * with the picture name and a link; the link is saved first, then a worker thread fetches the
 * picture into a fixed file and records its path. Each exit calls stopSelf(startId), so a later
 * start is not cut short by an earlier one finishing.
 */
package com.norveza.pinche.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSONObject;
import com.norveza.pinche.dao.BannerDaoImpl;
import com.norveza.pinche.utils.SPUtils;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.utils.http.RequestManager;
import com.norveza.pinche.utils.log.Rlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the start screen's advert (users/getAdvert: {pic, hrefUrl}) and keeps its picture for
 * AdvertisingActivity: the file's path under "ad_url", the advert's page under "ad_href_url".
 */
public class DownloadADimageService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The request is asynchronous, so onStartCommand returns at once and the callbacks decide
        // when the service stops.
        new BannerDaoImpl().getAdvert(new CallBack<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject result) {
                // With no picture there is nothing to download, and the service stops for this
                // start.
                if (result == null || result.getString("pic") == null) {
                    stopSelf(startId);
                    return;
                }
                // A missing link is saved as "", so the reader gets text and never null.
                SPUtils.put(DownloadADimageService.this, "ad_href_url", result.getString("hrefUrl") == null ? "" : result.getString("hrefUrl"));
                // execute() blocks, so the download runs off the callback thread, and stopSelf
                // waits until the download is done.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        download("http://images.example/" + result.getString("pic"));
                        stopSelf(startId);
                    }
                }).start();
            }

            @Override
            public void onFailure(String message) {
                // The super call keeps CallBack's default failure handling before this start is
                // stopped.
                super.onFailure(message);
                stopSelf(startId);
            }
        });
        // Not sticky: if the process is killed, the fetch is left for the next start.
        return START_NOT_STICKY;
    }

    private void download(String url) {
        // A new client with RequestManager's logging interceptor is built for each download.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RequestManager.LoggingInterceptor()).build();
        // The fixed name ad_pic means each download overwrites the previous picture.
        File file = new File(getFilesDir(), "ad_pic");
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // On a non-2xx code the old ad_url is left as it was, so the start screen keeps the
            // last good picture.
            if (!response.isSuccessful()) {
                Rlog.d("广告图片下载失败 " + response.code());
                return;
            }
            FileOutputStream out = new FileOutputStream(file);
            // Reads the whole body into memory and writes it in a single call.
            out.write(response.body().bytes());
            out.close();
            // The path is saved only after the write succeeds, so ad_url never points at a picture
            // that failed partway.
            SPUtils.put(this, "ad_url", file.getAbsolutePath());
        } catch (IOException e) {
            Rlog.d("广告图片下载失败 " + e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
