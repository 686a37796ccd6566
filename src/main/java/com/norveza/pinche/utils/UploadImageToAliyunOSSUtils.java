/*
 * Uploads a local file to a fixed OSS bucket through one shared OSSService. Each uploadFile call
 * first reconfigures that service (context, host, ACL, signing, clock and network limits). It then
 * binds the object key, sets the local path with an MD5 check and starts a background upload.
 * Progress, failure and success are forwarded to the caller's IUploadListener, and a missing local
 * file is reported to the same listener without any upload starting.
 */
package com.norveza.pinche.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.AccessControlList;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.ClientConfiguration;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.TokenGenerator;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.alibaba.sdk.android.oss.util.OSSToolKit;
import com.norveza.pinche.application.App;
import com.norveza.pinche.utils.log.Rlog;

import java.io.File;
import java.io.FileNotFoundException;

public class UploadImageToAliyunOSSUtils {

    /**
     * Created once when the class loads and shared by all uploads; initConfig mutates it on every
     * call.
     */
    public static OSSService ossService = OSSServiceProvider.getService();

    /**
     * 初始化阿里oss的配置
     */
    private static void initConfig(Context mContext) {
        Rlog.d("UploadImageToAliyunOSSUtils", "initConfig");

        // 设置全局的Context
        ossService.setApplicationContext(mContext.getApplicationContext());

        // 主机hostId设置
        ossService.setGlobalDefaultHostId("oss-cn-beijing.aliyuncs.com");

        // 设置默认ACL
        ossService.setGlobalDefaultACL(AccessControlList.PRIVATE);

        //-----------------------------------生成token：直接填写acecssId和secret----------------------------//
        // 设置鉴权模式
        ossService.setAuthenticationType(AuthenticationType.ORIGIN_AKSK);

        // The signed content is method, MD5, type and date, each ending in a newline, followed by
        // the headers and the resource with no separator between them.
        ossService.setGlobalDefaultTokenGenerator(new TokenGenerator() {
            @Override
            public String generateToken(String httpMethod, String md5, String type, String date,
                                        String ossHeaders, String resource) {
                String content = httpMethod + "\n" + md5 + "\n" + type + "\n"
                        + date + "\n" + ossHeaders + resource;
                return OSSToolKit.generateToken("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET", content);
            }
        });

        //当前时间，单位秒
        long timestamp = System.currentTimeMillis() / 1000;
        // 设置标准时间
        ossService.setCustomStandardTimeWithEpochSec(timestamp);

        // 网络参数配置
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConnections(50); // 最大连接数50
        // Connect and socket timeouts are in milliseconds, so 15 * 1000 is 15 seconds.
        ossService.setClientConfiguration(conf);

    }

    //fileFolderPath 为上传到bucket中的对象名，回调函数用于返回上传的进度和结果
    public static void uploadFile(File file, IUploadListener iUploadListener, String fileFolderPath) {
        // 初始化网络配置
        initConfig(App.getContext());
        String PATH = file.getParent();
        // PATH and OBJECT are only logged; the object key in the bucket is fileFolderPath, not the
        // file's name.
        String OBJECT = file.getName();
        Rlog.d("父文件夹目录为：" + PATH);
        Rlog.d("文件名为：" + OBJECT);
        // 指定Bucket和Object
        OSSFile ossFile = ossService.getOssFile(ossService.getOssBucket("pinche-online-images"), fileFolderPath);

        // A missing file is reported to the listener, and no upload is started.
        try {
            // 指定本地上传文件路径，以及ContentType
            ossFile.setUploadFilePath(file.getPath(), "binary/raw");
            // 启用md5校验
            ossFile.enableUploadCheckMd5sum();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            iUploadListener.onFailure(fileFolderPath, new OSSException(e.getMessage(), e));
            return;
        }

        // 异步回调方式上传
        ossFile.uploadInBackground(new SaveCallback() {
            @Override
            public void onProgress(String objectKey, int byteCount, int totalSize) {
                Rlog.e(byteCount + "/" + totalSize);
                // The SDK's byteCount becomes the listener's currentSize; the object key is
                // dropped here.
                iUploadListener.onProgress(byteCount , totalSize);
            }

            @Override
            public void onFailure(String objectKey, OSSException ossException) {
                Rlog.e(file.getName() + "update onFailure" + ossException);
                // The key passed on is the one the SDK reports, not fileFolderPath.
                iUploadListener.onFailure(objectKey, ossException);
            }

            @Override
            public void onSuccess(String objectKey) {
                Rlog.e(file.getName() + "update onSuccess");
                iUploadListener.onSuccess(objectKey);
            }
        });
    }


    //默认上传到对象名 temp
    public static void uploadFile(File file, IUploadListener iUploadListener) {
       // Every upload through this overload targets the same object key "temp".
       uploadFile(file,iUploadListener,"temp");

    }
}
