package com.valdavel.photoalbum.callback;

/**
 * The result of a change to one item on the album server: whether it succeeded, and the server's
 * count of changed items.
 */
public interface StatusCallback<T> {
    void onResult(T result, int count);
}
