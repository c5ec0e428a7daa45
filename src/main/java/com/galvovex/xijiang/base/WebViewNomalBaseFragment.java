/*
 * Forwards the fragment's resume and pause to the ScrollWebViewNative that subclasses assign to
 * webView; while it is null, only the base fragment logic runs.
 */
package com.galvovex.xijiang.base;

import com.galvovex.xijiang.widget.ScrollWebViewNative;

public abstract class WebViewNomalBaseFragment extends BaseFragment {

    public ScrollWebViewNative webView;

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }
}
