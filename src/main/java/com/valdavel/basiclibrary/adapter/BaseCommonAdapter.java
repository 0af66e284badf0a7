package com.valdavel.basiclibrary.adapter;

/**
 * CommonAdapter under the name that some adapters use.
 */
public abstract class BaseCommonAdapter<T> extends CommonAdapter<T> {
}
