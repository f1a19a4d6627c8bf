/*
 * Checks that every app layout inflates and that every generated binding class of the sdk module
 * inflates its own layout. Both tests collect failures instead of stopping at the first, so one
 * run reports every broken layout. Layouts are inflated inside a FragmentActivity with
 * XKDefaultTheme so theme attributes resolve. The binding test looks binding classes up by name
 * from the sdk's layout fields, calls their static inflate reflectively, and compares the count
 * with the number of files in the sdk's databinding source folder.
 */
package com.melmefen.xkchrome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Every layout of src/main/res inflates, and every sdk binding class binds its own layout.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflateTest {
    /**
     * Shared by the binding test; the layout test makes one inflater per layout instead.
     */
    private LayoutInflater inflater;
    private FrameLayout parent;

    @Before
    public void setUp() {
        inflater = newInflater();
        // A parent is passed to inflate so layout params from the root element are applied.
        parent = new FrameLayout(inflater.getContext());
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        // R.layout also lists layouts from libraries; only those with a file in
        // src/main/res/layout are tried.
        for (Field field : R.layout.class.getFields()) {
            // The path is relative to the working directory; if it did not resolve, every layout
            // would be skipped, which the inflated > 0 check below catches.
            if (!new File("src/main/res/layout/" + field.getName() + ".xml").exists()) continue;
            try {
                // An activity each: the map layouts hold a fragment with the same id.
                LayoutInflater own = newInflater();
                assertNotNull(own.inflate(field.getInt(null), new FrameLayout(own.getContext()), true));
                inflated++;
            } catch (RuntimeException e) {
                // Only runtime failures are caught and listed; the message names the layout and
                // the exception.
                failures.add(field.getName() + ": " + e);
            }
        }
        assertEquals(failures.toString(), 0, failures.size());
        assertTrue(inflated > 0);
    }

    @Test
    public void everySdkBindingBindsItsLayout() throws Exception {
        List<String> failures = new ArrayList<>();
        int bound = 0;
        // Each layout name is turned into a binding class name; layouts with no such class are
        // passed over.
        for (Field field : com.melmefen.xkchrome.sdk.R.layout.class.getFields()) {
            Class<?> binding;
            try {
                binding = Class.forName("com.melmefen.xkchrome.sdk.databinding." + bindingName(field.getName()));
            } catch (ClassNotFoundException e) {
                continue; // a layout with no binding class
            }
            try {
                View root = bind(binding).getRoot();
                assertNotNull(root);
                bound++;
            } catch (InvocationTargetException e) {
                // Reflection wraps the failure from inflate, so its cause is what gets reported.
                failures.add(field.getName() + ": " + e.getCause());
            }
        }
        assertEquals(failures.toString(), 0, failures.size());
        // Each binding class of the sdk found its layout.
        assertEquals(new File("src/main/java/com/melmefen/xkchrome/sdk/databinding").list().length, bound);
    }

    /**
     * A new set-up FragmentActivity with the app theme backs each inflater.
     */
    private static LayoutInflater newInflater() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.XKDefaultTheme);
        return LayoutInflater.from(activity);
    }

    /**
     * Calls the binding's static inflate, taking the overload with a parent: two arguments
     * (inflater, parent) or three with attach false; the one-argument overload is skipped.
     */
    private ViewBinding bind(Class<?> binding) throws Exception {
        for (Method method : binding.getMethods()) {
            if (!method.getName().equals("inflate")) continue;
            Class<?>[] types = method.getParameterTypes();
            if (types.length == 2) return (ViewBinding) method.invoke(null, inflater, parent);
            if (types.length == 3) return (ViewBinding) method.invoke(null, inflater, parent, false);
        }
        throw new AssertionError("no inflate method in " + binding);
    }

    /**
     * Joins the parts between underscores, each with a capital first letter, and appends Binding.
     * For example activity_main gives ActivityMainBinding; empty parts from a doubled underscore
     * are dropped.
     */
    private static String bindingName(String layout) {
        StringBuilder name = new StringBuilder();
        for (String part : layout.split("_")) {
            if (part.isEmpty()) continue;
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return name.append("Binding").toString();
    }
}
