/*
 * Takes each layout field name from R.layout and turns it into a binding class name in each of the
 * two packages. Where such a class loads, its static inflate is called through reflection into a
 * throwaway FrameLayout. Errors raised inside inflate are collected, not thrown, so one run
 * reports every broken layout, and the test then requires no failures and at least one inflation.
 */
package cn.valririo.myshopv3.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.valririo.myshopv3.R;

/**
 * Inflates every view binding through its own inflate(), so a layout that lacks a bound id or
 * gives it another view type fails.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingsInflateTest {
    private static final String[] PACKAGES = {
            "cn.valririo.myshopv3.databinding", "com.brirolin.feature.device.binding.databinding"};

    @Test
    public void everyBindingInflatesItsLayout() throws Exception {
        ContextThemeWrapper context =
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        // Only the field names are used; each one names a layout resource.
        for (Field layout : R.layout.class.getFields()) {
            for (String pkg : PACKAGES) {
                Class<?> binding = loadable(pkg + "." + bindingName(layout.getName()));
                if (binding == null) {
                    continue;
                }
                // A new parent for each binding, so the two-argument form, which attaches its
                // views, cannot leave views from one layout in the next.
                FrameLayout parent = new FrameLayout(context);
                try {
                    try {
                        binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                                .invoke(null, inflater, parent, false);
                    } catch (NoSuchMethodException mergeLayout) {
                        binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class)
                                .invoke(null, inflater, parent);
                    }
                    inflated++;
                } catch (InvocationTargetException e) {
                    failures.add(layout.getName() + ": " + e.getCause());
                }
            }
        }
        // The joined failure lines are the assertion message, so all broken layouts appear
        // together.
        assertEquals(String.join("\n", failures), 0, failures.size());
        // Guards against a run in which no binding class was found at all, which would otherwise
        // pass with zero failures.
        assertTrue(inflated > 0);
    }

    /** The binding class, or null when the package has none for that layout. */
    private static Class<?> loadable(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException none) {
            return null;
        }
    }

    /**
     * Splits on underscores, capitalises each non-empty part and appends Binding. For example,
     * activity_play_back becomes ActivityPlayBackBinding. Empty parts from doubled or edge
     * underscores are skipped.
     */
    private static String bindingName(String layout) {
        StringBuilder name = new StringBuilder();
        for (String part : layout.split("_")) {
            if (!part.isEmpty()) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return name.append("Binding").toString();
    }
}
