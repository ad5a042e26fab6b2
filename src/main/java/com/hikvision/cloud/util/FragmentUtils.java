/*
 * Shows a fragment in a container with one committed transaction: a fragment not yet added is
 * added to the container, and one already added is shown again.
 */
package com.hikvision.cloud.util;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentUtils {

    /** Puts the fragment in the container (added once, then shown). */
    public static void showFragment(FragmentManager manager, Fragment fragment, @IdRes int containerId) {
        if (fragment.isAdded()) {
            manager.beginTransaction().show(fragment).commit();
        } else {
            manager.beginTransaction().add(containerId, fragment).commit();
        }
    }
}
