/*
 * Shows the splash screen, starts FlushService and then either runs an update check or goes
 * straight to LaunchHelper. The update listener callbacks for skip, no update and error all
 * continue to launch, while cancel and exit close the screen. When launching finishes, onFinish
 * posts a message that SplashHandler receives 2 seconds later.
 */
package com.lansavik.shua.ui;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;

import com.common.util.SystemUtil;
import com.lansavik.general.utils.NetworkUtils;
import com.lansavik.shua.R;
import com.lansavik.shua.launch.LaunchHelper;
import com.lansavik.shua.launch.LaunchListener;
import com.lansavik.shua.service.FlushService;
import com.lansavik.shua.util.Preferences;
import com.lansavik.shua.util.UpdateTask;
import com.lansavik.shua.util.UpdateTaskListener;

public class SplashActivity extends BaseActivity implements LaunchListener, UpdateTaskListener
{

    /**
     * The same id is used to post in onFinish and to remove in onDestroy.
     */
    private final int messageId = 1;
    Handler handler = new SplashHandler(this);
    private LaunchHelper launchHelper;
    private Preferences settings;

    protected final void initLayout()
    {
        setContentView(R.layout.layout_splash);
    }

    public final void onFinish(String s)
    {
        // Delivered to SplashHandler after 2000 ms.
        handler.sendEmptyMessageDelayed(messageId, 2000L);
    }

    public final void onSkip()
    {
        launchHelper.start();
    }

    public final void onCancel()
    {
        finish();
    }

    public final void onNoUpdate()
    {
        launchHelper.start();
    }

    public final void onError()
    {
        launchHelper.start();
    }

    public final void onExit()
    {
        finish();
    }

    public void onClick(View view)
    {
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        settings = Preferences.getInstance(thisActivity);
        FlushService.start(thisActivity);
        launchHelper = new LaunchHelper(this, this);
        // check for updates at most once a day and only with a network connection
        if(System.currentTimeMillis() > settings.getLastCheckTime() + DateUtils.DAY_IN_MILLIS && SystemUtil.getNetworkType(this) != NetworkUtils.TYPE_NONE)
        {
            // The update task reports back through the listener methods above, and each one either
            // starts the launch or finishes the activity.
            UpdateTask updateTask = new UpdateTask(thisActivity);
            updateTask.setListener(this);
            updateTask.start();
            return;
        } else
        {
            launchHelper.start();
            return;
        }
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // Drops a pending delayed message so SplashHandler does not act after the activity is
        // destroyed.
        handler.removeMessages(messageId);
    }
}
