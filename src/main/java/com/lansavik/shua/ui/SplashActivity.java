package com.lansavik.shua.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.common.util.SystemUtil;
import com.lansavik.shua.R;
import com.lansavik.shua.launch.LaunchHelper;
import com.lansavik.shua.launch.LaunchListener;
import com.lansavik.shua.service.FlushService;
import com.lansavik.shua.util.Preferences;
import com.lansavik.shua.util.UpdateTask;
import com.lansavik.shua.util.UpdateTaskListener;

public class SplashActivity extends BaseActivity implements LaunchListener, UpdateTaskListener
{

    private final int messageId = 1;
    Handler handler = new SplashHandler(this);
    private LaunchHelper updateChecker;
    private Preferences settings;

    protected final void initLayout()
    {
        setContentView(R.layout.layout_splash);
    }

    public final void onFinish(String s)
    {
        handler.sendEmptyMessageDelayed(1, 2000L);
    }

    public final void onSkip()
    {
        updateChecker.start();
    }

    public final void onCancel()
    {
        finish();
    }

    public final void onNoUpdate()
    {
        updateChecker.start();
    }

    public final void onError()
    {
        updateChecker.start();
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
        updateChecker = new LaunchHelper(this, this);
        // check for updates at most once a day and only with a network connection
        if(System.currentTimeMillis() > settings.getLastCheckTime() + 0x5265c00L && SystemUtil.getNetworkType(this) != 0)
        {
            UpdateTask updateTask = new UpdateTask(thisActivity);
            updateTask.setListener(this);
            updateTask.start();
            return;
        } else
        {
            updateChecker.start();
            return;
        }
    }

    protected void onDestroy()
    {
        super.onDestroy();
        handler.removeMessages(1);
    }
}
