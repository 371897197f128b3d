/*
 * Sends one comment. The text is execute's first argument. doInBackground posts it for activity.id
 * with the stored email and token. onPostExecute closes the wait dialog opened in onPreExecute
 * before it reports.
 */
package com.lansavik.shua.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lansavik.shua.R;
import com.lansavik.shua.net.http.ApiResult;
import com.lansavik.shua.net.http.HttpHelper;
import com.lansavik.shua.util.SettingManager;

/**
 * Posts the comment form's text on its ROM as the logged-in account; on success the form
 * closes, else the server's message shows.
 */
class PostCommentTask extends AsyncTask<String, Void, ApiResult> {

	private final CommentActivity activity;

	PostCommentTask(CommentActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.waitDialog.show();
	}

	@Override
	protected ApiResult doInBackground(String... params) {
		SettingManager sm = SettingManager.getInstance(activity);
		// Only params[0] is read; any further arguments are ignored.
		return HttpHelper.getInstance(activity).addComment(activity.id, sm.getEmail(), params[0], sm.getToken());
	}

	@Override
	protected void onPostExecute(ApiResult result) {
		activity.waitDialog.dismiss();
		// No response, or an error without a message, falls back to the generic post error; a
		// server message is shown as given.
		if (result == null) {
			activity.showToast(R.string.toast_comment_post_error);
		} else if (result.isError()) {
			if (TextUtils.isEmpty(result.errorMessage)) {
				activity.showToast(R.string.toast_comment_post_error);
			} else {
				activity.showToastMessage(result.errorMessage);
			}
		} else {
			activity.showToast(R.string.toast_comment_posted);
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
