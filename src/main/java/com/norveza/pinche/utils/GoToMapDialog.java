/*
 * Shows a dialog that lets the user open one place in the Baidu or Gaode map app. The constructor
 * only stores the name and coordinates; onCreate inflates the layout and then wires the three
 * buttons. Each map button first checks, by package name, that the app is installed. If it is, the
 * button builds that app's intent URI, starts it and dismisses the dialog. If it is not, a toast
 * asks the user to install it and the dialog stays open.
 */
package com.norveza.pinche.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norveza.pinche.R;
import com.norveza.pinche.utils.log.Rlog;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class GoToMapDialog extends Dialog {

    private Context mActivity;
    private String mPlaceName = null;
    private Double mLatitude = null;
    private Double mLongitude = null;
    private View view;           //对话框的View
    private Button zhidaole;    //取消按钮
    private LinearLayout linearLayout;
    private LinearLayout baidu_map;
    private LinearLayout gaode_map;
    public static final int LNGSTATE = 10;

    /**
     * The primitive latitude and longitude are boxed into the Double fields, so the URIs built
     * later print them with Double's string form, for example "39.9".
     */
    public GoToMapDialog(Context mActivity, String placeName, double mLatitude, double mLongitude) {
        super(mActivity);
        this.mActivity = mActivity;
        this.mPlaceName = placeName;
        this.mLatitude = mLatitude;
        this.mLongitude = mLongitude;
        Rlog.d("------------mPlaceName----------->" + mPlaceName);
        Rlog.d("------------mLatitude----------->" + mLatitude);
        Rlog.d("------------mLongitude----------->" + mLongitude);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置没有标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置使用dialogview的布局
        view = getLayoutInflater().inflate(R.layout.goto_map_dialog, null);
        setContentView(view);
        // setViews must run after setContentView, because its findViewById calls search the
        // content view that was just set.
        setViews();
    }

    private void setViews() {
        //取消按钮
        zhidaole = (Button) findViewById(R.id.quxiao);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        //跳转到地图按钮
        baidu_map = (LinearLayout) findViewById(R.id.baiduMap);
        gaode_map = (LinearLayout) findViewById(R.id.gaodeMap);
        //取消按钮监听

        zhidaole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoToMapDialog.this.dismiss();
            }
        });

        // The Baidu and Gaode handlers follow the same path: check the package, build and start
        // the intent, then dismiss.
        baidu_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAvilible(mActivity, "com.baidu.BaiduMap")) {//传入指定应用包名
                    try {
                        // Here latitude comes before longitude, the reverse of the Gaode URI
                        // below. The name is encoded, so a reserved character such as "&" or "#"
                        // stays part of it. The "#Intent;...;end" tail is the intent-URI form that
                        // Intent.getIntent parses into a scheme and a target package.
                        Intent intent = Intent.getIntent("intent://map/marker?location=" + String.valueOf(mLatitude) + "," + String.valueOf(mLongitude) +
                                "&title=" + Uri.encode(mPlaceName) + "&content=" + Uri.encode(mPlaceName) +
                                "&src=yourCompanyName|yourAppName#Intent;" +
                                "scheme=bdapp;package=com.baidu.BaiduMap;end");
                        mActivity.startActivity(intent);
                    } catch (URISyntaxException e) {
                        // A malformed URI is only logged; the dismiss below still runs, so the
                        // dialog closes even though no map opened.
                        Rlog.e("intent", e.getMessage());
                    }
                    GoToMapDialog.this.dismiss();
                } else {//未安装
                    // The dialog is not dismissed here, so the user can still pick the other map
                    // or cancel.
                    ToastUtils.showShort("没有检测到您安装百度地图，请下载百度地图");
                }
            }
        });
        gaode_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAvilible(mActivity, "com.autonavi.minimap")) {
                    try {
                        // Here longitude comes before latitude. mPlaceName is used both as the
                        // source name and as the POI name, encoded as in the Baidu URI above.
                        Intent intent = Intent.getIntent("androidamap://viewMap?sourceApplication=" + Uri.encode(mPlaceName) + "&poiname="+Uri.encode(mPlaceName) +"&lon="+ String.valueOf(mLongitude) + "&lat=" + String.valueOf(mLatitude) +"&dev=0");
                        mActivity.startActivity(intent);
                    } catch (URISyntaxException e) {
                        // As in the Baidu branch, the failure is only printed and the dismiss
                        // below still closes the dialog.
                        e.printStackTrace();
                    }
                    GoToMapDialog.this.dismiss();
                } else {
                    ToastUtils.showShort("没有检测到您安装高德地图，请下载高德地图");
                }
            }
        });
    }

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param context
     * @param packageName ：应用包名
     * @return
     */
    public boolean isAvilible(Context context, String packageName) {
        //获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        //用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }
}
