package com.valdavel.mvp.presenter;

import com.analysys.allgro.yz;
import com.analysys.allgro.za;

/**
 * A presenter of the MVP pages: the view is attached while the page's view exists.
 */
public interface IPresenter<V extends za> extends yz<V> {
}
