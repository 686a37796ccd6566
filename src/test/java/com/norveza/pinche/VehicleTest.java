/*
 * Tests vehicle certification in informationActivity: the form, its three camera photos, the
 * submission, and review results pushed back to the open screen. photo() drives the picture dialog
 * and camera through ProfileTest's helpers, and fill() types the text fields and clicks one car
 * type. A submission uploads the photos and then the form, and the tests read the result back by
 * logging in again. sentBefore() submits through UserDaoImpl with stored picture keys, so a later
 * form can be sent without new photos. pushes() binds the push service to the phone before
 * review() is called, so the result can reach the screen.
 */
package com.norveza.pinche;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.norveza.pinche.application.App;
import com.norveza.pinche.beans.User;
import com.norveza.pinche.dao.UserDaoImpl;
import com.norveza.pinche.ui.vehicle.information.informationActivity;
import com.norveza.pinche.utils.http.CallBack;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static com.norveza.pinche.ProfileTest.choose;
import static com.norveza.pinche.ProfileTest.click;
import static com.norveza.pinche.ProfileTest.find;
import static com.norveza.pinche.ProfileTest.get;
import static com.norveza.pinche.ProfileTest.shoot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 15, vehicle certification: the form with its three photos, upgradeDriver, and the operator's review pushed
 * back to the open screen.
 */
public class VehicleTest extends JobTest {

    private static final String PHONE = "13900000015";

    @Test
    public void photosAndFieldsAreSentForReviewAndTheApprovalReachesTheScreen() throws Exception {
        login(PHONE);
        informationActivity form = open(informationActivity.class);
        photo(form, R.id.ai_ply);
        photo(form, R.id.ai_driving);
        // All three photos are taken before the fields are filled and the form is saved.
        photo(form, R.id.ai_id);
        fill(form);
        click(form.findViewById(R.id.ai_save));
        // The form finishes once the upload and submission succeed.
        waitUntil(() -> form.isFinishing());
        assertEquals("车辆认证信息提交成功，请等待审核", lastToast());

        informationActivity again = open(informationActivity.class);
        assertEquals("正在认证中", text(again, R.id.vehicle_authentication_textView));
        // A reopened form shows the pending review, and saving is disabled.
        assertFalse(again.findViewById(R.id.ai_save).isClickable());
        // Logging in again returns the user as the server now stores it, which carries the
        // submitted fields.
        User sent = login(PHONE);
        assertEquals("正在认证中 京B66666 2 丰田 黑色 110101198001011234", sent.getStateString() + " " + sent.getNumber()
                + " " + sent.getCarType() + " " + sent.getBrands() + " " + sent.getColor() + " " + sent.getIdCard());
        // Each photo is stored under a key made of a fixed prefix and the phone.
        assertEquals("ply_pic_" + PHONE + " driving_pic_" + PHONE + " id_pic_" + PHONE,
                sent.getPlyLicense() + " " + sent.getDrivingLicense() + " " + sent.getIdPic());
        for (String key : new String[]{sent.getPlyLicense(), sent.getDrivingLicense(), sent.getIdPic()}) {
            // The local cached file for each key must match byte for byte what the image host
            // serves for that key. The key doubles as the assertion message.
            assertArrayEquals(key, Files.readAllBytes(new File(App.IMAGE_CACHE_DIR, key).toPath()),
                    get("http://vehicle-images.example/" + key));
        }
        // Binding must come before the review, or the result would have no device to reach.
        pushes();
        review(PHONE, "approve");
        waitUntil(() -> "审核成功".equals(text(again, R.id.vehicle_authentication_textView)));
        // The approval also shows a dialog carrying the message text.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您的车辆认证已通过"));
        // After approval the photo views no longer accept clicks.
        assertFalse(again.findViewById(R.id.ai_ply).isClickable());
    }

    @Test
    public void afterARejectionTheStoredPhotosAreSentAgain() {
        sentBefore();
        login(PHONE);
        informationActivity form = open(informationActivity.class);
        // The form is prefilled from the earlier submission.
        assertEquals("京A12345", text(form, R.id.vehicle_number_textView));
        pushes();
        review(PHONE, "reject");
        waitUntil(() -> "审核失败".equals(text(form, R.id.vehicle_authentication_textView)));
        assertTrue(form.findViewById(R.id.ai_save).isClickable());
        // A freshly opened form shows the rejection as "认证失败", while the screen updated by the
        // push reads "审核失败".
        assertEquals("认证失败", text(open(informationActivity.class), R.id.vehicle_authentication_textView));

        ((EditText) form.findViewById(R.id.vehicle_color_textView)).setText("红色");
        click(form.findViewById(R.id.ai_save));
        waitUntil(() -> form.isFinishing());
        User resent = login(PHONE);
        // Only the colour was changed, and the "_old" keys are sent unchanged, so no photo is
        // uploaded again.
        assertEquals("正在认证中 红色 1 ply_pic_old driving_pic_old id_pic_old", resent.getStateString() + " "
                + resent.getColor() + " " + resent.getCarType() + " " + resent.getPlyLicense() + " "
                + resent.getDrivingLicense() + " " + resent.getIdPic());
    }

    @Test
    public void missingFieldsOrPhotosAndFailedUploadsStopTheSubmission() throws Exception {
        login(PHONE);
        informationActivity form = open(informationActivity.class);
        click(form.findViewById(R.id.ai_save));
        // With nothing filled in, the plate number is the first field checked.
        assertEquals("请输入车牌号", lastToast());
        fill(form);
        click(form.findViewById(R.id.ai_save));
        assertEquals("请先上传行驶证照片后再提交", lastToast());
        // A missing photo stops the submission before any loading dialog stays up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        photo(form, R.id.ai_ply);
        // With one photo taken and the server stopped, the upload itself fails.
        server.stop();
        click(form.findViewById(R.id.ai_save));
        Dialog loading = ShadowDialog.getLatestDialog();
        // A ProgressDialog is shown while the upload runs.
        assertTrue(loading instanceof ProgressDialog);
        waitUntil(() -> !loading.isShowing());
        assertEquals("上传照片失败，请稍后再试", lastToast());
        // After the failure the loading dialog closes, a toast explains it and the form stays
        // open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void aResubmissionThatFailsEndsTheLoading() {
        sentBefore();
        review(PHONE, "reject");
        login(PHONE);
        informationActivity form = open(informationActivity.class);
        // The stored photos need no upload, so it is the submission request that fails here.
        server.stop();
        click(form.findViewById(R.id.ai_save));
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        // Even this failure must close the loading dialog and keep the form open.
        assertEquals("网络连接失败！", lastToast());
        assertFalse(form.isFinishing());
    }

    /**
     * Logs the user in and sends a vehicle with stored photos for review.
     */
    private void sentBefore() {
        login(PHONE);
        // A one-element array carries the callback's result out, and the wait polls it until set.
        final String[] sent = new String[1];
        new UserDaoImpl().upgradeDriver(PHONE, "大众", "白色", "id_pic_old", "driving_pic_old", "ply_pic_old", "京A12345",
                "110101199001011234", "1", new CallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        sent[0] = result;
                    }
                });
        waitUntil(() -> sent[0] != null);
    }

    /**
     * Takes the photo for the picture view with the camera.
     */
    private static void photo(Activity form, int view) throws Exception {
        // The picture view opens a dialog; its "拍照" choice leads to a 1000 by 700 shot.
        click(form.findViewById(view));
        choose(ShadowDialog.getLatestDialog(), "拍照");
        shoot(form, 1000, 700);
    }

    private static void fill(Activity form) {
        ((EditText) form.findViewById(R.id.vehicle_number_textView)).setText("京B66666");
        click(form.findViewById(R.id.auu_rb_carType_nan));
        ((EditText) form.findViewById(R.id.vehicle_brand_textView)).setText("丰田");
        ((EditText) form.findViewById(R.id.vehicle_color_textView)).setText("黑色");
        ((EditText) form.findViewById(R.id.vehicle_id_number)).setText("110101198001011234");
    }

    /**
     * Starts the push service bound to the user, as the main screen does.
     */
    private static void pushes() {
        PushManager.getInstance().initialize(RuntimeEnvironment.getApplication());
        // bindAlias must report success, or the pushed review would never arrive.
        assertTrue(PushManager.getInstance().bindAlias(RuntimeEnvironment.getApplication(), PHONE));
    }
}
