/*
 * Launches NDsActivity the same way DtShopView does, but also writes view type 3, which
 * NDsActivity routes to initScore.
 */
package com.android.nds.view;

import android.content.Context;
import android.content.Intent;

import com.android.nds.StringDecoder;

public class DtScoreView extends DtShopView {
    public DtScoreView(Context context, String adId, String title) {
        super(context, adId, title);
    }

    @Override
    protected void putArgs(Intent intent) {
        // show puts 2 before calling putArgs, so if this key matches that one, the 3 written
        // afterward replaces it.
        super.putArgs(intent);
        intent.putExtra(StringDecoder.decode(""),
                3);
    }
}
