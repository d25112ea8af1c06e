// Stand-in for Twitter Kit's Result (twitter-core, which no registry serves): what a successful
// login hands to the callback.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
