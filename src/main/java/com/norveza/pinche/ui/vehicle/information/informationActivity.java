/*
 * Lets a driver enter vehicle details and attach three photos (ply, driving and ID), then submits
 * them for review. Photos come from the camera or gallery through PicDialog, and onActivityResult
 * compresses each into a per-user cache file and marks it modified. save checks the text fields
 * and then runs a fixed chain through handler: ply photo, driving photo, ID photo, then the
 * upgradeDriver request. Each step starts only after the previous one posts its success message.
 * EventBus push events update the review state while the screen is resumed, and the presenter
 * fills the fields through the IInformationView setters.
 */
package com.norveza.pinche.ui.vehicle.information;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.norveza.pinche.event.PushMessageEvent;
import com.norveza.pinche.utils.IUploadListener;
import com.norveza.pinche.utils.ImageUtils;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.UploadImageToAliyunOSSUtils;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.utils.log.Rlog;
import com.norveza.pinche.views.WalletTixDialog;
import com.norveza.pinche.widgets.DialogClickListener;
import com.norveza.pinche.widgets.PicDialog;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class informationActivity extends BaseActivity implements IInformationView, View.OnClickListener {
    /**
     * Single camera output shared by all three photo kinds. Each camera result is compressed into
     * its own path right away, so the next capture may overwrite this file.
     */
    File tempFile;
    @Bind(R.id.iv_back)
    ImageButton iv_back;
    @Bind(R.id.vehicle_number_textView)
    EditText number;
    @Bind(R.id.vehicle_brand_textView)
    EditText brand;
    @Bind(R.id.vehicle_color_textView)
    EditText color;
    @Bind(R.id.vehicle_id_number)
    EditText id_number;
    @Bind(R.id.vehicle_authentication_textView)
    TextView state;
    @Bind(R.id.auu_rg_carType)
    RadioGroup carTypeGroup;
    @Bind(R.id.auu_rb_carType_nan)
    RadioButton PrivateCar;
    @Bind(R.id.auu_rb_carType_nv)
    RadioButton Taxi;
    @Bind(R.id.ai_save)
    Button ai_save;
    @Bind(R.id.ai_ply)
    ImageView iv_ply;
    @Bind(R.id.ai_id)
    ImageView iv_id;
    @Bind(R.id.ai_driving)
    ImageView iv_driving;

    /**
     * Created and attached in onCreate and detached in onDestroy. Taps on back and on the state
     * label are forwarded to it.
     */
    InformationPresent informationPresent;
    /**
     * The cached account from UserAccount, changed in place by push events and after a successful
     * submit. Its stored picture names are the fallback when a photo was not replaced.
     */
    User user;
    PicDialog picDialog;
    /**
     * Destination of the compressed copy, set each time the matching dialog opens, e.g.
     * IMAGE_CACHE_DIR + "/ply_pic_" + phone. The same path is reused for every pick of that kind.
     */
    private String ply_filePath;
    private String id_filePath;
    private String driving_filePath;
    /**
     * The thousands digit picks the photo kind (1 ID, 2 ply, 3 driving) and the last digit the
     * source (0 gallery, 1 camera). onActivityResult switches on these exact values.
     */
    private final int REQUEST_CODE_ID_GALLERY = 1000;
    private final int REQUEST_CODE_ID_CAMERA = 1001;
    private final int REQUEST_CODE_PLY_GALLERY = 2000;
    private final int REQUEST_CODE_PLY_CAMERA = 2001;
    private final int REQUEST_CODE_DRIVING_GALLERY = 3000;
    private final int REQUEST_CODE_DRIVING_CAMERA = 3001;

    /**
     * Message codes for handler: 0 ends the chain, and 1, 2 and 3 each mean one photo step
     * finished, advancing to the next.
     */
    private final int HANDLE_UPDATE_FAILED = 0;
    private final int HANDLE_PLY_UPDATE_SUCCESS = 1;
    private final int HANDLE_DRIVING_UPDATE_SUCCESS = 2;
    private final int HANDLE_ID_UPDATE_SUCCESS = 3;

    //标志哪些图片已更新
    private boolean isIdPicUpdated = false;
    /**
     * Set when the server already holds this picture, from the cached user or a presenter setter.
     * This lets save skip the upload.
     */
    private boolean isPLYPicUpdated = false;
    private boolean isDrivingPicUpdated = false;

    /**
     * Set only in onActivityResult and never cleared. A retry after a failed upload therefore
     * uploads every replaced photo again.
     */
    private boolean isIdPicModify = false;
    private boolean isPLYPicModify = false;
    private boolean isDrivingPicModify = false;

    /**
     * Picture names sent by updateInfoToService. The handler fills them one step at a time, so
     * they are complete only when the ID step finishes.
     */
    String idValueToBeSubmit = "";
    String plyValueToBeSubmit = "";
    String drivingValueToBeSubmit = "";
    String carType;

    /**
     * Holds only the latest message. Every send first takes a fresh one from obtainMessage, so
     * nothing depends on an earlier value here.
     */
    Message message;
    /**
     * Non-null only after a photo of that kind was picked on this screen. The handler uses that to
     * choose the new upload name over the stored one.
     */
    PhotoFile id_file;
    PhotoFile ply_file;
    PhotoFile driving_file;

    //消息推送事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBus(PushMessageEvent message) {
        // Only types 4 and 8 are handled; any other push type is ignored here.
        switch (message.getType()) {
            // Approval: state becomes 3, and calling setViewClickable afterwards turns off the
            // three picture taps because it checks for state 3.
            case 4:
                user.setState(3);
                user.setStateString("认证成功");
                state.setText("审核成功");
                ai_save.setClickable(false);
                ai_save.setBackgroundColor(getResources().getColor(R.color.item_is_clicked));
                state.setTextColor(getResources().getColor(R.color.colorAccent));
                new WalletTixDialog(this, "提示", message.getMsg()).show();
                setViewClickable();
                break;
            // Rejection: state becomes 2 and save is tappable again. The picture views are left as
            // they were so new photos can be chosen.
            case 8:
                user.setState(2);
                user.setStateString("认证失败");
                state.setText("审核失败");
                ai_save.setClickable(true);
                state.setTextColor(getResources().getColor(R.color.colorRed));
                new WalletTixDialog(this, "提示", message.getMsg()).show();
                break;
        }
    }

    @Override
    protected void onPause() {
        // Paired with register in onResume, so push events reach this screen only while it is in
        // the foreground.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        informationPresent = new InformationPresentImpl();
        user = UserAccount.getInstance().getUser();

        // Shared camera target in the app's image cache directory.
        tempFile = new File(App.IMAGE_CACHE_DIR, "pic_temp.jpg");

        // Runs before the presenter is attached, so stored pictures and their uploaded flags come
        // from the cached user first.
        setViewClickable();

        informationPresent.attachView(this);

        // Back and state taps go through onClick to the presenter, which is given this activity.
        iv_back.setOnClickListener(this);
        state.setOnClickListener(this);
    }

    //初始化图片
    void setViewClickable() {
        //根据认证状态设置可否重新上传 1审核中  2审核失败  3审核成功
        if (user.getState() == 3) {
            iv_ply.setClickable(false);
            iv_id.setClickable(false);
            iv_driving.setClickable(false);
        }

        //如果图片已上传，则显示图片
        if (!user.getDrivingLicense().isEmpty()) {
            ImageLoader.getInstance().displayImage("http://vehicle-images.example/" + user.getDrivingLicense(), iv_driving);
            // Marks the picture as already on the server, so updateDrivingPic can skip the upload
            // if no new photo is chosen.
            isDrivingPicUpdated = true;
        }
        if (!user.getIdPic().isEmpty()) {
            ImageLoader.getInstance().displayImage("http://vehicle-images.example/" + user.getIdPic(), iv_id);
            isIdPicUpdated = true;
        }
        if (!user.getPlyLicense().isEmpty()) {
            ImageLoader.getInstance().displayImage("http://vehicle-images.example/" + user.getPlyLicense(), iv_ply);
            isPLYPicUpdated = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the activity's own teardown.
        informationPresent.detachView();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_information;
    }

    @Override
    public void preActivity() {
        finish();
    }

    @Override
    public void setVehicleNumber(String mNumber) {
        number.setText(mNumber);
    }

    @Override
    public void setCarType(int car) {
        // These codes match updateInfoToService, with 2 for PrivateCar and 1 for Taxi. Any other
        // value clears both, so save will ask for a type.
        if (car == 2) {
            PrivateCar.setChecked(true);
        } else if (car == 1) {
            Taxi.setChecked(true);
        } else {
            PrivateCar.setChecked(false);
            Taxi.setChecked(false);
        }
    }

    @Override
    public void setVehicleBrand(String mBrand) {
        brand.setText(mBrand);
    }

    @Override
    public void setVehicleColor(String mColor) {
        color.setText(mColor);
    }

    @Override
    public void setVehicleState(String vehicleState) {
        // Matches three exact status strings. Any other value, including null, leaves the save
        // button as it is, but the label still shows the given text.
        if (vehicleState != null && vehicleState.equals("认证成功")) {
            ai_save.setText("已认证");
            ai_save.setBackgroundColor(getResources().getColor(R.color.item_is_clicked));
            ai_save.setClickable(false);
            state.setTextColor(getResources().getColor(R.color.colorAccent));
        } else if (vehicleState != null && vehicleState.equals("认证失败")) {
            ai_save.setClickable(true);
            ai_save.setText("请重新提交");
            state.setTextColor(getResources().getColor(R.color.colorRed));
        } else if (vehicleState != null && vehicleState.equals("正在认证中")) {
            ai_save.setClickable(false);
            ai_save.setBackgroundColor(getResources().getColor(R.color.item_is_clicked));
            state.setTextColor(getResources().getColor(R.color.colorRed));
        }
        state.setText(vehicleState);
    }

    @Override
    public void setForbiddenClickState() {
        iv_ply.setClickable(false);
        iv_id.setClickable(false);
        iv_driving.setClickable(false);
    }

    @Override
    public void setIdCardNumber(String idCardNumber) {
        id_number.setText(idCardNumber);
    }

    @Override
    public void setDrivingLicencePic(String licencePic) {
        // Loads from the fixed image host joined with the user's stored picture name.
        ImageLoader.getInstance().displayImage("http://vehicle-images.example/" + user.getDrivingLicense(), iv_driving);
        isDrivingPicUpdated = true;
    }

    @Override
    public void setPLYLicencePic(String licencePic) {
        ImageLoader.getInstance().displayImage("http://vehicle-images.example/" + user.getPlyLicense(), iv_ply);
        isPLYPicUpdated = true;
    }

    @Override
    public void setIDCardPic(String idCardPic) {
        ImageLoader.getInstance().displayImage("http://vehicle-images.example/" + user.getIdPic(), iv_id);
        isIdPicUpdated = true;
    }

    @Override
    public void onClick(View v) {
        // Shared listener for iv_back and state; the presenter decides what each view does.
        informationPresent.onClick(v, this);
    }

    @OnClick(R.id.ai_save)
    public void save() {
        //简单数据非空判断
        if (number.getText().toString() == null || number.getText().toString().isEmpty() || number.getText().toString().equals(number.getHint().toString())) {
            ToastUtils.showShort("请输入车牌号");
        } else if (!PrivateCar.isChecked() && !Taxi.isChecked()) {
            ToastUtils.showShort("请选择车辆类型");
        } else if (brand.getText().toString() == null || brand.getText().toString().isEmpty() || brand.getText().toString().equals(brand.getHint().toString())) {
            ToastUtils.showShort("请输入车辆品牌");
        } else if (color.getText().toString() == null || color.getText().toString().isEmpty() || color.getText().toString().equals(color.getHint().toString())) {
            ToastUtils.showShort("请输入车辆颜色");
        } else if (id_number.getText().toString() == null || id_number.getText().toString().isEmpty() || id_number.getText().toString().equals(id_number.getHint().toString())) {
            ToastUtils.showShort("请输入车主身份证号码");
        } else {
            // Starts the chain at the ply photo. Every later step is started by handler when the
            // previous one posts success.
            startLoadingStatus("正在上传行驶证照片，请稍后...1/4");
            //上传行驶证照片(如果需要修改)  行驶证照片没有修改，采用已上传的图片地址
            updatePLYPic();
        }

    }


    //上传驾驶证
    private void updateDrivingPic() {
        //如果未更改图片
        if (!isDrivingPicModify) {
            // Step two of the chain, started by the ply success message. A new photo is uploaded;
            // an unchanged photo already on the server skips straight to success; otherwise the
            // chain stops with a toast.
            Rlog.t("驾驶证照片未修改");
            //而且此图片服务器已经有，则不需要再上传除非需要修改
            if (isDrivingPicUpdated) {
                Rlog.t("驾驶证照片已上传过，不再上传");
                //如果已经上传成功，则直接跳过
                message = handler.obtainMessage();
                // Sent through the handler, so the next step runs the same way as after a real
                // upload.
                message.what = HANDLE_DRIVING_UPDATE_SUCCESS;
                handler.sendMessage(message);
            } else {
                Rlog.d("驾驶证照片未上传过，提示用户上传照片");
                // Stopping here ends the chain: the ID step and the submit do not run, but a ply
                // photo uploaded earlier in this run stays uploaded.
                stopLoadingStatus();
                ToastUtils.showShort("请先上传驾驶证照片后再提交");
            }
            //如果更改图片
        } else {
            Rlog.t("驾驶证照片已修改，上传驾驶证照片");
            //上传图片到阿里云
            updateToAliyunOSS(driving_file, HANDLE_DRIVING_UPDATE_SUCCESS);
        }
    }

    //上传行驶证
    private void updatePLYPic() {
        //如果未更改图片
        if (!isPLYPicModify) {
            // Step one, called directly from save. It has the same three outcomes as the other
            // photo steps.
            Rlog.t("行驶证照片未修改");
            //而且此图片服务器已经有，则不需要再上传除非需要修改
            if (isPLYPicUpdated) {
                Rlog.d("行驶证照片已上传过，不再上传");
                //如果已经上传成功，则直接跳过
                message = handler.obtainMessage();
                message.what = HANDLE_PLY_UPDATE_SUCCESS;
                handler.sendMessage(message);
            } else {
                Rlog.d("行驶证照片未上传过，提示用户上传照片");
                stopLoadingStatus();
                ToastUtils.showShort("请先上传行驶证照片后再提交");
            }
            //如果更改图片
        } else {
            Rlog.t("行驶证照片已修改，上传行驶证照片");
            //上传图片到阿里云
            updateToAliyunOSS(ply_file, HANDLE_PLY_UPDATE_SUCCESS);
        }
    }

    //上传身份证
    private void updateIdPic() {
        //如果未更改图片
        if (!isIdPicModify) {
            // Step three. Its success message leads to the final submit.
            Rlog.t("身份证照片未修改");
            //而且此图片服务器已经有，则不需要再上传除非需要修改
            if (isIdPicUpdated) {
                Rlog.t("身份证照片已上传过，不再上传");
                //如果已经上传成功，则直接跳过
                message = handler.obtainMessage();
                message.what = HANDLE_ID_UPDATE_SUCCESS;
                handler.sendMessage(message);
            } else {
                // The loading state ends first, then the toast; nothing is submitted.
                stopLoadingStatus();
                Rlog.d("身份证照片未上传过，提示用户上传照片");
                ToastUtils.showShort("请先上传身份证照片后再提交");
            }
            //如果更改图片
        } else {
            Rlog.t("身份证照片已修改，上传身份证照片");
            //上传图片到阿里云
            updateToAliyunOSS(id_file, HANDLE_ID_UPDATE_SUCCESS);
        }
    }

    //上传信息到服务器
    private void updateInfoToService() {
        // Maps the checked type back to the codes setCarType reads, with Taxi as 1 and PrivateCar
        // as 2. save only starts the chain with one type checked, so carType is 1 or 2 here.
        if (Taxi.isChecked()) {
            carType = "1";
        } else if (PrivateCar.isChecked()) {
            carType = "2";
        } else {
            carType = "";
        }

        // upgradeDriver takes the picture names in the order ID, driving, ply, after brand and
        // color.
        UserDao userDao = new UserDaoImpl();
        userDao.upgradeDriver(UserAccount.getInstance().getUser().getPhone(), brand.getText().toString(),
                color.getText().toString(), idValueToBeSubmit, drivingValueToBeSubmit, plyValueToBeSubmit,
                number.getText().toString(), id_number.getText().toString(), carType, new CallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtils.showLong("车辆认证信息提交成功，请等待审核");
                        // On success the local user is updated with the submitted values and the
                        // in-review state (1, "正在认证中"), saved through UserAccount, and the screen
                        // closes.
                        user.setState(1);
                        user.setStateString("正在认证中");
                        user.setBrands(brand.getText().toString());
                        user.setColor(color.getText().toString());
                        user.setNumber(number.getText().toString());
                        user.setCarType(Integer.parseInt(carType));
                        user.setIdCard(id_number.getText().toString());
                        user.setIdPic(idValueToBeSubmit);
                        user.setPlyLicense(plyValueToBeSubmit);
                        user.setDrivingLicense(drivingValueToBeSubmit);
                        UserAccount.getInstance().saveOrUpdateUser(user);
                        stopLoadingStatus();
                        finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        // On failure the user object and photo flags are unchanged, so pressing
                        // save again repeats the whole chain.
                        super.onFailure(message);
                        stopLoadingStatus();
                    }
                });

    }

    //上传行驶证
    @OnClick(R.id.ai_ply)
    public void ply() {
        // The path includes the user's phone, so each user has one fixed ply file that every new
        // pick overwrites.
        ply_filePath = App.IMAGE_CACHE_DIR + "/ply_pic_" + user.getPhone();
        picDialog = new PicDialog(this, "上传行驶证", new DialogClickListener() {
            @Override
            public void onOKClick(DialogInterface dialog, Object number) {
                // The dialog returns 1 for camera and 2 for gallery; any other value opens
                // nothing.
                if (((int) number) == 1) {
                    requestFromCamera(REQUEST_CODE_PLY_CAMERA);
                } else if (((int) number) == 2) {
                    requestFromGallery(REQUEST_CODE_PLY_GALLERY);
                }
            }

            @Override
            public void onCancelClick(DialogInterface dialog) {

            }
        });
        picDialog.show();
    }

    //上传身份证
    @OnClick(R.id.ai_id)
    public void id_licence() {
        // Same flow as ply, with the ID path and request codes.
        id_filePath = App.IMAGE_CACHE_DIR + "/id_pic_" + user.getPhone();
        picDialog = new PicDialog(this, "上传身份证", new DialogClickListener() {
            @Override
            public void onOKClick(DialogInterface dialog, Object number) {
                if (((int) number) == 1) {
                    requestFromCamera(REQUEST_CODE_ID_CAMERA);
                } else if (((int) number) == 2) {
                    requestFromGallery(REQUEST_CODE_ID_GALLERY);
                }
            }

            @Override
            public void onCancelClick(DialogInterface dialog) {

            }
        });
        picDialog.show();
    }

    //上传驾驶证
    @OnClick(R.id.ai_driving)
    public void driving() {
        // Same flow as ply, with the driving path and request codes.
        driving_filePath = App.IMAGE_CACHE_DIR + "/driving_pic_" + user.getPhone();
        picDialog = new PicDialog(this, "上传驾驶证", new DialogClickListener() {
            @Override
            public void onOKClick(DialogInterface dialog, Object number) {
                if (((int) number) == 1) {
                    requestFromCamera(REQUEST_CODE_DRIVING_CAMERA);
                } else if (((int) number) == 2) {
                    requestFromGallery(REQUEST_CODE_DRIVING_GALLERY);
                }
            }

            @Override
            public void onCancelClick(DialogInterface dialog) {

            }
        });
        picDialog.show();
    }

    @Override
    public void requestFromGallery(int request_code) {
        // ACTION_GET_CONTENT returns the chosen image as a Uri in the result intent's data.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, request_code);
    }

    @Override
    public void requestFromCamera(int request_code) {
        // 激活系统的照相机 设置摄像头属性
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full image to tempFile, and the result intent
        // may carry no data, which is why the camera cases read tempFile instead.
        Uri imageUri = Uri.fromFile(tempFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, request_code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes no flag or file.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case REQUEST_CODE_ID_GALLERY:
                    isIdPicModify = true;
                    // A gallery pick is read through the returned Uri, then compressed into
                    // id_filePath. That compressed copy, once made, is what gets uploaded.
                    id_file = new PhotoFile(this, data.getData());
                    try {
                        // If compression throws, id_file stays the uncompressed picture.
                        ImageUtils.compressAndGenImage(id_file.getFile().getAbsolutePath(), id_filePath);
                        id_file = new PhotoFile(new File(id_filePath));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_CODE_ID_CAMERA:
                    // Camera results are read from tempFile and then compressed into the kind's
                    // own path, the same way as gallery picks.
                    isIdPicModify = true;
                    id_file = new PhotoFile(tempFile);
                    try {
                        ImageUtils.compressAndGenImage(id_file.getFile().getAbsolutePath(), id_filePath);
                        id_file = new PhotoFile(new File(id_filePath));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                // Same handling as the ID cases, for the ply photo.
                case REQUEST_CODE_PLY_GALLERY:
                    isPLYPicModify = true;
                    ply_file = new PhotoFile(this, data.getData());
                    try {
                        ImageUtils.compressAndGenImage(ply_file.getFile().getAbsolutePath(), ply_filePath);
                        ply_file = new PhotoFile(new File(ply_filePath));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_CODE_PLY_CAMERA:
                    isPLYPicModify = true;
                    ply_file = new PhotoFile(tempFile);
                    try {
                        ImageUtils.compressAndGenImage(ply_file.getFile().getAbsolutePath(), ply_filePath);
                        ply_file = new PhotoFile(new File(ply_filePath));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                // Same handling as the ID cases, for the driving photo.
                case REQUEST_CODE_DRIVING_GALLERY:
                    isDrivingPicModify = true;
                    driving_file = new PhotoFile(this, data.getData());
                    try {
                        ImageUtils.compressAndGenImage(driving_file.getFile().getAbsolutePath(), driving_filePath);
                        driving_file = new PhotoFile(new File(driving_filePath));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_CODE_DRIVING_CAMERA:
                    isDrivingPicModify = true;
                    driving_file = new PhotoFile(tempFile);
                    try {
                        ImageUtils.compressAndGenImage(driving_file.getFile().getAbsolutePath(), driving_filePath);
                        driving_file = new PhotoFile(new File(driving_filePath));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // All three previews are refreshed after any pick, each from its local file's Uri, so
            // earlier picks stay shown.
            if (driving_file != null) {
                ImageLoader.getInstance().displayImage(driving_file.getUri().toString(), iv_driving);
            }
            if (id_file != null) {
                ImageLoader.getInstance().displayImage(id_file.getUri().toString(), iv_id);
            }
            if (ply_file != null) {
                ImageLoader.getInstance().displayImage(ply_file.getUri().toString(), iv_ply);
            }
            // Each kind's compressed file keeps the same path, so clearing both caches keeps
            // ImageLoader from showing an older picture stored under the same Uri.
            ImageLoader.getInstance().clearDiscCache();  //清理缓存
            ImageLoader.getInstance().clearMemoryCache();  //清理缓存
        }
    }

    /**
     * 传图片至阿里云oss
     */
    private void updateToAliyunOSS(PhotoFile file, final int messageWhat) {
        // Uploads under the key file.getFileName(), the same name the handler later submits as the
        // picture's stored value.
        UploadImageToAliyunOSSUtils.uploadFile(file.getFile(), new IUploadListener() {
            @Override
            public void onProgress(int current, int total) {

            }

            @Override
            public void onFailure(String key, OSSException ossException) {
                // Any upload failure posts code 0, ending the chain whichever step it was.
                message = handler.obtainMessage();
                message.what = HANDLE_UPDATE_FAILED;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(String key) {
                message = handler.obtainMessage();
                message.what = messageWhat;
                handler.sendMessage(message);
            }
        }, file.getFileName());
    }

    /**
     * The no-argument Handler binds to the Looper of the thread creating the activity. Upload
     * callbacks post here, so each next step and the UI updates run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Ends the chain with nothing submitted; photos already uploaded in this run stay
                // on the server.
                case HANDLE_UPDATE_FAILED:
                    stopLoadingStatus();
                    ToastUtils.showShort("上传照片失败，请稍后再试");
                    break;
                case HANDLE_PLY_UPDATE_SUCCESS:
                    // ply_file is set only after a pick, so its uploaded name wins; otherwise the
                    // name already stored for the user is sent again.
                    if (ply_file != null) {
                        plyValueToBeSubmit = ply_file.getFileName();
                    } else {
                        plyValueToBeSubmit = user.getPlyLicense();
                    }
                    startLoadingStatus("正在上传驾驶证照片，请稍后...2/4");
                    updateDrivingPic();
                    break;
                case HANDLE_DRIVING_UPDATE_SUCCESS:
                    startLoadingStatus("正在上传身份证照片，请稍后...3/4");
                    // Same fallback as the ply step: the new file's name, or the user's stored
                    // driving picture.
                    if (driving_file != null) {
                        drivingValueToBeSubmit = driving_file.getFileName();
                    } else {
                        drivingValueToBeSubmit = user.getDrivingLicense();
                    }
                    updateIdPic();
                    break;
                case HANDLE_ID_UPDATE_SUCCESS:
                    // Last photo step. Once its name is chosen, all three names are ready and the
                    // info request is sent.
                    if (id_file != null) {
                        idValueToBeSubmit = id_file.getFileName();
                    } else {
                        idValueToBeSubmit = user.getIdPic();
                    }
                    startLoadingStatus("正在提交信息，请稍后...4/4");

                    //提交信息到服务器
                    updateInfoToService();
                    break;
            }
        }
    };
}
