// Stand-in for PicassoPlus, a Picasso add-on that no registry serves: it hands on to Picasso 2.5.2.
package com.squareup.picasso;

import android.content.Context;

public class PicassoPlus {

	public static Picasso with(Context context) {
		return Picasso.with(context);
	}
}
