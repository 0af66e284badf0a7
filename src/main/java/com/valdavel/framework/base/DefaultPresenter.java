package com.valdavel.framework.base;

/**
 * The presenter of a page that has no logic of its own.
 */
public class DefaultPresenter<V extends BaseView> extends BasePresenter<V> {
}
