package com.selsabex.treeapp.fragment.oldFragments.socialFolder;

/**
 * Callback that the social list fragments call after a follow change, done or failed, or when a
 * cached profile count is null.
 */
public interface ChangeValues {
    void  values();
}
