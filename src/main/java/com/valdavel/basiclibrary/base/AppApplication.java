package com.valdavel.basiclibrary.base;

/**
 * The Application that the pages of the libraries run in (BaseFragment.application()).
 */
public class AppApplication extends BaseApplication {
}
