/*
 * Inflates the setup layout through the data-binding utility under the app theme, then checks the
 * binding it returns: its generated class, three view fields, an untagged root, and a root that
 * maps back to the same binding.
 */
package com.selsabex.treeapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import org.robolectric.RuntimeEnvironment;

import com.selsabex.treeapp.databinding.ActivitySetupBinding;
import com.selsabex.treeapp.databinding.ActivitySetupBindingImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {
    @Test
    public void dataBindingUtilGivesTheSetupBindingWithItsViews() {
        // Wraps the application context in AppTheme so the layout inflates with the app's theme.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // With no parent and no attaching, the root stays detached.
        ActivitySetupBinding binding = DataBindingUtil.inflate(inflater, R.layout.activity_setup, null, false);

        assertTrue(binding instanceof ActivitySetupBindingImpl);
        assertNotNull(binding.btnLogin);
        assertNotNull(binding.btnSignUp);
        assertNotNull(binding.rvSetBg);
        assertNull(binding.getRoot().getTag());
        // getBinding looks up the binding recorded on the root, so the same instance must come
        // back.
        assertSame(binding, DataBindingUtil.getBinding(binding.getRoot()));
    }
}
