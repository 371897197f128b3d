package com.lansavik.shua.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lansavik.shua.ui.LoginActivity;

/**
 * Log in or register, as a fragment of the common host (RomDetailActivity opens it when a
 * logged-out user wants to comment): it hands over to LoginActivity, which holds both forms,
 * and closes the host.
 */
public class LoginAllFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(getActivity(), LoginActivity.class));
		getActivity().finish();
	}
}
