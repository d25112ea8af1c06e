// Stand-in for Twitter Kit's TwitterLoginButton (twitter-core, which no registry serves): a plain
// stand-in for the Twitter login service. A click asks for the login with startActivityForResult
// (action ACTION_LOGIN, request code REQUEST_CODE), as the real button hands over to the Twitter
// app; the activity hands the result back through onActivityResult. A RESULT_OK result carries the
// account under the extras "token", "name", "email" and "profileImageUrl": the session (and the user
// that the account service's verifyCredentials returns) is made from them. Any other result is a
// failure.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.Button;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.User;

public class TwitterLoginButton extends Button {
    public static final String ACTION_LOGIN = "com.twitter.sdk.android.LOGIN";
    public static final int REQUEST_CODE = 1001;
    private Callback<TwitterSession> callback;

    public TwitterLoginButton(Context context) {
        this(context, null);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public TwitterLoginButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(v -> {
            Context c = getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            ((Activity) c).startActivityForResult(new Intent(ACTION_LOGIN), REQUEST_CODE);
        });
    }

    public void setCallback(Callback<TwitterSession> callback) {
        this.callback = callback;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("token") != null) {
            TwitterSession session = new TwitterSession(new TwitterAuthToken(data.getStringExtra("token")),
                    new User(data.getStringExtra("name"), data.getStringExtra("email"), data.getStringExtra("profileImageUrl")));
            TwitterCore.getInstance().getSessionManager().setActiveSession(session);
            callback.success(new Result<>(session));
        } else {
            callback.failure(new TwitterException("Twitter login was cancelled or failed"));
        }
    }
}
