// Stand-in for Google sign-in (play-services-auth; the service needs Google Play services on a
// device): a plain stand-in. The sign-in intent of GoogleSignInClient asks for an account; the
// account comes back in the result intent as the account picker would return it, under the extras
// "email" and "idToken". A result without "email" is a cancelled sign-in. Task, Tasks and
// ApiException are the served play-services-tasks and play-services-basement classes.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** The account of the last successful sign-in, until signOut. */
    static GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("email") == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        lastSignedInAccount = new GoogleSignInAccount(data.getStringExtra("email"), data.getStringExtra("idToken"));
        return Tasks.forResult(lastSignedInAccount);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }
}
