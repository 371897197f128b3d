/*
 * Runs every inherited AppManagerScreenTest case against ClearUpActivity, with Robolectric set to
 * use a plain android.app.Application.
 */
package com.lansavik.shua.ui;

import android.app.Activity;
import android.app.Application;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app manager of the Tools tab (ui.ClearUpActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClearUpActivityTest extends AppManagerScreenTest {

	@Override
	protected Class<? extends Activity> screen() {
		return ClearUpActivity.class;
	}
}
