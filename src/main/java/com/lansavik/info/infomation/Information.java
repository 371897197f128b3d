/*
 * Base of the phone information list entries: each has a name and renders its own view, and
 * getCount gives how many entries it stands for, one unless a subclass groups children.
 */
package com.lansavik.info.infomation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 手机信息，基类，定义名称与渲染视图方法，包含分组时使用的计数方法
 */
public abstract class Information
{
	/** 上下文 */
	protected Context context;
	/** 数据名称 */
	protected CharSequence mName;
	
	public Information(Context context)
	{
		this.context = context;
	}
	
	public void setName(CharSequence name)
	{
		mName = name;
	}
	
	public CharSequence getName()
	{
		return mName;
	}
	
	public int getCount()
	{
		return 1;
	}
	
	public abstract View getView(View convertView, ViewGroup parent);	
}
