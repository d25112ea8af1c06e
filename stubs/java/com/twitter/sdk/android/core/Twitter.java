// Stand-in for Twitter Kit (twitter-core, which no registry serves): a plain stand-in for the Twitter
// login service. initialize makes the one TwitterCore that holds the session of the login.
package com.twitter.sdk.android.core;

import android.content.Context;

public class Twitter {

    public static void initialize(Context context) {
        TwitterCore.getInstance();
    }
}
