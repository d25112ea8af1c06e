// Stand-in for Google sign-in's client (play-services-auth; the service needs Google Play services
// on a device): a plain stand-in. getSignInIntent is the request for an account (action
// ACTION_SIGN_IN, with the options asked for as extras "requestEmail" and "serverClientId"); see
// GoogleSignIn for the result.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .putExtra("requestEmail", options.requestEmail)
                .putExtra("serverClientId", options.serverClientId);
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastSignedInAccount = null;
        return Tasks.forResult(null);
    }
}
