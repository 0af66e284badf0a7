package com.valdavel.componentservice.routerproxy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdavel.componentservice.router.Router;

/**
 * Makes the fragment of a route: a web address gives a page that shows it, a fragment route of
 * ARouter the fragment it declares.
 */
public final class RouterFragmentFactory {
    private RouterFragmentFactory() {
    }

    /** The fragment, or null when the route has none; javaScript enables the page's scripts. */
    public static Fragment createFragment(String url, boolean javaScript) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            return WebFragment.newInstance(url, javaScript);
        }
        Object target = url == null ? null : Router.go(Router.build(url));
        return target instanceof Fragment ? (Fragment) target : null;
    }

    /** A page that shows a web address. */
    public static class WebFragment extends Fragment {
        static WebFragment newInstance(String url, boolean javaScript) {
            Bundle args = new Bundle();
            args.putString("url", url);
            args.putBoolean("javaScript", javaScript);
            WebFragment fragment = new WebFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            WebView web = new WebView(inflater.getContext());
            web.setWebViewClient(new WebViewClient());
            web.getSettings().setJavaScriptEnabled(getArguments().getBoolean("javaScript"));
            web.loadUrl(getArguments().getString("url"));
            return web;
        }
    }
}
