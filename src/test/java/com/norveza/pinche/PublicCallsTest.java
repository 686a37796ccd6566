/*
 * Calls the app's shared utilities directly rather than through a screen: the XUtilsHttpUtils form
 * post, the image upload to a bucket, the TraceUtils position service, the ReturnValueNull post
 * and get, and the advert fetch with its dialog. Callbacks arrive on other threads, so results are
 * collected in CopyOnWriteArrayList and the tests poll with waitUntil before asserting. get(key)
 * reads an object straight from the test server by its key.
 */
package com.norveza.pinche;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.baidu.trace.LBSTraceService;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.norveza.pinche.dao.BannerDaoImpl;
import com.norveza.pinche.ui.welcome.PincheAdvertDialog;
import com.norveza.pinche.utils.IUploadListener;
import com.norveza.pinche.utils.TraceUtils;
import com.norveza.pinche.utils.UploadImageToAliyunOSSUtils;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.utils.http.ReturnValueNull;
import com.norveza.pinche.utils.http.XUtilsHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 24: the public calls that no screen of the jobs runs alone, each doing its work through its stand-in.
 */
public class PublicCallsTest extends JobTest {

    private static final String USER = "13933330001";

    /**
     * The object is fetched by key under the test server's URL. An IOException becomes an
     * AssertionError, so callers need no checked exception.
     */
    private byte[] get(String key) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/" + key).build())
                .execute()) {
            return response.body().bytes();
        } catch (IOException e) {
            // Rethrowing as an AssertionError makes a failed fetch fail the test rather than pass
            // silently.
            throw new AssertionError(e);
        }
    }

    @Test
    public void xUtilsPostsTheFormWithAProgressDialogAndHandsOnTheAnswerOrTheFailure() {
        login(USER);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> answers = new CopyOnWriteArrayList<>();
        XUtilsHttpUtils.MyHttpUtilsCallback callback = new XUtilsHttpUtils.MyHttpUtilsCallback() {
            @Override
            public void onSuccessToDo(ResponseInfo<String> responseInfo) {
                answers.add(responseInfo.result);
            }

            @Override
            public void onFailureToDo(HttpException exception, String msg) {
                answers.add("failure " + msg);
            }

            @Override
            public void onLoadingToDo(long total, long current, boolean isUploading) {
            }
        };
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", USER);
        // The final true asks for a progress dialog, which is shown at once and must be gone when
        // the answer arrives.
        new XUtilsHttpUtils(screen, params, "http://server.example/trade/getDriverAccount", callback, true).requet();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitUntil(() -> answers.size() == 1);
        // The successful answer is handed on as the raw JSON text, so the test parses it to reach
        // data.radio.
        assertEquals("0.00", JSON.parseObject(answers.get(0)).getJSONObject("data").getString("radio"));
        assertFalse(progress.isShowing());

        // Without a progress dialog, an unknown path ends in onFailureToDo, with the HTTP status
        // and reason as the message.
        new XUtilsHttpUtils(screen, params, "http://server.example/trade/none", callback, false).requet();
        waitUntil(() -> answers.size() == 2);
        assertEquals("failure 404 Not Found", answers.get(1));
    }

    @Test
    public void anImageIsUploadedToTheBucketUnderItsObjectKey() throws IOException {
        // The file holds 20000 arbitrary bytes rather than a picture; the byte comparison at the
        // end shows the upload stores them unchanged.
        File file = File.createTempFile("head", ".jpg");
        byte[] bytes = new byte[20000];
        Arrays.fill(bytes, (byte) 7);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        final List<String> events = new CopyOnWriteArrayList<>();
        UploadImageToAliyunOSSUtils.uploadFile(file, new IUploadListener() {
            @Override
            public void onProgress(int currentSize, int totalSize) {
                events.add(currentSize + "/" + totalSize);
            }

            @Override
            public void onFailure(String key, OSSException exception) {
                events.add("failure " + exception);
            }

            @Override
            public void onSuccess(String key) {
                events.add("stored " + key);
            }
        }, "head_pic_" + USER);
        // Progress events contain "/", so the upload is over once the last event is something
        // else. The event just before it is the final 20000/20000 progress.
        waitUntil(() -> !events.isEmpty() && !events.get(events.size() - 1).contains("/"));
        assertEquals("20000/20000", events.get(events.size() - 2));
        assertEquals("stored head_pic_" + USER, events.get(events.size() - 1));
        assertArrayEquals(bytes, get("head_pic_" + USER));
    }

    @Test
    public void traceRecordsTheDriversPositionAndFindsItAgain() {
        login(USER);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9042);
        here.setLongitude(116.4074);
        here.setTime(System.currentTimeMillis());
        // A GPS fix is simulated before tracing starts, so the service has a position to report.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        TraceUtils.initTrace();
        // initTrace only requests LBSTraceService. Robolectric does not run it, so the test builds
        // the service from that intent and delivers startCommand itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LBSTraceService.class.getName(), started.getComponent().getClassName());
        ServiceController<LBSTraceService> service = Robolectric.buildService(LBSTraceService.class, started).create()
                .startCommand(0, 1);
        // The test polls the trace server until this user's entity has a realtime point, before
        // querying it through TraceUtils.
        waitUntil(() -> post("/trace/entitylist", "entity_names", USER).contains("realtime_point"));
        final Map<String, String> latest = new HashMap<>();
        // The names are passed as a comma-terminated list. The answer maps each name to
        // "latitude,longitude", checked to within 0.0001 degrees.
        TraceUtils.queryEntityList(USER + ",", new CallBack<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> answer) {
                latest.putAll(answer);
            }
        });
        waitUntil(() -> !latest.isEmpty());
        String[] point = latest.get(USER).split(",");
        assertEquals(39.9042, Double.parseDouble(point[0]), 0.0001);
        assertEquals(116.4074, Double.parseDouble(point[1]), 0.0001);

        TraceUtils.stopTrace();
        assertEquals(LBSTraceService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        // stopTrace only asks for the service to stop, so the controller is destroyed here to end
        // its lifecycle.
        service.destroy();
    }

    @Test
    public void returnValueNullHandsOnTheServersMessageOrItsRawAnswerAndReportsAnAnswerThatIsNotJson() {
        login(USER);
        final List<String> answers = new CopyOnWriteArrayList<>();
        Map<String, String> form = new HashMap<>();
        form.put("phone", USER);
        form.put("password", "12345");
        ReturnValueNull.ReturnCall call = new ReturnValueNull.ReturnCall() {
            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {
                answers.add(jsonObject.optString("msg"));
            }

            @Override
            public void onFailure(String msg) {
                answers.add("failure " + msg);
            }
        };
        // The context is null here. The server rejects a five-digit pay password, and its msg
        // reaches onFailure.
        new ReturnValueNull().post(null, "https://wallet-api.example/user/addPayword", form, call);
        waitUntil(() -> answers.size() == 1);
        assertEquals("failure 支付密码须为6位数字", answers.get(0));

        // get hands on the raw JSON string, which the callback parses itself to read
        // data.start_price.
        new ReturnValueNull().get(null, "https://api.carpool.example/users/getSettings", new ReturnValueNull.GetReturnCall() {
            @Override
            public void onSuccess(String json) {
                answers.add(JSON.parseObject(json).getJSONObject("data").getString("start_price"));
            }

            @Override
            public void onFailure(String msg) {
                answers.add("failure " + msg);
            }
        });
        waitUntil(() -> answers.size() == 2);
        assertEquals("8", answers.get(1));

        // the advert's picture, not the JSON of a call
        new ReturnValueNull().post(null, "https://api.carpool.example/advert_pic.png", form, call);
        waitUntil(() -> answers.size() == 3);
        assertEquals("failure 服务器返回数据异常", answers.get(2));
    }

    @Test
    public void theAdvertDialogShowsTheServersPictureAndAnswersTapAndClose() {
        final List<JSONObject> adverts = new CopyOnWriteArrayList<>();
        new BannerDaoImpl().getAdvert(new CallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                adverts.add(result);
            }
        });
        waitUntil(() -> !adverts.isEmpty());
        // The advert's pic field is an object key, fetched from the test server and decoded into
        // the bitmap the dialog is given.
        byte[] picture = get(adverts.get(0).getString("pic"));
        Bitmap bitmap = BitmapFactory.decodeByteArray(picture, 0, picture.length);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> taps = new CopyOnWriteArrayList<>();
        PincheAdvertDialog.PinCheAdvertDialogCallBack callBack = new PincheAdvertDialog.PinCheAdvertDialogCallBack() {
            @Override
            public void click() {
                taps.add("click");
            }

            @Override
            public void del() {
                taps.add("del");
            }
        };
        PincheAdvertDialog dialog = new PincheAdvertDialog(screen, bitmap, callBack);
        dialog.show();
        ImageView ad = dialog.findViewById(R.id.kamo_ad_iv);
        // assertSame shows the dialog displays the very bitmap it was given, not a copy.
        assertSame(bitmap, ((BitmapDrawable) ad.getDrawable()).getBitmap());
        // Tapping the picture closes the dialog and calls click().
        ad.performClick();
        assertFalse(dialog.isShowing());
        // The dialog is shown again so the delete button can be tested; it also closes the dialog
        // and calls del(). The list records the two calls in order.
        dialog.show();
        dialog.findViewById(R.id.kamo_ad_delete).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("click", "del"), taps);
    }
}
