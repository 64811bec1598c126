package com.lanmedor.core.data.remote.webservices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ProgressBar;

import com.lanmedor.core.R;
import com.lanmedor.core.core.interfaces.ResponseListener;
import com.lanmedor.lanmedor.GenuInApplication;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One request to the app's backend, started by the constructor and run on OkHttp's dispatcher.
 * Relative paths are joined to the base URL of the string resource {@code api_base_url}
 * (res/values/config.xml); a path that is already a full URL is used as it is. The listener
 * hears the response body (2xx: onSuccess, otherwise onFailure) on the main thread.
 */
public class BaseAPIService {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Dialog progressDialog;

    private final Call call;
    private volatile boolean cancelled;

    /**
     * A request whose params go into the query string: method "GET_DATA" sends a GET,
     * "DELETE_WITH_QUERY" a DELETE. Null values are left out. {@code flag} is not used here.
     */
    public BaseAPIService(Context context, String path, boolean flag, Map<String, ?> params,
                          ResponseListener listener, String method, boolean showProgress) {
        HttpUrl.Builder url = HttpUrl.get(urlFor(context, path)).newBuilder();
        for (Map.Entry<String, ?> param : params.entrySet()) {
            if (param.getValue() != null) url.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        String verb = "DELETE_WITH_QUERY".equals(method) ? "DELETE" : "GET";
        call = start(context, CLIENT, new Request.Builder().url(url.build()).method(verb, null).build(),
                listener, showProgress);
    }

    /** A request with a body, sent with {@code method} ("POST", "PUT", "PATCH"). {@code flag} is not used here. */
    public BaseAPIService(Context context, String path, RequestBody body, boolean flag,
                          ResponseListener listener, String method, boolean showProgress) {
        call = start(context, CLIENT, new Request.Builder().url(urlFor(context, path)).method(method, body).build(),
                listener, showProgress);
    }

    /** A PUT of {@code body} to {@code baseUrl + path} (a presigned upload URL), reporting the bytes sent. */
    public BaseAPIService(Context context, String baseUrl, String path, RequestBody body,
                          ResponseListener listener, ProgressInterceptor.ProgressListener progressListener) {
        OkHttpClient client = CLIENT.newBuilder().addInterceptor(new ProgressInterceptor(progressListener)).build();
        call = start(context, client, new Request.Builder().url(baseUrl + path).put(body).build(), listener, false);
    }

    /** Stops the request; its listener is then not called. */
    public void cancelCall() {
        cancelled = true;
        call.cancel();
    }

    public static void showProgressDialog(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing() || isShowingProgressDialog()) return;
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        progressDialog = dialog;
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        progressDialog = null;
    }

    public static boolean isShowingProgressDialog() {
        return progressDialog != null && progressDialog.isShowing();
    }

    private static String urlFor(Context context, String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        Context ctx = context != null ? context : GenuInApplication.getAppContext();
        String base = ctx.getString(R.string.api_base_url);
        if (!base.endsWith("/")) base += "/";
        return base + (path.startsWith("/") ? path.substring(1) : path);
    }

    private Call start(Context context, OkHttpClient client, Request request,
                       ResponseListener listener, boolean showProgress) {
        if (showProgress) onMain(() -> showProgressDialog(context));
        Call newCall = client.newCall(request);
        newCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(listener, false, e.getMessage() != null ? e.getMessage() : "", showProgress);
            }

            @Override
            public void onResponse(Call c, Response response) {
                String text;
                try (ResponseBody body = response.body()) {
                    text = body != null ? body.string() : "";
                } catch (IOException e) {
                    onFailure(c, e);
                    return;
                }
                deliver(listener, response.isSuccessful(), text, showProgress);
            }
        });
        return newCall;
    }

    private void deliver(ResponseListener listener, boolean success, String text, boolean showProgress) {
        MAIN.post(() -> {
            if (showProgress) dismissProgressDialog();
            if (cancelled) return;
            if (success) listener.onSuccess(text);
            else listener.onFailure(text);
        });
    }

    private static void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run();
        else MAIN.post(task);
    }
}
