/*
 * Refreshes the cached splash image at most about once a day. When more than a day has passed
 * since the stored timestamp, check runs SplashTask, which fetches a Splash description off the
 * main thread. On the main thread, that result may first delete the cached image;
 * DownloadImageTask then fetches the new image into the app's private file named splash. The
 * version and timestamp are saved only after a full download or a reset to default, so a failed
 * download leaves the check due again.
 */
package com.lansavik.shua.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lansavik.shua.model.Splash;
import com.lansavik.shua.net.http.HttpHelper;
import com.lansavik.shua.net.http.HttpSender;
import com.lansavik.shua.util.SettingManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SplashControler {

    private SettingManager mSettingManager;

    public static final String SPLASH_FILE = "splash";

    private Context mContext;

    public SplashControler(Context context) {
        // The application context is kept, so the controller holds no Activity.
        mContext = context.getApplicationContext();
        mSettingManager = SettingManager.getInstance(mContext);
    }

    public void check() {
        long lastSplashTimestamp = mSettingManager.getLastSplashTimestamp();
        long checkTime = System.currentTimeMillis() - lastSplashTimestamp;
        // 24 * 60 * 60 * 1000 is one day, 86,400,000 milliseconds; at exactly one day no check
        // runs.
        if (checkTime > 24 * 60 * 60 * 1000) {
            checkSpalsh();
        }
    }

    private void checkSpalsh() {
        SplashTask task = new SplashTask();
        task.execute();
    }

    private void saveSplashState(Splash sp) {
        mSettingManager.setSplashVersion(sp.version);
        mSettingManager.setLastSplash(System.currentTimeMillis());
    }

    private void doDownloadImage(Splash sp) {
        DownloadImageTask task = new DownloadImageTask(sp);
        task.execute();
    }

    private void downloadImg(Splash sp, String imgUrl, File saveFile) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        HttpClient http = new DefaultHttpClient();
        HttpGet get = new HttpGet(imgUrl);
        HttpResponse resp = null;

        try {
            resp = http.execute(get);

            // Only a 200 response is written; any other status leaves the existing file and the
            // saved state unchanged.
            if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                InputStream ins = resp.getEntity().getContent();
                // Overwrites the previous image in place, copying in 512-byte chunks.
                FileOutputStream fos = new FileOutputStream(saveFile);
                try {
                    byte buff[] = new byte[512];
                    int len;

                    while ((len = ins.read(buff)) != -1) {
                        fos.write(buff, 0, len);
                    }
                    fos.flush();
                } finally {
                    fos.close();
                }

                // State is saved only after the whole body was written, so an I/O failure part way
                // leaves the timestamp old and the next check retries.
                if (sp != null) {
                    saveSplashState(sp);
                }

            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Releases the response body and shuts down this client's connections; this cleanup
            // runs only when a response was received.
            if (resp != null) {
                try {
                    resp.getEntity().getContent().close();
                    resp.getEntity().consumeContent();
                    http.getConnectionManager().shutdown();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class DownloadImageTask extends AsyncTask<Void, Void, Void> {
        private Splash sp;

        public DownloadImageTask(Splash sp) {
            this.sp = sp;
        }

        @Override
        protected Void doInBackground(Void... params) {
            File saveFile = mContext.getFileStreamPath(SPLASH_FILE);
            downloadImg(sp, sp.url, saveFile);
            return null;
        }

    }

    private class SplashTask extends AsyncTask<Void, Void, Splash> {

        @Override
        protected Splash doInBackground(Void... params) {
            HttpSender http = HttpHelper.getInstance(mContext);
            return http.getSplash();
        }

        @Override
        protected void onPostExecute(Splash result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.isRestoreToDefault()) {
                    File f = mContext.getFileStreamPath(SPLASH_FILE);
                    if (f.exists()) {
                        f.delete();
                    }
                    // After a reset, the state is saved at once, so the deleted image does not
                    // trigger another check within the day.
                    saveSplashState(result);
                }

                // Runs whether or not a reset happened; an empty url makes downloadImg return
                // without any request.
                doDownloadImage(result);
            }
        }

    }

}
