// Stand-in for Twitter Kit's AccountService (twitter-core, which no registry serves): the account of
// the logged-in user (TwitterCore answers it from the active session).
package com.twitter.sdk.android.core.services;

import com.twitter.sdk.android.core.models.User;

import retrofit2.Call;

public interface AccountService {
    Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail);
}
