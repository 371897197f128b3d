/*
 * Launches NDsActivity in shop mode. The constructor keeps the ad id and title, and the setters
 * record three styling ints. show packs everything into an Intent through putArgs and starts the
 * activity, and subclasses extend putArgs to change what the activity displays. The KEY_ constants
 * are the extra names that NDsActivity reads back, so both sides must use them.
 */
package com.android.nds.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.android.nds.NDsActivity;
import com.android.nds.StringDecoder;

public class DtShopView {
	public static final String KEY_TITLEBG = StringDecoder.decode("");
	public static final String KEY_CLOSEBTVISIBLE = StringDecoder.decode("");
	public static final String KEY_TITLETEXTCOLOR = StringDecoder.decode("");
    public static final String KEY_ADID = StringDecoder.decode("");
    public static final String KEY_TITLE = StringDecoder.decode("");
    public static final String KEY_DATA = StringDecoder.decode("");
    
    
    /**
     * Holds the application context rather than the caller's context, so storing it does not keep
     * an activity alive.
     */
    protected Context mContext;
    protected String adId;
    protected String title;
    /**
     * These three fields default to 0 and are copied into the Intent only when show runs, so the
     * setters must be called before show to take effect.
     */
    protected int titleBg;
	protected int closeBtVisible;
	protected int titleTextColor;

    public DtShopView (Context context, String adId, String title) {
        this.mContext = context.getApplicationContext();
        this.adId = adId;
        this.title = title;
    }

    /**
     * Called by show after the view type is set, so an override gets the last word on the extras.
     */
    protected void putArgs(Intent intent) {
        intent.putExtra(KEY_ADID, adId);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_TITLEBG, titleBg);
        intent.putExtra(KEY_CLOSEBTVISIBLE, closeBtVisible);
        intent.putExtra(KEY_TITLETEXTCOLOR, titleTextColor);
    }
    
    /**
     * 设置关闭按钮的显示隐藏
     
     * @param close_bt_visible
     *            close_bt_visible
     */
    public void setCloseBtVisible (int close_bt_visible) {
        this.closeBtVisible = close_bt_visible;
    }
    
    /**
     * 设置标题栏背景
     * @param title_bg
     *            title_bg
     */
    public void setTitleBg(int title_bg) {
        this.titleBg = title_bg;
    }
    
    /**
     * 设置标题栏文字颜色
     * @param title_text_color
     *            title_text_color
     */
    public void setTitleTextColor(int title_text_color) {
        this.titleTextColor = title_text_color;
    }
    
    public void show() {
        show(false);
    }

    public void show(boolean draw_window) {
        Intent intent;
        try {
            intent = new Intent();
            intent.setClass(mContext, NDsActivity.class);
            intent.putExtra(StringDecoder.decode(""), 2);
            // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed for
            // startActivity to succeed from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            putArgs(intent);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
