/*
 * Sets the app style on an activity and walks its content view tree to give each TextView the
 * shared typeface from Fonts.
 */
package com.fensalia.makeme.media;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fensalia.makeme.R;

/**
 * Gives the activities the app's theme and font.
 */
public class ActivityThemes {

    public static void applyTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }

    public static void applyThemeToViews(Activity activity) {
        // Skipped while no typeface is loaded, leaving the default fonts.
        if (Fonts.typeface != null)
            applyFont(activity.findViewById(android.R.id.content));
    }

    private static void applyFont(View view) {
        // TextView subclasses such as Button also match; recursion descends only into view groups.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(Fonts.typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                applyFont(group.getChildAt(i));
        }
    }
}
