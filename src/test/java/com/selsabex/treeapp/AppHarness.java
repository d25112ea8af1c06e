package com.selsabex.treeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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
        // Material's snackbar queue is static too. A snackbar still up when a test ends never
        // times out (the looper is cleared), so the next test's first one would wait behind it.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(AppHarness.class.getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
    }

    /** Runs the main looper, where the app's network answers arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 45_000;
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

    /** Waits for the app to start an activity and checks that it is the expected one; returns its intent, not started. */
    protected static Intent started(Class<? extends Activity> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the app to start an activity, checks that it is the expected one and starts it; returns its controller. */
    protected static <T extends Activity> ActivityController<T> nextController(Class<T> type) {
        return Robolectric.buildActivity(type, started(type)).setup();
    }

    /** Waits for the app to start an activity, checks that it is the expected one and starts it. */
    protected static <T extends Activity> T next(Class<T> type) {
        return nextController(type).get();
    }

    /** The system bringing a screen back to the front when the one opened over it has closed. */
    protected static void back(Activity activity) {
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(activity), "controller");
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in with email and password through the app's own login screen; returns the MainActivity it opens. */
    protected static MainActivity logIn(String email, String password) {
        NewLoginActivity login = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        login.<EditText>findViewById(R.id.et_email).setText(email);
        login.<EditText>findViewById(R.id.et_password).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return next(MainActivity.class);
    }

    /** A finished account with a profile picture (the app's image loader takes no empty path). */
    protected Store.User person(String name, String username) {
        Store.User u = store.createUser(username + "@example.org", "secret1", name, username);
        synchronized (store) {
            u.image = store.loginBackground;
        }
        return u;
    }

    /** Taps a bottom tab of MainActivity and runs what the tap posted. */
    protected static void tab(MainActivity main, int item) {
        main.findViewById(R.id.bottom_navigation_view).findViewById(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the mega menu and taps the entry with this label. */
    protected static void megaMenu(MainActivity main, String label) {
        tab(main, R.id.menu_mega_menu);
        megaEntry(main, label);
    }

    /** Taps the mega menu entry with this label, once the menu has laid out its eight entries. */
    protected static void megaEntry(MainActivity main, String label) {
        RecyclerView grid = main.findViewById(R.id.rv_more);
        waitFor(() -> grid.getChildCount() == 8);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (label.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no mega menu entry " + label);
    }

    /** MainActivity's fragment of this type. */
    protected static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Opens the toolbar's profile menu, checks that it shows, and taps an item of it. */
    protected static void profileMenu(Activity activity, int item) {
        activity.findViewById(R.id.tb_profile).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(menu).isShowing());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /**
     * Answers the gallery picker the app opened, as the system would, with picked: a content Uri
     * that reads bytes. Where the pick starts an upload, waits for the upload's loader to close:
     * the backend may hold the file before its answer reaches the screen.
     */
    protected static void answerPicker(Activity activity, Uri picked, byte[] bytes) {
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(bytes));
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        Dialog loader = ShadowDialog.getLatestDialog();
        if (loader != before) {
            waitFor(() -> !loader.isShowing());
        }
    }

    /**
     * Answers the camera app the app opened, as one does when no output file is asked for: the
     * photo as a small Bitmap in the "data" extra, no Uri. Waits for an upload's loader as
     * answerPicker does.
     */
    protected static void answerCamera(Activity activity) {
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        Dialog loader = ShadowDialog.getLatestDialog();
        if (loader != before) {
            waitFor(() -> !loader.isShowing());
        }
    }

    /** The message of the latest dialog while it shows, or null. */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView message = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** The first shown view under root whose text is exactly text, or null. */
    protected static TextView findShown(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findShown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Waits until the message has left the screen. Material queues a snackbar asked for while
     * another is up and holds the queued one only weakly, so a garbage collection in between can
     * drop it: a test lets one message go before it causes the next.
     */
    protected static void waitUntilGone(Activity activity, String text) {
        waitFor(() -> !shows(activity, text));
    }

    /** Whether the activity shows a view whose text is exactly text. */
    protected static boolean shows(Activity activity, String text) {
        return findShown(activity.getWindow().getDecorView(), text) != null;
    }

    /** Taps the shown view whose text is exactly text (the bars' buttons have no ids) and runs what the tap posted. */
    protected static void tap(Activity activity, String text) {
        View v = findShown(activity.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the TextView with this id under root. */
    protected static String text(View root, int id) {
        TextView view = root.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }

    /** The text of the TextView with this id in the activity's window. */
    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The list's number of rows (0 without an adapter). */
    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Waits for a row of the list that matches, and returns it. */
    protected static View row(RecyclerView list, Predicate<View> matches) {
        View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (matches.test(list.getChildAt(i))) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The list's row at a position, scrolled to and bound. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
