/*
 * Keeps one device key in the "product" shared preferences and fetches it over HTTP when it is
 * missing, then notifies the registered listeners. refresh hands a stored key to listeners at once
 * on the calling thread. Otherwise it starts a DeviceTask, whose background step posts the request
 * and stores any productId, and whose onPostExecute notifies listeners with the result, which may
 * be null. init must run before setDeviceId or any fetch, since both read the stored application
 * context.
 */
package com.lansavik.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansavik.shua.core.Eva;

import java.io.IOException;
import java.util.LinkedList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

import z.hol.net.http.HttpDataFetch;
import z.hol.utils.ThreadUtils;

public final class ProductKeyHelper {
	public static final String PREF_NAME = "product";
	public static final String KEY_PRODUCT = "device_id";

	public static final String API_PRODUCT_DEVICE_KEY = "http://dataservice.example/Models/api/Adaptation";

	public static interface OnKeyObtainedListener {
		void onKeyObtainFinished(String key);
	}

	private String mLibKey;
	private DeviceTask mDeviceTask;

	/**
	 * Accessed only through the synchronized add, remove and invoke methods, and null entries are
	 * skipped when notifying.
	 */
	private LinkedList<OnKeyObtainedListener> mOnKeyObtainedListener = new LinkedList<OnKeyObtainedListener>();

	private Context mContext;

	private ProductKeyHelper() {
	}

	private static ProductKeyHelper sInstance;

	public static ProductKeyHelper getInstance() {
		if (sInstance == null) {
			sInstance = new ProductKeyHelper();
		}

		return sInstance;
	}

	/**
	 * Only the first call takes effect, so a different libKey passed later is ignored.
	 */
	public void init(Context context, String libKey) {
		if (mContext == null) {
			mContext = context.getApplicationContext();
			mLibKey = libKey;
		}
	}

	public synchronized void addOnKeyObtainedListener(OnKeyObtainedListener l) {
		mOnKeyObtainedListener.add(l);
	}

	public synchronized void removeOnKeyObtainedListener(
			OnKeyObtainedListener l) {
		mOnKeyObtainedListener.remove(l);
	}

	/**
	 * Listeners run while the list is being iterated under the instance lock, so a listener must
	 * not add or remove listeners from inside its callback.
	 */
	private synchronized void invokeOnKeyObtained(String key) {
		for (OnKeyObtainedListener l : mOnKeyObtainedListener) {
			if (l != null) {
				l.onKeyObtainFinished(key);
			}
		}
	}

	public String getLibKey() {
		return mLibKey;
	}

	public void refresh() {
		getDeviceKey();
	}

	/**
	 * The earlier task is cancelled before a new one starts, so a cancelled task does not reach
	 * onPostExecute and does not notify listeners.
	 */
	private void getDeviceKey() {
		String key = getDeviceId();
		if (TextUtils.isEmpty(key)) {
			ThreadUtils.cancelAsyncTask(mDeviceTask);
			mDeviceTask = new DeviceTask();
			ThreadUtils.compatAsyncTaskExecute(mDeviceTask);
		} else {
			invokeOnKeyObtained(key);
		}
	}

	public boolean hasKey() {
		String key = getDeviceId();
		return !TextUtils.isEmpty(key);
	}

	private String getDeviceKeyV2() {
		String key = null;
		// If Eva.baf149b31f6 rejects mLibKey, no request is made and null is returned.
		if (!Eva.baf149b31f6(mLibKey)) {
			return key;
		}

		HttpClient client = HttpDataFetch.getNewHttpClient();
		HttpPost req = new HttpPost(API_PRODUCT_DEVICE_KEY);
		byte[] dataRaw = Eva.ec1b4a07af9();
		ByteArrayEntity enty = new ByteArrayEntity(dataRaw);
		req.setEntity(enty);

		req.addHeader("X-Content-Type", "dhash");
		req.addHeader("X-Res-Content-Type", "dhash");
		req.addHeader("Content-Type", "application/json");
		HttpResponse resp = null;
		try {
			resp = client.execute(req);
			if (resp != null
					&& resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity respEnty = resp.getEntity();
				byte[] respDataRaw = EntityUtils.toByteArray(respEnty);
				String resultStr = Eva.a73d7d35516(respDataRaw);
				JsonParser parser = new JsonParser();
				JsonElement json = parser.parse(resultStr);
				// Expects an array whose first object carries productId. For example,
				// [{"productId":"abc"}] stores and returns "abc", while an empty productId yields
				// null and stores nothing.
				JsonArray arr = json.getAsJsonArray();
				if (arr != null && arr.size() > 0) {
					JsonObject obj = arr.get(0).getAsJsonObject();
					if (obj != null) {
						JsonElement e = obj.get("productId");
						if (e != null) {
							key = e.getAsString();
							if (!TextUtils.isEmpty(key)) {
								setDeviceId(key);
							} else {
								key = null;
							}
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The response entity is consumed whether or not parsing succeeded.
			if (resp != null) {
					try {
						resp.getEntity().consumeContent();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}

		return key;
	}

	/**
	 * Before init this returns Build.DEVICE, so hasKey is true and refresh reports that value
	 * without making a request.
	 */
	public String getDeviceId() {
		return mContext == null ? Build.DEVICE : mContext.getSharedPreferences(
				PREF_NAME, Context.MODE_PRIVATE).getString(KEY_PRODUCT, null);
	}

	/**
	 * mContext is used without a null check, so init must have run; apply writes in the
	 * background.
	 */
	public void setDeviceId(String key) {
		SharedPreferences sp = mContext.getSharedPreferences(
				PREF_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(KEY_PRODUCT, key).apply();
	}

	private class DeviceTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... arg0) {
			return getDeviceKeyV2();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			invokeOnKeyObtained(result);
		}

	}
}
