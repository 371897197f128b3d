/*
 * Resolves a share link in two network steps on an AsyncTask and reports three addresses on the
 * main thread. First it sends a GET to the original link and reads the last request and target
 * host from the HttpContext; this gives the address actually reached after any redirects the
 * client followed. It then sends that address, URL-encoded, as a query parameter to a fixed web
 * service and takes the "download" field of its JSON reply. onPostExecute passes the original,
 * reached and download addresses to the callback, or reports failure with code 400.
 */
package com.lansavik.shua.helper;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.brivetec.tools.Logger;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import z.hol.gq.GsonQuick;
import z.hol.net.http.HttpDataFetch;
import z.hol.utils.ThreadUtils;

/**
 * 获取百度网盘链接的跳转地址及下载地址
 */
public class PanDownloader {

    private String mOriginUrl;
    private OnPanUrlCallback mCallback;
    private PanUrlGetTask mTask;

    public PanDownloader(String url) {
        mOriginUrl = url;
    }

    public PanDownloader(String url, OnPanUrlCallback callback) {
        mOriginUrl = url;
        mCallback = callback;
    }

    public void setOnPanUrlCallback(OnPanUrlCallback callback) {
        mCallback = callback;
    }

    /**
     * Only one lookup runs at a time; a call made while a task is running is ignored.
     */
    public void getUrl() {
        if (!ThreadUtils.isAsyncTaskRunning(mTask)) {
            mTask = new PanUrlGetTask();
            ThreadUtils.compatAsyncTaskExecute(mTask);
        }
    }

    public void cancel() {
        ThreadUtils.cancelAsyncTask(mTask);
    }

    public interface OnPanUrlCallback {

        void onPanUrlFailure(int code);

        void onPanUrlGetted(String originUrl, String currentUrl, String downloadUrl);
    }

    private class PanUrlGetTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            // Slot 0 holds the original link, slot 1 the reached address and slot 2 the download
            // address. A null array means failure.
            String[] strings = new String[3];
            strings[0] = mOriginUrl;
            HttpClient client = HttpDataFetch.getNewHttpClient();
            HttpGet httpGet = new HttpGet(mOriginUrl);
            HttpContext context = new BasicHttpContext();
            HttpResponse response = null;
            try {
                response = client.execute(httpGet, context);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A network error or a non-200 status on the first request fails the whole lookup.
            if (response != null
                    && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // 取得跳转后的最终地址
                HttpUriRequest currentReq = (HttpUriRequest) context
                        .getAttribute(ExecutionContext.HTTP_REQUEST);
                HttpHost currentHost = (HttpHost) context
                        .getAttribute(ExecutionContext.HTTP_TARGET_HOST);
                String currentUrl;
                if (currentReq.getURI().isAbsolute()) {
                    currentUrl = currentReq.getURI().toString();
                } else {
                    currentUrl = currentHost.toURI() + currentReq.getURI();
                }
                Logger.d("pan: " + currentUrl);
                strings[1] = currentUrl;
                httpGet = new HttpGet("http://bleed.example/baidu/?url=" + Uri.encode(currentUrl));
                response = null;
                try {
                    response = client.execute(httpGet);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If the second request fails, returns a non-200 status or has an empty body, the
                // array is still returned with slot 2 null. Only a body without a "download" value
                // turns the result into a failure.
                if (response != null
                        && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String result = null;
                    try {
                        result = EntityUtils.toString(response.getEntity(), "utf-8");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(result)) {
                        String down = GsonQuick.getString(result, "download");
                        if (TextUtils.isEmpty(down)) {
                            client.getConnectionManager().shutdown();
                            return null;
                        } else {
                            strings[2] = down;
                        }
                    }
                }
                // Each task creates its own client, and every exit path shuts down its connection
                // manager.
                client.getConnectionManager().shutdown();
            } else {
                client.getConnectionManager().shutdown();
                strings = null;
            }
            return strings;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Every failure is reported as 400, whatever status was actually received.
            if (result != null) {
                if (mCallback != null) {
                    mCallback.onPanUrlGetted(result[0], result[1], result[2]);
                }
            } else {
                if (mCallback != null) {
                    mCallback.onPanUrlFailure(HttpStatus.SC_BAD_REQUEST);
                }
            }
        }
    }
}
