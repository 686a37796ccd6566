/*
 * Drives one tracking session with static state: initTrace builds the client and Trace for the
 * current user's phone, then starts uploading. stopTrace ends the session and queryEntityList
 * fetches the latest point of the named entities. Each query answer is parsed, reversed, converted
 * point by point into a coordinate string and handed to the caller's callback as a map keyed by
 * entity name.
 */
package com.norveza.pinche.utils;

import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.LocationMode;
import com.baidu.trace.OnEntityListener;
import com.baidu.trace.OnStartTraceListener;
import com.baidu.trace.OnStopTraceListener;
import com.baidu.trace.OnTrackListener;
import com.baidu.trace.Trace;
import com.norveza.pinche.application.App;
import com.norveza.pinche.beans.BaidDuTrace;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.utils.log.Rlog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state here is static and shared. initTrace() must run before startTrace or
 * queryEntityList, otherwise client is null; stopTrace builds a client if none is there.
 */
public class TraceUtils {
    private static Trace trace = null;
    /**
     * Passed to every Trace and to every entity query, so it must be set before initTrace or
     * queryEntityList runs.
     */
    public static long serviceId = 0L;//轨迹服务ID
    private static int traceType = 2;//轨迹服务类型（0 : 不上传位置数据，也不接收报警信息； 1 : 不上传位置数据，但接收报警信息；2 : 上传位置数据，且接收报警信息）
    private static LBSTraceClient client = null;
    private static OnTrackListener trackListener = null;//初始化track监听器
    /**
     * Evaluated when the class is first loaded, so a stored user must exist by then. initTrace
     * reads it again, so a user who logs in later is picked up there.
     */
    private static String entityName = UserAccount.getInstance().getUser().getPhone() ;//实体名称，使用用户手机号
    /**
     * These query settings are shared by every queryEntityList call and are never changed in this
     * class.
     */
    static int returnType = 0;
    static int activeTime = 0;
    static int pageSize = 100;
    static int pageIndex = 1;
    //初始化鹰眼服务
    public static void initTrace() {
        client = new LBSTraceClient(App.getContext());
        client.setLocationMode(LocationMode.High_Accuracy);//高精度模式
        entityName =  UserAccount.getInstance().getUser().getPhone();
        trace = new Trace(App.getContext(), serviceId, entityName, traceType);
        client.setOnTrackListener(trackListener);
        // initTrace always ends by starting the trace, so calling it again replaces client and
        // trace and starts a new session.
        startTrace();
    }

    //查询服务是否开启
    public static boolean TraceIsExistence() {
        String serviceName = "com.baidu.trace.LBSTraceService";
        boolean isOpen = false;
        // startTrace's callback and stopTrace call this only for its log line and ignore the
        // result.
        boolean isStart = IsServiceExistence.isServiceWork(App.getContext(), serviceName);
        if (isStart) {
            isOpen = true;
            Rlog.d("-------------鹰眼轨迹--返回true");
        } else {
            Rlog.d("-------------鹰眼轨迹--返回false");
        }
        return isOpen;
    }


    public static void startTrace() {
        Rlog.d("---------------开启轨迹------------------");
        OnStartTraceListener startTraceListener = new OnStartTraceListener() {
            public void onTraceCallback(int code, String message) {
                // Codes 0, 10006 and 10008 are all treated as a started service; any other code is
                // not logged.
                if (0 == code || 10006 == code || 10008 == code) {
                    Rlog.d("--------------------------轨迹服务开启成功");
                    TraceIsExistence();
                }
            }
            public void onTracePushCallback(byte type, String message) {
                Rlog.d("-------------轨迹服务开启失败");
            }
        };
        int gatherInterval = 10;
        int packInterval = 60;
        int protocoType = 0;
        // Interval and protocol are set on the shared client every time a trace starts, just
        // before startTrace is called.
        client.setInterval(gatherInterval, packInterval);
        client.setProtocolType(protocoType);
        client.startTrace(trace, startTraceListener);
    }
    //停止轨迹服务
    public static void stopTrace() {
        Rlog.d("---------------关闭轨迹------------------");
        TraceIsExistence();
        Rlog.d("---------------client--"+client);
        // A trace started before the app restarted runs on without a client here.
        if (client == null) {
            client = new LBSTraceClient(App.getContext());
            // This Trace uses the static entityName, which is the value read at class load unless
            // initTrace has run since.
            trace = new Trace(App.getContext(), serviceId, entityName, traceType);
        }
        client.stopTrace(trace, new OnStopTraceListener() {
            public void onStopTraceSuccess() {
                Rlog.d("PushCardActivity", "onStopTraceSuccess");
                Rlog.d("----------------停止轨迹成功");
            }
            public void onStopTraceFailed(int error, String message) {
                Rlog.d("----------------轨迹服务停止失败" + error + " .." + message);
            }
        });
    }

//设置最新坐标点
    static JSONObject jsonObj;
    /**
     * These hold the latest parsed answer; each query callback overwrites them and then reads
     * baidDuTrace at once.
     */
    static List<BaidDuTrace> baidDuTrace;
    /**
     * Hands callBack, once the answer arrives, the latest point of each entity named in searchKey,
     * keyed by its entity name; a failed request goes to onFailure.
     */
    public static void queryEntityList(String searchKey, final CallBack<Map<String, String>> callBack) {

        client.queryEntityList(serviceId, searchKey, null, returnType, activeTime, pageSize, pageIndex,

                new OnEntityListener() {
                    @Override
                    public void onRequestFailedCallback(String s) {
                        callBack.onFailure(s);
                    }

                    @Override
                    public  void onQueryEntityListCallback(String entities) {
                        try {

                            //确定json数据中根元素名字及下面的多条记录
                            jsonObj = new JSONObject(entities);
                            // A missing "entities" key throws JSONException, which is caught
                            // below. A list that fastjson cannot parse comes back as null from
                            // getBeanList.
                            baidDuTrace = GsonBeanFactory.getBeanList(jsonObj.getJSONArray("entities").toString(), BaidDuTrace.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An answer that fails to parse names no points.
                            baidDuTrace = null;
                        }

                        //倒序一下
                        Map<String, String> points = new HashMap<>();   //最新坐标点，以实体名称为键
                        // The copy is walked from the end to the start. Because points is a
                        // HashMap keyed by entity name, a name that appears twice keeps the point
                        // that comes earlier in the original list. For [A1, A2], both named A, the
                        // copy is [A2, A1] and A1 is stored.
                        List<BaidDuTrace> reversed = new ArrayList<>();
                        reversed.clear();
                        if (baidDuTrace != null) {
                            for (int t = baidDuTrace.size() - 1; t >= 0; t--) {
                                reversed.add(baidDuTrace.get(t));
                            }
                        }
                        if (!MyTextUtil.isNullOrEmpty(reversed)) {
                            for (int i = 0; i < reversed.size(); i++) {
                                //百度原始坐标转换高德坐标算法，52.35987755982988 = PI * 3000 / 180
                                double x = reversed.get(i).getRealtime_point().getLocation().get(0) - 0.0065, y = reversed.get(i).getRealtime_point().getLocation().get(1) - 0.006;
                                double z = StrictMath.sqrt(x * x + y * y) - 0.00002 * StrictMath.sin(52.35987755982988 * y);
                                double theta = StrictMath.atan2(y, x) - 0.000003 * StrictMath.cos(52.35987755982988 * x);
                                // The string puts the sin component first and the cos component
                                // second, the reverse of the order in which x and y were read from
                                // the location list.
                                String coordinate = String.valueOf(StrictMath.sin(theta) * z) + "," + String.valueOf(StrictMath.cos(theta) * z);
                                //集合中添加数据
                                points.put(reversed.get(i).getEntity_name(), coordinate);
                            }
                        }
                        // onSuccess is reached after every answer, even one that failed to parse,
                        // in which case the map is empty.
                        callBack.onSuccess(points);
                    }

                });
    }

}
