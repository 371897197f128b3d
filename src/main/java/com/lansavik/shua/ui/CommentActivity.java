/*
 * Screen for writing a comment on one item, whose id arrives as the long "id" extra. The id is
 * checked in checkValid before views exist; a missing id shows a toast and finishes. OK posts the
 * trimmed text through PostCommentTask when the user is logged in, and cancel leaves through
 * onBack.
 */
package com.lansavik.shua.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.base.ui.widget.dialog.ProgressDialog;
import com.lansavik.shua.R;
import com.lansavik.shua.core.AccountService;

public class CommentActivity extends BaseTitleActivity {

	public static void start(Context context, long itemId) {
		Intent intent = new Intent(context, CommentActivity.class);
		intent.putExtra("id", itemId);
		context.startActivity(intent);
	}
	
	long id;
	private EditText commentEdit;
	private Button okButton, cancelButton;
	ProgressDialog waitDialog;

	@Override
	protected final void initViews() {
		setContentView(R.layout.layout_comment);
		setTitleText(R.string.title_comment);
		commentEdit = (EditText) findViewById(R.id.comment_edit);
		okButton = (Button) findViewById(R.id.ok);
		cancelButton = (Button) findViewById(R.id.cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		waitDialog  = new ProgressDialog(activity, 0, null, false);
		waitDialog.setMessageText(getString(R.string.dialog_message_wait));
	}
	
	@Override
	protected final boolean checkValid() {
		Intent intent = getIntent();
		// -1 marks a missing id, so an item id of -1 is also treated as invalid.
		id = intent.getLongExtra("id", -1);
		return id != -1;
	}
	
	@Override
	protected final void finishIfInvalid() {
		showToast(R.string.wrong_id);
		super.finishIfInvalid();
	}

	@Override
	public void onClick(View v) {

		switch(v.getId())
		{
		case R.id.ok:
			if(AccountService.isLoggedIn(activity))
			{
				// Text that is empty after trimming is dropped without any message.
				String content = commentEdit.getEditableText().toString().trim();
				if(!TextUtils.isEmpty(content))
				{
					// The task gets this activity, and the text as its single parameter.
					new PostCommentTask(this).execute(new String[] {content});
				}
			}
			else
			{
				// When not logged in, only a toast is shown and the text stays in the field.
				Toast.makeText(activity, R.string.toast_comment_login, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.cancel:
			onBack();
			break;
		}
	}
}
