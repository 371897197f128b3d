/*
 * The ROM search screen. The keyword is taken from the edit box when the user presses Enter or
 * taps the search button. Both paths go through search(), which opens RomSearchResultActivity with
 * the keyword, or shows a toast when there is no network.
 */
package com.lansavik.shua.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.lansavik.general.utils.NetworkUtils;
import com.lansavik.shua.R;

/**
 * The ROM search box: the keyword (Enter or the search button) opens RomSearchResultActivity with
 * it as the "search" extra.
 */
public class SearchActivity extends BaseTitleActivity implements View.OnKeyListener {

	private EditText searchEdit;

	@Override
	protected void initViews() {
		setContentView(R.layout.layout_search);
		setTitleText(R.string.search_title);
		findViewById(R.id.global_back).setVisibility(View.VISIBLE);
		findViewById(R.id.search).setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchEdit.setOnKeyListener(this);
	}

	private void search() {
		// Trimmed first, so a keyword of only spaces counts as empty and nothing happens.
		String keyword = searchEdit.getEditableText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			return;
		}
		// Without a network the results screen is not opened; the no-connection toast shows
		// instead.
		if (NetworkUtils.getNetworkType(activity) != NetworkUtils.TYPE_NONE) {
			Intent intent = new Intent(this, RomSearchResultActivity.class);
			intent.putExtra("search", keyword);
			startActivity(intent);
		} else {
			showToast(R.string.rom_empty_no_connection);
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		// Enter is consumed on both down and up, but searches only on up, so one press starts one
		// search.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			search();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search) {
			search();
		}
	}
}
