package com.lansavik.shua.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * The comment form as a fragment of the common host (RomDetailActivity opens it with the
 * "romId" argument): it hands over to CommentActivity, which holds the form, and closes the host.
 */
public class CommentFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		CommentActivity.start(getActivity(), args == null ? -1 : args.getLong("romId", -1));
		getActivity().finish();
	}
}
