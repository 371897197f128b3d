/*
 * A paster ad wrapper around an IPView built through InstanceLoader. Both constructors turn the
 * PasterType into a numeric size flag, and the longer one also passes an ad count and a
 * CustomCallBack. After construction, load fetches the ad and isLoadSuccess reports the result.
 * show, getView and close act on the loaded View, and each call is ignored when the IPView could
 * not be created.
 */
package com.android.nds.view;

import android.content.Context;
import android.view.View;

import com.android.it.CustomCallBack;
import com.android.it.IPView;
import com.android.it.IShowListener;
import com.android.nds.StringDecoder;
import com.android.nds.loader.InstanceLoader;

public class PasterListView{
	private IPView view;
	
	public PasterListView(Context context,String adId,int adsCount,PasterType pasterType,CustomCallBack callBack){
		// SMALL maps to 1, MIDDLE to 2 and BIG to 3, and any other constant falls back to 1; a
		// null pasterType throws NullPointerException at the switch.
		int pasterTypeFlag = 1;
		switch (pasterType) {
			case PASTER_TYPE_SMALL:
				pasterTypeFlag = 1;
				break;
			case PASTER_TYPE_MIDDLE:
				pasterTypeFlag = 2;
				break;
			case PASTER_TYPE_BIG:
				pasterTypeFlag = 3;
				break;
			default:
				pasterTypeFlag = 1;
				break;
		}
		// Five types match the five arguments in order, so the created class needs a constructor
		// that takes Context, String, two ints and a callback.
		Class[] className = new Class[] { Context.class, String.class,int.class,int.class,CustomCallBack.class };
		Object[] object = new Object[] { context, adId,adsCount,pasterTypeFlag,callBack };
		view = (IPView) InstanceLoader.getInstance().create(className, object, getClsName());
	}
	
	public PasterListView(Context context,String adId,PasterType pasterType){
		int pasterTypeFlag = 1;
		switch (pasterType) {
			case PASTER_TYPE_SMALL:
				pasterTypeFlag = 1;
				break;
			case PASTER_TYPE_MIDDLE:
				pasterTypeFlag = 2;
				break;
			case PASTER_TYPE_BIG:
				pasterTypeFlag = 3;
				break;
			default:
				pasterTypeFlag = 1;
				break;
		}
		Class[] className = new Class[] { Context.class, String.class,int.class };
		Object[] object = new Object[] { context, adId,pasterTypeFlag };
		view = (IPView) InstanceLoader.getInstance().create(className, object, getClsName());
	}
	
	protected String getClsName() {
        return StringDecoder.decode("");
    }
	
	/**
     * 加载/获取广告
     */
    public void load(){
		if(view != null){
			view.load();
		}
    }
    /**
     * 广告是否加载成功
     */
    public boolean isLoadSuccess(){
    	// Returns false rather than failing when no view was created.
    	return view != null ? view.isLoadSuccess() : false;
    }
    /**
     * 显示广告
     */
    public void show(){
    	// Requires an existing View, so calling show before the view has produced one does
    	// nothing.
    	if(view != null && view.getView() != null){
    		view.show();
    	}
    }
    /**
     * 广告所形成的view
     */
    public View getView(){
    	return view != null ? view.getView() : null;
    }
    
	public void setShowListener(IShowListener showListener) {
		// A null listener is not forwarded.
		if(view != null && showListener != null){
			view.setShowListener(showListener);
		}
	}
	
	/**
     * 关闭广告
     */
    public void close(){
    	if(view != null && view.getView() != null){
    		view.close();
    	}
    }
}
