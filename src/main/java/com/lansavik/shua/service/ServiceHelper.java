package com.lansavik.shua.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Helps to bind, start and stop {@link FlushService}.
 */
public class ServiceHelper {

	private Context mContext;
	private FlushService serviceInstance;
	private boolean mIsBinded = false;
	private boolean mIsBindRequested = false;
	private OnBindDoneCallBack onBindDone;
	private static final String TAG = "ServiceHelper";
	
	public interface BindHelper<T extends Service> {
		public T getService();
	}
	
	/**
	 * Initializing the service
	 * 
	 * @param context
	 * @param onBindDone
	 */
	public ServiceHelper(Context context, OnBindDoneCallBack onBindDone) {
		mContext = context;
		this.onBindDone = onBindDone;
	}

	/**
	 * Initializing the service
	 * 
	 * @param context
	 */
	public ServiceHelper(Context context) {
		this(context, null);
	}

	/**
	 * Start bind service 
	 */
	public void bindService() {
		// Binding is asynchronous. serviceInstance stays null and isBinded() stays false until
		// onServiceConnected runs, but the binding stands from here on, until unbindService, even if
		// bindService fails. BIND_AUTO_CREATE creates the service if it is not running.
		mContext.bindService(new Intent(mContext, FlushService.class), mServiceConn, Context.BIND_AUTO_CREATE);
		mIsBindRequested = true;
		Log.d(TAG, "bind");
	}

	/**
	 * Stop bind service 
	 */
	public void unbindService() {
		// Unbinding only while a binding is registered (connected or not) avoids the exception
		// Android throws for a connection that is not registered.
		if (mIsBindRequested) {
			mContext.unbindService(mServiceConn);
			mIsBindRequested = false;
			setBinded(false);
		}
		Log.d(TAG, "unbind");
	}

	/**
	 * Start service
	 */
	public void startService() {
		// Uses the class of the bound instance when connected, and FlushService otherwise.
		Intent serviceIntent =  new Intent(mContext, serviceInstance != null ? serviceInstance.getClass() : FlushService.class);
	    mContext.startService(serviceIntent);
	}

	/**
	 * Stop service
	 */
	public void stopService() {
	    Intent serviceIntent =  new Intent(mContext, FlushService.class);
	    mContext.stopService(serviceIntent);
	}

	/**
	 * Set Callback when the binding is success , the CallBack will work on it
	 * 
	 * @param onBindDone
	 */
	public void setOnBindDoneCallBack(OnBindDoneCallBack onBindDone) {
		this.onBindDone = onBindDone;
	}

	public void removeOnBindDoneCallBack() {
        this.onBindDone = null;
    }
	
	public FlushService serviceInstance() {
		return serviceInstance;
	}

	/**
	 * The bound flag is written from the connection callbacks, so reads and writes share this
	 * lock.
	 */
	public synchronized boolean isBinded() {
		return mIsBinded;
	}

	private synchronized void setBinded(boolean isBinded) {
		mIsBinded = isBinded;
	}

	private ServiceConnection mServiceConn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			serviceInstance = null;
			setBinded(false);
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder returned by FlushService must implement BindHelper, otherwise this cast
			// throws ClassCastException.
			serviceInstance = (FlushService) ((BindHelper)service).getService();
			setBinded(true);
			// The callback runs on every connection, including a reconnect after
			// onServiceDisconnected.
			if (onBindDone != null) {
				onBindDone.onDone();
			}
		}
	};

	/**
	 * Sent when the binding is success 
	 */
	public interface OnBindDoneCallBack {
		
		/**
		 * When the binding done this method will be called
		 */
		public void onDone();
	}
}
