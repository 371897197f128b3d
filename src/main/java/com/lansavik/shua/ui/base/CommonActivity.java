/*
 * Generic host activity that shows one fragment, named by its class in the launching intent. The
 * static starters put the name under the fragmentName extra and merge any arguments into the same
 * extras. checkInitState reads these back and returns false for an empty name. initContent creates
 * the fragment with all the intent extras as its arguments and places it in main_frame under the
 * tag "main", which onDestroy uses to remove it again. Up taps and back actions are first offered
 * to message handlers as MSG_Back.
 */
package com.lansavik.shua.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.lansavik.shua.R;

public class CommonActivity extends BaseTitleActivity {

    private String fragmentName;
    private Bundle fragmentArgs;

    private MenuClickHandler backInterceptor;

    public static void start(Context context, String fragmentName) {
        start(context, fragmentName, null);
    }

    public static void start(Context from, String fragmentName, Bundle args) {
        Intent intent = new Intent(from, CommonActivity.class);
        intent.putExtra("fragmentName", fragmentName);
        if (args != null) {
            // The arguments share one bundle with fragmentName and are added after it, so an
            // argument stored under that key replaces the fragment name.
            intent.putExtras(args);
        }
        from.startActivity(intent);
    }

    public static Intent createIntent(Context from, String fragmentName,
                                      Bundle args) {
        Intent intent = new Intent(from, CommonActivity.class);
        intent.putExtra("fragmentName", fragmentName);
        if (args != null) {
            intent.putExtras(args);
        }
        return intent;
    }

    public static void startNewTask(Context from, String fragmentName) {
        Intent intent = new Intent(from, CommonActivity.class);
        intent.putExtra("fragmentName", fragmentName);
        // NEW_TASK lets a context that is not an activity, such as a service or the application,
        // start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        from.startActivity(intent);
    }

    @Override
    protected final void initContent() {
    	setContentView(R.layout.new_main);
        FragmentManager fragMan = getSupportFragmentManager();
        FragmentTransaction transaction = fragMan.beginTransaction();
        transaction.replace(R.id.main_frame,
                Fragment.instantiate(this, fragmentName, fragmentArgs), "main");
        // Allows the commit even if the activity state has already been saved, at the cost of
        // losing this change on restore.
        transaction.commitAllowingStateLoss();

    }

    @Override
    public final boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    @Override
    protected final boolean checkInitState() {
        Intent intent = getIntent();
        fragmentName = intent.getStringExtra("fragmentName");
        // The fragment receives every intent extra as its arguments, including fragmentName
        // itself.
        fragmentArgs = intent.getExtras();
        return !TextUtils.isEmpty(fragmentName);
    }

    @Override
    public final void onBackAction() {
        // Finish only when nobody handled the home-click message
        Message msg = Message.obtain();
        msg.what = EventType.MSG_Back;
        if (!dispatchMessage(msg)) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the home icon act as up, so its taps arrive in onOptionsItemSelected as
        // android.R.id.home.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the hosted fragment before the base teardown. The commit allows state loss
        // because the activity may already have saved its state by now.
        FragmentManager fragMan = getSupportFragmentManager();
        FragmentTransaction transaction = fragMan.beginTransaction();
        Fragment fragment = fragMan.findFragmentByTag("main");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // A true result from backInterceptor consumes the home tap without sending MSG_Back.
            if (backInterceptor != null && backInterceptor.handleHomeClick())
                return true;
            onBackAction();
            return true;

        default:
            return super.onOptionsItemSelected(item);
        }
    }

}
