/*
 * Wraps one xUtils POST request with an optional progress dialog and a toast for timeouts,
 * forwarding progress, success and failure to a MyHttpUtilsCallback. A caller builds it with a
 * context, parameters, URL and callback, may adjust it through the setters or notShowTimeOutError,
 * then calls requet. The dialog field is shared between showProgressDialog and
 * dismissProgressDialog, and it only appears when the context is an Activity that is not
 * finishing. Both result paths close the dialog before handing control to the callback.
 */
package com.norveza.pinche.utils.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.norveza.pinche.utils.NetworkUtils;
import com.norveza.pinche.utils.ToastUtils;
import com.norveza.pinche.utils.log.Rlog;

public class XUtilsHttpUtils {

    private Context context;
    private String url; // 请求路径
    private RequestParams params; // post参数
    private MyHttpUtilsCallback myHttpUtilsCallback; // 回调接口
    private String progressDialogContext; // 请求时progressDialog的显示的字符串
    public static final String DEFUILT_PROGRESS_DIALOG_CONTEXT = "正在加载数据"; // 默认提示字符串
    private boolean isShownTimeOutError; // 是否显示请求超时提示
    private boolean isShownProgessDialog; // 是否显示progressDialog
    private boolean cancelable = false; // 是否可取消

    public interface MyHttpUtilsCallback {
        public void onSuccessToDo(ResponseInfo<String> responseInfo);

        public void onFailureToDo(HttpException exception, String msg);

        public void onLoadingToDo(long total, long current, boolean isUploading);
    }

    /**
     * Leaves cancelable at its default of false, so this form always builds a non-cancelable
     * dialog.
     */
    public XUtilsHttpUtils(Context context, RequestParams params, String url,
                           MyHttpUtilsCallback myHttpUtilsCallback, boolean isShownProgessDialog) {
        this.context = context;
        this.params = params;
        this.url = url;
        this.myHttpUtilsCallback = myHttpUtilsCallback;
        this.isShownProgessDialog = isShownProgessDialog;
        this.progressDialogContext = DEFUILT_PROGRESS_DIALOG_CONTEXT;
        this.isShownTimeOutError = true;
    }

    public XUtilsHttpUtils(Context context, RequestParams params, String url,
                           MyHttpUtilsCallback myHttpUtilsCallback, boolean isShownProgessDialog, boolean cancelable) {
        this.context = context;
        this.params = params;
        this.url = url;
        this.myHttpUtilsCallback = myHttpUtilsCallback;
        this.isShownProgessDialog = isShownProgessDialog;
        this.progressDialogContext = DEFUILT_PROGRESS_DIALOG_CONTEXT;
        this.isShownTimeOutError = true; // 默认显示请求超时错误提示
        this.cancelable = cancelable;
    }

    /**
     * After this call, timeout failures reach onFailureToDo instead of being swallowed by the
     * toast.
     */
    public void notShowTimeOutError() {
        this.isShownTimeOutError = false;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }


    public MyHttpUtilsCallback getMyHttpUtilsCallback() {
        return myHttpUtilsCallback;
    }

    public void setMyHttpUtilsCallback(MyHttpUtilsCallback myHttpUtilsCallback) {
        this.myHttpUtilsCallback = myHttpUtilsCallback;
    }

    public String getProgressDialogContext() {
        return progressDialogContext;
    }

    public void setProgressDialogContext(String progressDialogContext) {
        this.progressDialogContext = progressDialogContext;
    }

    public RequestParams getParams() {
        return params;
    }

    public void setParams(RequestParams params) {
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * execute request
     */
    public void requet() {
        // When offline, only a toast appears: no dialog is shown and no callback is invoked.
        if (!NetworkUtils.isConnectedByState(context)) {
            ToastUtils.showShort("网络不可用,请连接网络!");
        } else {
            HttpUtils httpUtils = new HttpUtils();
            // 10 * 1000 gives a 10000 ms timeout for this request.
            httpUtils.configTimeout(10 * 1000);
            // sHttpCache is static, so this empties the xUtils response cache for every HttpUtils
            // instance, not just this one.
            HttpUtils.sHttpCache.clear();
            if (isShownProgessDialog) {
                // Shown before send so that the dialog is already visible while the request runs.
                showProgressDialog(context, progressDialogContext);
            }
            httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                            super.onLoading(total, current, isUploading);
                            // Called for each progress update, so myHttpUtilsCallback must be set
                            // before requet.
                            myHttpUtilsCallback.onLoadingToDo(total, current, isUploading);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            dismissProgressDialog();
                            // Timeouts are recognized by text: s must equal
                            // "java.net.SocketTimeoutException" exactly, or contain the Apache
                            // connect-timeout class name. With the default isShownTimeOutError of
                            // true, such a failure shows only the toast and onFailureToDo is never
                            // called; after notShowTimeOutError, the same s goes to onFailureToDo.
                            if ((s.equals("java.net.SocketTimeoutException") || s.contains("org.apache.http.conn.ConnectTimeoutException")) && isShownTimeOutError) {
                                ToastUtils.showShort("请求超时!");
                            } else {
                                myHttpUtilsCallback.onFailureToDo(e, s);
                            }
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Dismissing first means the callback may open its own dialog or
                            // screen without this one still on top.
                            dismissProgressDialog();
                            myHttpUtilsCallback.onSuccessToDo(responseInfo);
                            // Logs the raw result only after the callback has run.
                            Rlog.d(responseInfo.result);
                        }

                        @Override
                        public void onCancelled() {
                            super.onCancelled();
                        }
                    });
        }
    }

    // 显示请求进度ProgressDialog
    private ProgressDialog mProgressDialog;

    /**
     * Reuses the existing dialog if there is one, and reapplies the message and cancelable on each
     * call. A non-Activity or finishing context shows nothing.
     */
    public void showProgressDialog(Context context, String msg) {
        if (context != null) {
            if (context instanceof Activity) {
                Activity mActivity = (Activity) context;
                if (mActivity != null && !mActivity.isFinishing()) {
                    if (mProgressDialog == null)
                        mProgressDialog = new ProgressDialog(context);
                    mProgressDialog.setMessage(msg);
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setCancelable(cancelable);
                    mProgressDialog.show();
                }
            }
        }
    }

    /**
     * Does nothing unless the dialog is currently showing, and it leaves the dialog in place if
     * the Activity is already finishing.
     */
    public void dismissProgressDialog() {
        if (context != null) {
            if (context instanceof Activity) {
                Activity mActivity = (Activity) context;
                if (mActivity != null && !mActivity.isFinishing()) {
                    if (mProgressDialog != null) {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                            // Clearing the field makes the next showProgressDialog build a fresh
                            // dialog.
                            mProgressDialog = null;
                        }
                    }
                }
            }
        }
    }
}
