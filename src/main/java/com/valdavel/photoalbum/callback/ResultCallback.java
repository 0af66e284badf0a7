package com.valdavel.photoalbum.callback;

/**
 * The result of an album server change (delete, restore): whether it succeeded, and how many
 * items the server changed.
 */
public interface ResultCallback<T> {
    void onResult(T result, int count);
}
