/*
 * Builds the error and empty child views for a BaseLoadingStateLayout from layout resources and
 * installs them on it.
 */
package com.lansavik.majorui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import z.hol.loadingstate.BaseLoadingStateLayout;

public class MjStyleHelper {

    public static void setLoadingView(Context context, BaseLoadingStateLayout loadingLayout) {
    }
    
    public static void setErrorView(Context context, BaseLoadingStateLayout loadingLayout) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root's layout_ attributes in the XML are not applied
        // here.
        View loadingChild = inflater.inflate(R.layout.inc_network_error, null);
        TextView txt = (TextView) loadingChild.findViewById(R.id.root_tip);
        // The string resource is parsed as HTML, so its markup appears as styled text.
        txt.setText(Html.fromHtml(context.getString(R.string.mj_no_connection)));
        loadingLayout.setErrorView(loadingChild);
    }
    
    /**
     * The tip text of the empty layout is left as the layout defines it.
     */
    public static void setEmptyView(Context context, BaseLoadingStateLayout loadingLayout) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View loadingChild = inflater.inflate(R.layout.inc_list_empty, null);
        TextView txt = (TextView) loadingChild.findViewById(R.id.empty_tip);
        loadingLayout.setEmptyView(loadingChild);
    }

}
