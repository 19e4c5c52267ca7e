/*
 * Base for activities: it builds a loading dialog, then runs the subclass's initView and initData
 * hooks in onCreate, and offers Volley JSON GET and POST helpers. Each request is tagged with the
 * activity's class string, gets a timeout of 8 seconds times 1000 (8000 ms) with zero retries, and
 * goes on the shared queue from BaseApplication. onStop cancels every queued request with that tag
 * and closes the dialog. The helpers that take no error listener supply one that toasts a message
 * chosen by the error type, and on success the caller closes the dialog with dismissLoadingDialog.
 */
package com.lanlalin.common.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lanlalin.common.R;
import com.lanlalin.common.config.Configs;
import com.lanlalin.common.dialog.LoadingDialog;
import com.lanlalin.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * One dialog shared by every request this activity starts, so one dismiss closes it for all of
     * them.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the hooks run, so initView or initData may already start a request with
        // isShowLoading set.
        loadingDialog = new LoadingDialog().builder(this);
        // initView runs before initData, so data loading can rely on the views already existing.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Activity终止时，停止Http请求
        BaseApplication.getHttpQueue().cancelAll(this.getClass().toString());
        // Cancelled requests deliver no callback, so their loading dialog is closed here.
        loadingDialog.dismiss();
    }

    /**
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * 发送Get请求
     *
     * @param url                 请求地址
     * @param responseListener    请求成功回调
     * @param errorResponseListener 请求失败回调
     * @param isShowLoading           是否显示等待界面
     */
    public void httpGet(String url, Response.Listener<JSONObject> responseListener,
                        Response.ErrorListener errorResponseListener, boolean isShowLoading) {

        // 显示loading对话框
        if(isShowLoading){

            // runOnUiThread runs the action at once on the UI thread and posts it otherwise, so
            // the helper may be called from any thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    loadingDialog.show();
                }
            });
        }

        // 创建Get请求
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                responseListener, errorResponseListener);

        // 将Http请求设置Tag为当前Activity名称，在当前Activity执行onStop 时使用
        jsonObjectRequest.setTag(this.getClass().toString());

        // 设置超时时间，不重试
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Configs.WebApi.TIMEOUT_IN_SECOND*1000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // 将Get请求加入队列中
        BaseApplication.getHttpQueue().add(jsonObjectRequest);
    }

    /**
     * Wraps the four-argument httpGet with a default error listener. The success listener is
     * passed through unchanged, so after a success the dialog stays open until the caller calls
     * dismissLoadingDialog.
     */
    public void httpGet(String url, Response.Listener<JSONObject> responseListener, boolean isShowLoading) {
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Matches the exact runtime class name, so subclasses of these errors and other
                // types such as AuthFailureError or ParseError get the unknown-error message.
                switch (error.getClass().getName()) {
                    case "com.android.volley.TimeoutError":
                        ToastUtils.showShortToast(BaseActivity.this.getString(R.string.error_net_time_out));
                        break;
                    case "com.android.volley.ServerError":
                        // The status code is appended to the server message, for example the
                        // error_net_server text followed by 500.
                        ToastUtils.showShortToast(BaseActivity.this.getString(R.string.error_net_server) + error.networkResponse.statusCode);
                        break;
                    case "com.android.volley.NoConnectionError":
                        ToastUtils.showShortToast(BaseActivity.this.getString(R.string.error_net_no_connection));
                        break;
                    default:
                        ToastUtils.showShortToast(BaseActivity.this.getString(R.string.error_net_unknown));
                        break;
                }

                // Closes the dialog only when this call asked for it to be shown.
                if(isShowLoading){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                        }
                    });
                }
            }
        };
        this.httpGet(url, responseListener, errorListener, isShowLoading);
    }

    /**
     * 发送Post请求
     *
     * @param url                 请求地址
     * @param model               传递参数
     * @param responseListener    请求成功回调
     * @param errorResponseListener 请求失败回调
     */
    public void httpPost(String url, Map<String, Object> model,
                         Response.Listener<JSONObject> responseListener,
                         Response.ErrorListener errorResponseListener) {

        // 创建JSONObject(Model不能为NULL)
        JSONObject object = new JSONObject(model);
        // 创建Post请求
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, object,
                responseListener, errorResponseListener) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                headers.put("Accept-Charset", "UTF-8");
                return headers;
            }
        };

        // 将Http请求设置Tag为当前Activity名称，在当前Activity执行onStop 时使用
        jsonObjectRequest.setTag(this.getClass().toString());

        // 设置超时时间，不重试
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Configs.WebApi.TIMEOUT_IN_SECOND*1000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // 将Post请求加入队列中
        BaseApplication.getHttpQueue().add(jsonObjectRequest);
    }

    /**
     * 发送Post请求
     * @param url                   请求地址
     * @param model                 传递参数
     * @param responseListener      请求成功回调
     * @param isShowLoading         是否显示等待界面
     */
    public void httpPost(String url, Map<String, Object> model,
                         Response.Listener<JSONObject> responseListener,boolean isShowLoading){

        // 显示loading对话框
        if(isShowLoading){

            // The four-argument httpPost has no loading step, so this wrapper is the only POST
            // helper that shows the dialog.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    loadingDialog.show();
                }
            });
        }

        // Picks the toast the same way as the GET wrapper, by exact class name.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                switch (error.getClass().getName()) {
                    case "com.android.volley.TimeoutError":
                        ToastUtils.showShortToast(BaseActivity.this.getString(R.string.error_net_time_out));
                        break;
                    case "com.android.volley.ServerError":
                        ToastUtils.showShortToast(BaseActivity.this.getString(R.string.error_net_server)
                                +error.networkResponse.statusCode);
                        break;
                    case "com.android.volley.NoConnectionError":
                        ToastUtils.showShortToast(BaseActivity.this.getString(R.string.error_net_no_connection));
                        break;
                    default:
                        ToastUtils.showShortToast(BaseActivity.this.getString(R.string.error_net_unknown));
                        break;
                }

                // Runs whether or not isShowLoading was set, so an error here also closes a dialog
                // opened by another request of this activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });

            }
        };
        // The model map becomes the JSON request body in the four-argument httpPost.
        this.httpPost(url, model, responseListener, errorListener);
    }


    /**
     * 删除LoadingDialog
     */
    public void dismissLoadingDialog(){

        // 关闭loading对话框
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Callers use this from their success listeners, because none of the helpers
                // closes the dialog on success.
                loadingDialog.dismiss();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closed again here so that a dialog still showing does not outlive the activity.
        loadingDialog.dismiss();
    }
}
