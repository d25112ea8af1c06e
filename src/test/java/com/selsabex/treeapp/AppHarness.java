package com.selsabex.treeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.EditText;

import com.selsabex.treeapp.activity.MainActivity;
import com.selsabex.treeapp.activity.newAuth.NewLoginActivity;
import com.selsabex.treeapp.utils.GlobalState;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import backend.Store;

/**
 * What the job tests share: the backend stand-in started in-process on a free port with the setting
 * treeapp.server pointing at it, the main looper run while the app waits for it, and the activities
 * the app starts, started in turn as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected Backend backend;
    protected Store store;

    @Before
    public void startBackend() {
        backend = Backend.start(0);
        store = backend.store();
        System.setProperty("treeapp.server", backend.url());
        // The system installs the manifest's content providers when the app starts; Robolectric
        // leaves that to the test. Picasso's provider hands Picasso.get() its context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // As on a device, a spinner reports a selection once it is laid out, with the row's view
        // (by default Robolectric reports setSelection at once, with no view).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("treeapp.server");
        // The app's two shared players are static, so they outlive a test; the next test's app
        // finds them new and idle, as a fresh process does (logout even drops the feed's).
        GlobalState.FeedFragmentMediaPlayer = new MediaPlayer();
        GlobalState.FeedActivityMediaPlayer = new MediaPlayer();
    }

    /** Runs the main looper, where the app's network answers arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the app to start an activity, checks that it is the expected one and starts it. */
    protected static <T extends Activity> T next(Class<T> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in with email and password through the app's own login screen; returns the MainActivity it opens. */
    protected static MainActivity logIn(String email, String password) {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.<EditText>findViewById(R.id.et_email).setText(email);
        login.<EditText>findViewById(R.id.et_password).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return next(MainActivity.class);
    }
}
