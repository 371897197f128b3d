/*
 * Shows a help page in a WebView with JavaScript on and zoom off, loading it only when a
 * connection is reported. initContent sets the layout, finds the views, installs a
 * ProblemWebViewClient and starts the load. onBackAction steps back through the page history
 * before falling through to the normal back action.
 */
package com.lansavik.shua.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.common.util.Logger;
import com.common.util.NetState;
import com.lansavik.shua.R;
import com.lansavik.shua.ui.base.BackActivity;

/**
 * 常见问题。
 */
public class ProblemActivity extends BackActivity {
    private String faqUrl;
    ProgressBar progressBar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void initContent() {
        setContentView(R.layout.activity_notification);
        setTitle(R.string.title_problem);
        // Looked up by the framework id android.R.id.progress inside this activity's layout.
        progressBar = (ProgressBar) findViewById(android.R.id.progress);
        faqUrl = "http://api.example/faq";
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        Logger.log("webactivity", "url=" + faqUrl);
        webView.setWebViewClient(new ProblemWebViewClient(this));
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        // The page loads only when the connection state is nonzero; otherwise a toast says so.
        if (NetState.getConnectionState(this) != 0) {
            webView.loadUrl(faqUrl);
        } else {
            showToastRes(R.string.faq_no_network_uibase);
        }
    }

    /**
     * Back first steps through the web view's history and leaves the screen only when there is no
     * earlier page.
     */
    @Override
    public final void onBackAction() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackAction();
        }
    }

    @Override
    public void onClick(View v) {
        
    }

}
