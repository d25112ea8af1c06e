// Stand-in for Twitter Kit's User model (twitter-core, which no registry serves): the account fields
// the app reads, taken from the login result (see TwitterLoginButton).
package com.twitter.sdk.android.core.models;

public class User {
    public final String name;
    public final String email;
    public final String profileImageUrl;

    public User(String name, String email, String profileImageUrl) {
        this.name = name;
        this.email = email;
        this.profileImageUrl = profileImageUrl;
    }
}
