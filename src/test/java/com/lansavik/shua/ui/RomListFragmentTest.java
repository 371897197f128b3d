/*
 * Checks that RomListFragment, hosted in CommonActivity with the onlySelect argument set to true,
 * hands a tapped ROM back. The host finishes with RESULT_OK and the ROM as a SimpleFile in the
 * "selectedRom" extra.
 */
package com.lansavik.shua.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.lansavik.shua.testing.TestEnv;
import com.lansavik.shua.ui.base.CommonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import z.hol.model.SimpleFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RomListFragmentTest {

	@Test
	public void inSelectModeATapHandsTheRomBack() throws Exception {
		TestEnv.start();
		Bundle args = new Bundle();
		args.putBoolean("onlySelect", true);
		Activity from = Robolectric.setupActivity(Activity.class);
		// The fragment is named by class name and gets its arguments through the intent
		// CommonActivity.createIntent builds.
		Intent intent = CommonActivity.createIntent(from, RomListFragment.class.getName(), args);
		CommonActivity host = Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
		final ListView list = (ListView) host.findViewById(android.R.id.list);
		// Waits for more than 10 rows, so the list has loaded before the tap.
		TestEnv.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 10);

		// The first row is tapped with its own view and id; the returned SimpleFile must share its
		// name with that row's item, and the host must be finishing.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		ShadowActivity shadow = shadowOf(host);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		SimpleFile selected = (SimpleFile) shadow.getResultIntent().getSerializableExtra("selectedRom");
		assertEquals(((SimpleFile) list.getItemAtPosition(0)).getName(), selected.getName());
		assertTrue(host.isFinishing());
	}
}
