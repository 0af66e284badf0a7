package com.valdavel.basiclibrary.base;

/**
 * A page that the page tracking counts: its tag and the Application it runs in.
 */
public interface PageFragmentInterface {
    String getPagetag();

    AppApplication application();
}
