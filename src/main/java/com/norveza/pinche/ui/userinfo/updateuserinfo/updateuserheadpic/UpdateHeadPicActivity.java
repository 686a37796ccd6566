/*
 * Lets the signed-in user pick a new head picture from the camera or gallery, preview it and save
 * it. Tapping the picture opens a PicDialog whose choice 1 starts the camera and 2 the gallery.
 * onActivityResult compresses the result to filePath, keeps it in avatarFile and shows it. save
 * uploads avatarFile to Aliyun OSS, and its success callback posts to handle, which runs update on
 * the main thread to send the profile with the new head picture name. On a successful update the
 * account is stored, the result is set to OK and the activity finishes.
 */
package com.norveza.pinche.ui.userinfo.updateuserinfo.updateuserheadpic;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.OSSException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norveza.pinche.R;
import com.norveza.pinche.application.App;
import com.norveza.pinche.base.BaseActivity;
import com.norveza.pinche.beans.PhotoFile;
import com.norveza.pinche.beans.User;
import com.norveza.pinche.dao.UserDao;
import com.norveza.pinche.dao.UserDaoImpl;
import com.norveza.pinche.utils.IUploadListener;
import com.norveza.pinche.utils.ImageUtils;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.UploadImageToAliyunOSSUtils;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.utils.log.Rlog;
import com.norveza.pinche.views.CircleImageView;
import com.norveza.pinche.widgets.DialogClickListener;
import com.norveza.pinche.widgets.PicDialog;

import java.io.File;
import java.io.IOException;

public class UpdateHeadPicActivity extends BaseActivity {


    @Bind(R.id.headPic)
    CircleImageView circleImageView;
    File tempFile;
    public PicDialog picDialog;
    private final int REQUEST_CODE_GALLERY = 1000;
    private final int REQUEST_CODE_CAMERA = 1001;
    /**
     * Null until a camera or gallery result arrives; save refuses to upload while it is null.
     */
    PhotoFile avatarFile;
    User user;
    /**
     * One compressed file per phone number, so each new pick overwrites the previous one.
     */
    String filePath;

    // Runs the user info update on the main thread once the upload has finished
    Handler handle = new Handler() {
        // The message content is ignored, so any message triggers the update. The Handler is built
        // without a looper, so it binds to the thread creating the activity, the main thread.
        @Override
        public void handleMessage(Message msg) {
            Rlog.d("handleMessage");
            UserDao userDao = new UserDaoImpl();
            UpdateHeadPicActivity.this.update(userDao);
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_update_head_pic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        File fileDir = new File(App.IMAGE_CACHE_DIR);
        // mkdirs returns false when the directory already exists, so the logged result is false on
        // every run after the first.
        boolean result = fileDir.mkdirs();
        Rlog.d("创建文件夹-->" + result);

        // The camera writes its full-size output here; the compressed copy at filePath is
        // uploaded unless compression fails.
        tempFile = new File(App.IMAGE_CACHE_DIR, "head_pic_temp.jpg");

        user = UserAccount.getInstance().getUser();

        // user is used without a null check, so this screen needs a signed-in account.
        filePath = App.IMAGE_CACHE_DIR + "/head_pic_" + user.getPhone();
        File file = new File(filePath);
        if (file.exists()) {//如果文件存在，就先删除再重新写入
            file.delete();
        }


        // The current head picture is shown by joining the image host with the stored file name.
        ImageLoader.getInstance().displayImage("http://images.example/" + user.getHeadPic(), circleImageView);

        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picDialog = new PicDialog(UpdateHeadPicActivity.this, new DialogClickListener() {
                    @Override
                    public void onOKClick(DialogInterface dialog, Object number) {
                        // The choice is cast and unboxed from Object; values other than 1 and 2 do
                        // nothing.
                        if ((int) number == 1) {
                            requstFromCamera();
                        } else if ((int) number == 2) {
                            requstFromGallery();
                        }
                    }

                    @Override
                    public void onCancelClick(DialogInterface dialog) {

                    }
                });
                picDialog.show();
            }
        });

    }

    @OnClick(R.id.iv_back)
    public void exit() {
        finish();
    }

    @OnClick(R.id.save)
    public void save() {
        // Saving before picking a photo only shows a toast.
        if (avatarFile != null) {
            // The name is set before the upload so update sends it; it stays changed on this user
            // object even if the upload fails.
            user.setHeadPic(avatarFile.getFileName());
            startLoadingStatus("正在上传头像，请稍后");
            // The object key, head_pic_ plus the phone number, is the same on every upload by the
            // same user.
            UploadImageToAliyunOSSUtils.uploadFile(avatarFile.getFile(), new IUploadListener() {
                @Override
                public void onProgress(int currentSize, int totalSize) {

                }

                @Override
                public void onFailure(String key, OSSException e) {
                    // The upload's own thread reports here; the toast and the dialog need the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort("上传照片失败，请稍后再试");
                            stopLoadingStatus();
                        }
                    });
                }

                @Override
                public void onSuccess(String key) {
                    // Posting to handle moves the profile update onto the main thread, as
                    // onFailure does with runOnUiThread.
                    handle.sendEmptyMessage(0);
                }
            }, "head_pic_" + user.getPhone());
        } else {
            ToastUtils.showShort("请先上传照片后再保存");
        }
    }

    /**
     * Sends every profile field back unchanged except the head picture name. The loading status
     * started in save is stopped in both callbacks.
     */
    private void update(UserDao userDao) {
        userDao.updateUserInfo(
                user.getPhone(),
                user.getName(),
                user.getSex(),
                user.getAge(),
                user.getSign(),
                user.getBusiness(),
                user.getCompany(),
                user.getHeadPic(),
                new CallBack<User>() {
                    @Override
                    public void onSuccess(User result) {
                        ToastUtils.showShort("更新用户头像成功");
                        UserAccount.getInstance().saveOrUpdateUser(result);
                        stopLoadingStatus();
                        // RESULT_OK tells the calling screen that the picture changed before
                        // finish closes this one.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        stopLoadingStatus();
                    }
                }

        );
    }

    private void requstFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /**
     * EXTRA_OUTPUT makes the camera write the full picture to tempFile, so onActivityResult reads
     * tempFile rather than data.
     */
    private void requstFromCamera() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = Uri.fromFile(tempFile);
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intentFromCapture, REQUEST_CODE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves avatarFile and the shown picture unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                Rlog.d("in REQUEST_CODE_CAMERA");
                avatarFile = new PhotoFile(tempFile);
                try {
                    // If compression fails, avatarFile stays the uncompressed photo.
                    ImageUtils.compressAndGenImage(avatarFile.getFile().getAbsolutePath(), filePath);
                    avatarFile = new PhotoFile(new File(filePath));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (requestCode == REQUEST_CODE_GALLERY) {
                Rlog.d("in REQUEST_CODE_GALLERY");
                // The PhotoFile is built from the content Uri; compression then reads its file
                // path.
                avatarFile = new PhotoFile(this, data.getData());
                try {
                    ImageUtils.compressAndGenImage(avatarFile.getFile().getAbsolutePath(), filePath);
                    avatarFile = new PhotoFile(new File(filePath));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Both caches are cleared because the compressed file keeps the same path per user, so
            // an earlier pick cached under that path could otherwise be shown.
            ImageLoader.getInstance().clearDiscCache();
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().displayImage(avatarFile.getUri().toString(), circleImageView);
        }
    }


}
