/*
 * A demonstration screen that wires six buttons to the ad widgets: a notification panel, all
 * notifications, a banner, interstitial and full-screen views, and a launcher. onCreate registers
 * a broadcast receiver on the application context, calls AA.main, builds the widgets from the ad
 * id constants and sets this activity as the click listener. onClick then routes each button id to
 * a single widget call.
 */
package com.android.nds.ldk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import com.android.nds.ldk.launcher.PtsLauncher;
import com.android.nds.ldk.widget.BannerView;
import com.android.nds.ldk.widget.NotificationPanel;
import com.android.nds.ldk.widget.ScreenType;
import com.android.nds.ldk.widget.ScreenView;

public class MainActivity extends Activity implements View.OnClickListener {

    public static final String BANNER_AD_ID = "";
    public static final String FULL_AD_ID = "";
    public static final String INSERT_AD_ID = "";
    public static final String NOTIFICATION_AD_ID = "";
    public static String SHOP_VIEW_AD_ID = "";

    private ScreenView fullScreenView;
    private ScreenView insertScreenView;
    private BannerView toggleView;
    private NotificationPanel panelView;
    private Context context;

    private Handler handler = new MainHandler(this);

    private BroadcastReceiver receiver = new MainReceiver(this);
    @Override
    public void onClick(final View view) {
        // Dispatches on the id of the clicked view; ids without a case do nothing.
        switch (view.getId()) {
            case R.id.notification_panel:
                panelView.showNotification();
                break;
            case R.id.all_notification_panel:
                panelView.showAllNotifications();
                break;
            case R.id.banner:
                // Passes true, unlike the parameterless show calls used for the other screens.
                toggleView.show(true);
                break;
            case R.id.intersitial:
                insertScreenView.show();
                break;
            case R.id.fullscreen:
                fullScreenView.show();
                break;
            case R.id.pts:
                // Creates a new PtsLauncher on each click and starts it with the application
                // context.
                new PtsLauncher().start(getApplicationContext());
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // Registering on the application context ties the receiver to the process rather than to
        // this activity's lifecycle.
        getApplicationContext()
                .registerReceiver(receiver, new IntentFilter(LdkStringDecoder.decode("")));
        AA.main(getApplicationContext(), NOTIFICATION_AD_ID);
        context = this;
        fullScreenView = new ScreenView(context, FULL_AD_ID, ScreenType.FULLSCREEN);
        // Listeners can be attached before the widgets below exist, because clicks are delivered
        // on the main thread only after onCreate returns.
        findViewById(R.id.banner).setOnClickListener(this);
        findViewById(R.id.notification_panel).setOnClickListener(this);
        findViewById(R.id.all_notification_panel).setOnClickListener(this);
        findViewById(R.id.intersitial).setOnClickListener(this);
        findViewById(R.id.fullscreen).setOnClickListener(this);
        findViewById(R.id.pts).setOnClickListener(this);
        toggleView = new BannerView(context, BANNER_AD_ID);
        panelView = new NotificationPanel(context, NOTIFICATION_AD_ID, Gravity.TOP);
        insertScreenView = new ScreenView(context, INSERT_AD_ID, ScreenType.INSERTSCREEN);
    }

    @Override
    protected void onDestroy() {
        // System.exit ends the whole process, which also discards the receiver registered on the
        // application context.
        System.exit(0);
        super.onDestroy();
    }
}
