package com.ixtalor.sdk.core.callback;

/**
 * Callbacks of the channel SDK's stores.
 */
public interface Callback {
    interface Callable<T> {
        void call(T result);
    }
}
