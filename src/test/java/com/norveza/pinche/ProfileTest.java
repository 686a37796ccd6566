/*
 * Tests the user-info form, the member-code screen and the head-picture screen, checking what the
 * server stored by logging in again. Screens are filled with type(), click() and choose(); find()
 * locates views by their text anywhere in a view tree. named() saves a filled-in profile on the
 * server through UserDaoImpl and in UserAccount, so the form opens for a returning user. Pictures
 * are made as solid-colour JPEGs by picture(); shoot() answers a camera intent with one, and
 * gallery picks are served through Robolectric's content resolver. Member codes are read back with
 * ZXing in decode(), and server files are fetched with get().
 */
package com.norveza.pinche;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.norveza.pinche.application.App;
import com.norveza.pinche.beans.User;
import com.norveza.pinche.dao.UserDaoImpl;
import com.norveza.pinche.ui.main.MainActivity;
import com.norveza.pinche.ui.userinfo.updateuserinfo.UpdateUserinfoActivity;
import com.norveza.pinche.ui.userinfo.updateuserinfo.updateuserheadpic.UpdateHeadPicActivity;
import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.utils.http.RequestManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 13 and 14: the user's info form with the member QR and bar codes, and the head picture.
 */
public class ProfileTest extends JobTest {

    /**
     * Every test uses this one account, so names, sex, company and head-picture keys are all tied
     * to it.
     */
    private static final String PHONE = "13900000013";

    @Test
    public void firstLoginFormSavesTheInfoThenOpensTheMainScreen() {
        login(PHONE);
        UpdateUserinfoActivity form = open(UpdateUserinfoActivity.class);
        // On a first login the back arrow is hidden, and pressing back is refused with a toast
        // while the form stays open.
        assertEquals(View.GONE, form.findViewById(R.id.iv_back).getVisibility());
        form.onBackPressed();
        assertEquals("请填写认证信息", lastToast());
        assertFalse(form.isFinishing());

        type(form, R.id.auu_nick_name, "李娜");
        click(form.findViewById(R.id.auu_rb_sex_nv));
        click(form.findViewById(R.id.auu_age));
        // The age is not typed; tapping the field opens a dialog, and the item is picked by its
        // text.
        choose(ShadowDialog.getLatestDialog(), "90后");
        type(form, R.id.auu_sign, "准时出发");
        type(form, R.id.auu_business, "教师");
        type(form, R.id.auu_company, "第一中学");
        click(form.findViewById(R.id.auu_save));
        waitUntil(() -> form.isFinishing());

        assertEquals("更新用户成功", lastToast());
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // Logging in again returns the server's stored user. All six fields are joined into one
        // string so a single assertion compares them.
        User saved = login(PHONE);
        assertEquals("李娜|女|90后|准时出发|教师|第一中学", saved.getName() + "|" + saved.getSex() + "|" + saved.getAge()
                + "|" + saved.getSign() + "|" + saved.getBusiness() + "|" + saved.getCompany());
    }

    @Test
    public void formWithNoStoredUserAsksForTheInfoAndItsSaveIsRefused() {
        // Without a login the form shows a dialog and the member field shows "000000". Saving is
        // refused because no phone number is known.
        UpdateUserinfoActivity form = open(UpdateUserinfoActivity.class);
        assertEquals(View.GONE, form.findViewById(R.id.iv_back).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("000000", text(form, R.id.Member));
        type(form, R.id.auu_nick_name, "李娜");
        click(form.findViewById(R.id.auu_save));
        assertEquals("请输入正确的手机号码", lastToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void returningUserSeesTheirInfoAndMemberCodesAndGoesBackAfterSaving() throws Exception {
        named();
        UpdateUserinfoActivity form = open(UpdateUserinfoActivity.class);
        assertEquals("王强", ((TextView) form.findViewById(R.id.auu_nick_name)).getText().toString());
        assertTrue(((RadioButton) form.findViewById(R.id.auu_rb_sex_nan)).isChecked());
        assertNotNull(find(form.findViewById(R.id.auu_age), "80后"));

        click(form.findViewById(R.id.Member));
        Activity codes = next(form);
        // The member id 1 is padded to six digits, and the label spaces it out in pairs.
        assertNotNull("the first user's id padded", find(codes.findViewById(R.id.barCodeID), "ID:  00  00  01"));
        // The QR code and the bar code each decode to the same six-digit id that the label shows.
        assertEquals("000001", decode((ImageView) codes.findViewById(R.id.QrCode)));
        assertEquals("000001", decode((ImageView) codes.findViewById(R.id.barCode)));

        type(form, R.id.auu_company, "新公司");
        click(form.findViewById(R.id.auu_save));
        waitUntil(() -> form.isFinishing());
        // A returning user's save ends with RESULT_OK back to the caller, while the first-login
        // save starts MainActivity instead.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("新公司", UserAccount.getInstance().getUser().getCompany());
        assertEquals("新公司 男", login(PHONE).getCompany() + " " + login(PHONE).getSex());
    }

    @Test
    public void cameraPictureIsCompressedUploadedAndShownFromTheServer() throws Exception {
        named();
        UpdateUserinfoActivity form = open(UpdateUserinfoActivity.class);
        click(form.findViewById(R.id.auu_headpic));
        UpdateHeadPicActivity headPic = (UpdateHeadPicActivity) next(form);

        click(headPic.findViewById(R.id.headPic));
        choose(ShadowDialog.getLatestDialog(), "拍照");
        // The photo is 1600 x 1200, so the upload check below expects its longer side shrunk to
        // 800.
        shoot(headPic, 1600, 1200);

        click(headPic.findViewById(R.id.save));
        waitUntil(() -> headPic.isFinishing());
        assertEquals("更新用户头像成功", lastToast());
        String key = "head_pic_" + PHONE;
        assertEquals(key, login(PHONE).getHeadPic());
        byte[] served = get("http://images.example/" + key);
        // The cached file under the key and the bytes served for that key must match exactly, so
        // the compressed file is the one uploaded.
        assertArrayEquals(Files.readAllBytes(new File(App.IMAGE_CACHE_DIR, key).toPath()), served);
        Bitmap uploaded = BitmapFactory.decodeByteArray(served, 0, served.length);
        assertEquals("compressed to 800 px", 800, Math.max(uploaded.getWidth(), uploaded.getHeight()));

        // The head-picture screen's result is handed to the form, which then reloads the picture
        // from the server.
        shadowOf(form).receiveResult(new Intent(form, UpdateHeadPicActivity.class), shadowOf(headPic).getResultCode(), null);
        ImageView shown = (ImageView) form.findViewById(R.id.auu_headpic);
        waitUntil(() -> shown.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        // The picture is one solid colour, so comparing one uploaded pixel with the shown centre
        // pixel checks the image came through without depending on how the view scales it.
        assertEquals("the uploaded picture", uploaded.getPixel(400, 300), bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    @Test
    public void galleryPictureThatCannotBeUploadedIsReported() throws Exception {
        named();
        UpdateHeadPicActivity headPic = open(UpdateHeadPicActivity.class);
        // Saving before any picture has been chosen is refused with a toast.
        click(headPic.findViewById(R.id.save));
        assertEquals("请先上传照片后再保存", lastToast());

        click(headPic.findViewById(R.id.headPic));
        choose(ShadowDialog.getLatestDialog(), "从相册选择");
        Intent gallery = shadowOf(headPic).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        File file = picture(new File(App.IMAGE_CACHE_DIR, "gallery.jpg"), 400, 300);
        // The picked Uri is backed by the generated file through the shadow content resolver, so
        // the screen reads real JPEG bytes.
        shadowOf(headPic.getContentResolver()).registerInputStream(picked, new FileInputStream(file));
        shadowOf(headPic).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        // The picked picture is copied into the cache under the head_pic key with its width
        // unchanged at 400, since it is under the 800 limit.
        assertEquals(400, BitmapFactory.decodeFile(App.IMAGE_CACHE_DIR + "/head_pic_" + PHONE).getWidth());

        // With the server stopped the upload fails; the loading dialog must close, a toast appears
        // and the screen stays open.
        server.stop();
        click(headPic.findViewById(R.id.save));
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        assertEquals("上传照片失败，请稍后再试", lastToast());
        assertFalse(headPic.isFinishing());
    }

    /**
     * Logs in a user who filled in the form before.
     */
    private void named() {
        login(PHONE);
        // The one-element array lets the anonymous callback hand its result back to this method.
        final User[] saved = new User[1];
        // Only the name, sex and age are set; the other fields are empty strings.
        new UserDaoImpl().updateUserInfo(PHONE, "王强", "男", "80后", "", "", "", "", new CallBack<User>() {
            @Override
            public void onSuccess(User result) {
                saved[0] = result;
            }
        });
        // The update answers asynchronously, so the user is stored in UserAccount only after the
        // callback has run.
        waitUntil(() -> saved[0] != null);
        UserAccount.getInstance().saveOrUpdateUser(saved[0]);
    }

    /**
     * Taps view and lets the main thread run what the tap posted (ButterKnife's click listeners accept the next
     * tap only then).
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void choose(Dialog dialog, String item) {
        // The item is searched for in the dialog's whole decor view. If no text matches, find
        // returns null and the click throws, which fails the test.
        click(find(dialog.getWindow().getDecorView(), item));
    }

    /**
     * The view under root that shows text.
     */
    static TextView find(View root, String text) {
        // A depth-first search in child order that returns the first match, the root itself
        // included.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // The instanceof test sits in the loop condition, so a view that is not a ViewGroup simply
        // ends the loop.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Answers the camera that screen started with a width x height photo in the file it asked for.
     */
    static void shoot(Activity screen, int width, int height) throws IOException {
        // getNextStartedActivity consumes the intent, so each camera launch can be answered only
        // once.
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo is written to the path the screen passed in EXTRA_OUTPUT, which is where the
        // screen reads it back.
        picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), width, height);
        // The result carries no data because the photo is already in the file.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    private static File picture(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Every pixel is the same colour, so any pixel of the decoded picture can be compared with
        // any other.
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    private static String decode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The pixels are copied row by row with a stride equal to the width, which is the layout
        // RGBLuminanceSource expects.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // MultiFormatReader reads both the QR and the bar code. TRY_HARDER makes it search more
        // thoroughly, and if nothing is found the decode throws.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
    }

    static byte[] get(String url) throws IOException {
        // The URL is passed through RequestManager.toServer before fetching, and
        // try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(RequestManager.toServer(url)).build()).execute()) {
            return response.body().bytes();
        }
    }
}
