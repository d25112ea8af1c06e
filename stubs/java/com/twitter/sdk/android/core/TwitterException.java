// Stand-in for Twitter Kit's TwitterException (twitter-core, which no registry serves): why a login
// failed.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
