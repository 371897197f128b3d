/*
 * Hosts one of three dynamically created screens: a shop view, a score view or a web view, chosen
 * by an integer view type in the launching Intent. onCreate first validates and copies the extras
 * through haveRequireArgs and applies the window flags. It then hands off to initShop, initScore
 * or loadWebView, and each of these asks InstanceLoader for an object of a named class and
 * installs that object's View as the content. If the extras are incomplete or the object cannot be
 * created, the activity finishes itself. The Intent is built by DtShopView.show or by its
 * DtScoreView subclass.
 */
package com.android.nds;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.android.it.IScoreView;
import com.android.it.IShopView;
import com.android.it.IWebView;
import com.android.nds.loader.InstanceLoader;
import com.android.nds.view.DtShopView;

public class NDsActivity extends Activity {
    /**
     * Read with a default of -1, so a missing extra makes haveRequireArgs return false.
     */
    private int viewType;
    /**
     * Only the value 1 turns on full screen; a missing extra (-1) or any other value leaves the
     * window flags unchanged.
     */
    private int fullScreenFlag;
    private String adId;
    private String title;
    private IScoreView scoreView;
    private IShopView shopView;
    private IWebView webView;
    /**
     * Optional extra passed to the web view constructor; it may be null, because haveRequireArgs
     * does not require it.
     */
    private String data;

    private void loadWebView() {
        // The parameter types and the argument array must line up one to one (here Context and
        // String) so that InstanceLoader can match a constructor of the named class.
        Class[] className = new Class[] { Context.class, String.class };
        Object[] object = new Object[] { this, data };
        webView = (IWebView) InstanceLoader.getInstance().create(className, object, getWebViewClsName());
        if (webView != null) {
            View contentView = webView.getView();
            if (contentView != null) {
                setContentView(contentView);
                webView.show();
            }
        } else {
            // A null result means the class could not be created, so the activity closes instead
            // of staying blank.
            finish();
        }
    }

    protected String getWebViewClsName() {
        return StringDecoder.decode("");
    }

    protected Bundle getArgs() {
        return getIntent().getExtras();
    }

    protected boolean haveRequireArgs() {
        // Returns false before touching any field when there are no extras, so viewType and the
        // other fields keep their defaults.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return false;
        }
        Bundle bundle = getIntent().getExtras();
        viewType = bundle.getInt(StringDecoder.decode(""), -1);
        fullScreenFlag = bundle.getInt(StringDecoder.decode(""), -1);
        adId = bundle.getString(DtShopView.KEY_ADID);
        title = bundle.getString(DtShopView.KEY_TITLE);
        data = bundle.getString(DtShopView.KEY_DATA);

        // data, fullScreenFlag and the styling extras are optional; only viewType, adId and title
        // must be present.
        if (viewType == -1 || adId == null || title == null) {
            return false;
        } else {
            return true;
        }
    }

    protected void initScore() {
        Class[] className = new Class[] { Context.class, String.class,
                String.class };
        Object[] object = new Object[] { this, adId, title };
        scoreView = (IScoreView) InstanceLoader.getInstance().create(className, object, getScoreClsName());
        if (scoreView != null) {
        	// Bundle.getInt returns 0 for an absent key, so styling that was never set arrives as
        	// 0; DtShopView.putArgs writes all three keys.
        	scoreView.setCloseBtVisible(getArgs().getInt(DtShopView.KEY_CLOSEBTVISIBLE));
			scoreView.setTitleBg(getArgs().getInt(DtShopView.KEY_TITLEBG));
			scoreView.setTitleTextColor(getArgs().getInt(DtShopView.KEY_TITLETEXTCOLOR));
            View contentView = scoreView.getView();
            if (contentView != null) {
                setContentView(contentView);
                scoreView.show();
            }
        } else {
            finish();
        }
    }

    protected void initShop() {
        Class[] className = new Class[] { Context.class, String.class,
                String.class };
        Object[] object = new Object[] { this, adId, title };
        shopView = (IShopView) InstanceLoader.getInstance().create(className, object, getShopClsName());
        if (shopView != null) {
			shopView.setCloseBtVisible(getArgs().getInt(DtShopView.KEY_CLOSEBTVISIBLE));
			shopView.setTitleBg(getArgs().getInt(DtShopView.KEY_TITLEBG));
			shopView.setTitleTextColor(getArgs().getInt(DtShopView.KEY_TITLETEXTCOLOR));
            View contentView = shopView.getView();
            if (contentView != null) {
                setContentView(contentView);
                shopView.show();
            } else {
                // A created shop view that yields no View also closes the activity, just as a
                // failed creation does.
                finish();
            }
        } else {
            finish();
        }
    }

    protected String getShopClsName() {
        return StringDecoder.decode("");
    }

    protected String getScoreClsName() {
        return StringDecoder.decode("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (haveRequireArgs()) {
			if (fullScreenFlag == 1) {
				getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
			// requestWindowFeature must be called before setContentView, which is why it runs
			// before the init methods that install the content.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 2: shop view, 3: score view, 4: web view
			if (viewType == 2) {
				initShop();
			} else if (viewType == 3) {
				initScore();
			} else if (viewType == 4) {
				loadWebView();
			}
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // onCreate builds at most one of the two, so the else-if reaches the shop view only when
        // no score view exists.
        if (scoreView != null) {
            scoreView.onDestroy();
        } else if (shopView != null) {
            shopView.onDestroy();
        }
        super.onDestroy();
    }
}
