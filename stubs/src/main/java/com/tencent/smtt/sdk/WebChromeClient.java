// Stand-in for Tencent X5 WebView SDK (not rebuilt): browser-UI callbacks, bridged from the inner android.webkit.WebView.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    public void onReceivedTitle(WebView view, String title) {
    }
}
