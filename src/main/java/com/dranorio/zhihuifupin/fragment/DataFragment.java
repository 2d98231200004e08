/*
 * Shows the server's statistics page in a WebView with JavaScript on. The inflated view is kept in
 * rootView, so when onCreateView runs again the same view and already loaded page are returned
 * instead of loading the page anew.
 */
package com.dranorio.zhihuifupin.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranorio.zhihuifupin.R;
import com.dranorio.zhihuifupin.config.ConfigValue;

/**
 * 报表页面：显示服务器的统计网页
 */
public class DataFragment extends Fragment {
    private View rootView;
    private WebView mWebView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_data, container, false);
            mWebView = (WebView) rootView.findViewById(R.id.data_webview);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.loadUrl(ConfigValue.Data_URL);
        } else {
            // A view can have only one parent, so the kept view is removed from its old container
            // before being returned; adding it again while still attached throws
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
}
