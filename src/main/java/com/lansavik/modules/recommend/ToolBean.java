package com.lansavik.modules.recommend;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * A tool row of the recommend lists.
 */
public interface ToolBean {
	String getName();

	String getImage();

	int getIconRes();

	String getTip();

	void loadImage(ImageView view, Picasso picasso);
}
