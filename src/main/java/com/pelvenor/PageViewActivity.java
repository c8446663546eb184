/*
 * Shows one page passed in by the launching intent. onCreate sets the layout, then runs init once.
 * init wires the back arrow to finish(), fills the title view from the "title" extra and loads the
 * "content" extra into the WebView as inline HTML. Link taps inside the page are swallowed, so the
 * passed content stays on screen.
 */
package com.pelvenor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shows a page's title in the toolbar and its HTML (the extras "title" and "content") in a WebView.
 */
public class PageViewActivity extends Activity {

    RelativeLayout rl_toolbar;
    ImageView iv_back;
    TextView tv_title;
    WebView wb_page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init looks up views from this layout, so it must run after setContentView.
        setContentView(R.layout.load_page_layout);
        init();
    }

    private void init() {
        rl_toolbar = (RelativeLayout) findViewById(R.id.rl_toolbar);
        rl_toolbar.setVisibility(View.VISIBLE);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getIntent().getStringExtra("title"));

        wb_page = (WebView) findViewById(R.id.wb_page);
        wb_page.getSettings().setJavaScriptEnabled(true);
        wb_page.getSettings().setBuiltInZoomControls(true);
        wb_page.getSettings().setSupportZoom(true);
        wb_page.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the app handled the URL itself, so a tapped
                // link loads nothing and the passed content stays shown.
                return true;
            }
        });
        wb_page.loadData(getIntent().getStringExtra("content"), "text/html", "UTF-8");
    }
}
