package com.valdavel.framework.base;

import com.analysys.allgro.MvpView;

/**
 * A view of the framework's MVP pages.
 */
public interface BaseView extends MvpView {
}
