// Stand-in for Twitter Kit's TwitterSession (twitter-core, which no registry serves): the token and
// the account of one login, made by TwitterLoginButton from the login result.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;

public class TwitterSession {
    private final TwitterAuthToken authToken;
    final User user;

    public TwitterSession(TwitterAuthToken authToken, User user) {
        this.authToken = authToken;
        this.user = user;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }
}
