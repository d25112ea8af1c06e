// Stand-in for Twitter Kit's TwitterAuthToken (twitter-core, which no registry serves): the token of
// a login.
package com.twitter.sdk.android.core;

public class TwitterAuthToken {
    public final String token;

    public TwitterAuthToken(String token) {
        this.token = token;
    }
}
