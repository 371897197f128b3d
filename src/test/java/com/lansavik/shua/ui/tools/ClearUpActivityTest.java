/*
 * Runs the shared AppManagerScreenTest cases against ClearUpActivity by returning it from
 * screen(), under a plain Application.
 */
package com.lansavik.shua.ui.tools;

import com.lansavik.shua.ui.AppManagerScreenTest;

import android.app.Activity;
import android.app.Application;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The title-bar app manager (ui.tools.ClearUpActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClearUpActivityTest extends AppManagerScreenTest {

	@Override
	protected Class<? extends Activity> screen() {
		return ClearUpActivity.class;
	}
}
