/*
 * Shows a help page inside a WebView that is created in code and placed in the help_body frame.
 * The language index returned by WelneLorConfig.setLanguage picks the page's language folder.
 * JavaScript and zooming are enabled, and links open in the same WebView. onDestroy detaches and
 * destroys the WebView.
 */
package com.welnelor.led.ui.project.settings;

import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.welnelor.led.R;
import com.welnelor.led.base.BaseAct;
import com.welnelor.led.configure.WelneLorConfig;
import com.zhy.autolayout.AutoLinearLayout;

/**
 * 功能描述: 帮助界面
 */

public class HelpAct extends BaseAct {

    private AutoLinearLayout back;
    private WebView webView;
    private FrameLayout frameLayout;

    @Override
    public void act() {
        back = (AutoLinearLayout) findViewById(R.id.header_back);
        frameLayout = (FrameLayout) findViewById(R.id.help_body);
        // The WebView is built in code, not from the layout, so onDestroy can remove it from the
        // frame before destroying it.
        webView = new WebView(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Cache and history are cleared before loading, so the help page is fetched fresh each
        // time the screen opens.
        webView.clearCache(true);
        webView.clearHistory();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);//可以缩放
        settings.setBuiltInZoomControls(true);
        // A wide viewport together with overview mode scales the page to fit the screen width.
        // SINGLE_COLUMN reflows content into one column.
        settings.setUseWideViewPort(true);//一般为true，提高网页的兼容性
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);//一般为true，将webview调成适应屏幕的大小
        // Both overloads return false, so every link loads inside this WebView and not in an
        // external browser. The String overload covers older API levels, and the
        // WebResourceRequest overload covers newer ones.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return false;
            }
        });
        frameLayout.addView(webView);
        // Indices 0 to 7 each select a language folder. Indices 1 and 5 and any unknown index all
        // load the English page.
        switch (WelneLorConfig.setLanguage(this)) {
            case 0:
                webView.loadUrl("https://www.led-cloud.example/android/zh/index.html");
                break;
            case 1:
                webView.loadUrl("https://www.led-cloud.example/android/en/index.html");
                break;
            case 2:
                webView.loadUrl("https://www.led-cloud.example/android/ja/index.html");
                break;
            case 3:
                webView.loadUrl("https://www.led-cloud.example/android/de/index.html");
                break;
            case 4:
                webView.loadUrl("https://www.led-cloud.example/android/du/index.html");
                break;
            case 5:
                webView.loadUrl("https://www.led-cloud.example/android/en/index.html");
                break;
            case 6:
                webView.loadUrl("https://www.led-cloud.example/android/zh-Hans/index.html");
                break;
            case 7:
                webView.loadUrl("https://www.led-cloud.example/android/cz/index.html");
                break;
            default:
                webView.loadUrl("https://www.led-cloud.example/android/en/index.html");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before destroy(). The field is then set to null
        // so nothing uses the destroyed instance.
        if (frameLayout != null) {
            frameLayout.removeAllViews();
        }
        if (webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public int setHeaderLayoutId() {
        return R.layout.layout_header1;
    }

    @Override
    public int setBodyLayoutId() {
        return R.layout.act_help;
    }

    @Override
    public int setBackground() {
        return R.color.light_gray;
    }
}
