/*
 * Hosts one routed child page inside the discovery web view layout. The child is built from a URL
 * passed as an argument, the presenter does nothing, and the fragment tells its base class that
 * lazy mode is on.
 */
package com.valdavel.discovery.ui.webview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.valdavel.componentservice.routerproxy.fragment.RouterFragmentFactory;
import com.valdavel.discovery.R;
import com.valdavel.framework.base.FrameworkBaseFragment;
import com.valdavel.framework.base.DefaultPresenter;
import com.valdavel.mvp.presenter.IPresenter;

public final class DiscoveryWebViewFragment extends FrameworkBaseFragment {

    /**
     * Stores the URL under the "url" key, which initViews reads back.
     */
    public static DiscoveryWebViewFragment newInstance(String url) {
        DiscoveryWebViewFragment fragment = new DiscoveryWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.discovery_webview;
    }

    @Override
    protected void initViews(@Nullable Bundle bundle) {
        // The child is added only on a fresh start. After a state restore the child fragment
        // manager brings back the earlier child, and adding another would stack a duplicate. An
        // empty or missing URL adds nothing.
        if (getArguments() != null && !TextUtils.isEmpty(getArguments().getString("url")) && bundle == null) {
            Fragment fragment=RouterFragmentFactory.createFragment(getArguments().getString("url"),true);
            // When the factory returns null, the container stays empty.
            if(fragment!=null){
                // commitAllowingStateLoss lets the add go ahead even after the host has saved its
                // state.
                getChildFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
            }
        }
    }

    @NonNull
    @Override
    public IPresenter createPresenter() {
        return new DefaultPresenter<>();
    }

    @Override
    protected boolean isLazyMode() {
        return true;
    }

    @Override
    protected boolean isLazyEnabled() {
        return true;
    }
}
