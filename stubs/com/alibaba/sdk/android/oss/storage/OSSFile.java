/*
 * Stand-in for the Aliyun OSS SDK's OSSFile (com.alibaba.sdk.android.oss.storage), which no registry here serves:
 * only what the app calls. An upload PUTs the file's bytes at the object's url on a thread of its own, signed by
 * the token generator, and reports progress, success or failure on that thread.
 */
package com.alibaba.sdk.android.oss.storage;

import android.util.Base64;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.TokenGenerator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class OSSFile {

    private final OkHttpClient client;
    private final String url;
    private final String resource;
    private final String objectKey;
    private final TokenGenerator tokenGenerator;
    private final String acl;
    private final long timeOffset;
    private String filePath;
    private String contentType;
    private boolean checkMd5;

    public OSSFile(OkHttpClient client, String url, String resource, String objectKey, TokenGenerator tokenGenerator,
                   AccessControlList acl, long timeOffset) {
        this.client = client;
        this.url = url;
        this.resource = resource;
        this.objectKey = objectKey;
        this.tokenGenerator = tokenGenerator;
        this.acl = acl.name().toLowerCase(Locale.US);
        this.timeOffset = timeOffset;
    }

    public void setUploadFilePath(String filePath, String contentType) throws FileNotFoundException {
        if (!new File(filePath).isFile()) {
            throw new FileNotFoundException(filePath);
        }
        this.filePath = filePath;
        this.contentType = contentType;
    }

    public void enableUploadCheckMd5sum() {
        checkMd5 = true;
    }

    public void uploadInBackground(final SaveCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(callback);
            }
        }, "oss-upload").start();
    }

    private void upload(final SaveCallback callback) {
        final byte[] bytes;
        try {
            if (filePath == null) {
                throw new FileNotFoundException("没有要上传的文件");
            }
            RandomAccessFile file = new RandomAccessFile(filePath, "r");
            bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            file.close();
        } catch (IOException e) {
            callback.onFailure(objectKey, new OSSException("读取上传文件失败：" + e.getMessage(), e));
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = format.format(new Date(System.currentTimeMillis() + timeOffset));
        String md5 = checkMd5 ? Base64.encodeToString(md5(bytes), Base64.NO_WRAP) : "";
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse(contentType);
            }

            @Override
            public long contentLength() {
                return bytes.length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                for (int written = 0; written < bytes.length; ) {
                    int count = Math.min(8192, bytes.length - written);
                    sink.write(bytes, written, count);
                    written += count;
                    callback.onProgress(objectKey, written, bytes.length);
                }
            }
        };
        Request.Builder request = new Request.Builder().url(url).put(body).header("Date", date)
                .header("x-oss-object-acl", acl);
        if (checkMd5) {
            request.header("Content-MD5", md5);
        }
        if (tokenGenerator != null) {
            request.header("Authorization", tokenGenerator.generateToken("PUT", md5, contentType, date,
                    "x-oss-object-acl:" + acl + "\n", resource));
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (response.isSuccessful()) {
                callback.onSuccess(objectKey);
            } else {
                callback.onFailure(objectKey, new OSSException("上传失败：" + response.code() + " " + response.body().string(), null));
            }
        } catch (IOException e) {
            callback.onFailure(objectKey, new OSSException("上传失败：" + e, e));
        }
    }

    private static byte[] md5(byte[] bytes) {
        try {
            return MessageDigest.getInstance("MD5").digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
