// Stand-in for Twitter Kit's TwitterCore (twitter-core, which no registry serves): a plain stand-in
// for the Twitter login service. It keeps the session that TwitterLoginButton made from the login
// result, and its account service answers verifyCredentials with that session's user.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.services.AccountService;

import java.io.IOException;

import retrofit2.mock.Calls;

public class TwitterCore {
    private static TwitterCore instance;
    private final SessionManager sessionManager = new SessionManager();

    public static synchronized TwitterCore getInstance() {
        if (instance == null) {
            instance = new TwitterCore();
        }
        return instance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public ApiClient getApiClient() {
        return new ApiClient();
    }

    public static class SessionManager {
        private TwitterSession activeSession;

        public TwitterSession getActiveSession() {
            return activeSession;
        }

        public void setActiveSession(TwitterSession session) {
            activeSession = session;
        }
    }

    public class ApiClient {
        /**
         * The account of the active session; without one the call fails as an unauthorized call
         * would.
         */
        public AccountService getAccountService() {
            return (includeEntities, skipStatus, includeEmail) -> {
                TwitterSession session = sessionManager.getActiveSession();
                if (session == null) {
                    return Calls.failure(new IOException("no active Twitter session"));
                }
                return Calls.response(session.user);
            };
        }
    }
}
