/*
 * Base activity whose subclasses fill in abstract hooks. onCreate calls the subclass's
 * setContentView() before it reads the support action bar, then shows Up only when both
 * isToolbarEnabled() and isParentReachable() hold. ParentHelper lets a subclass answer
 * isParentReachable() from getParentClassNamesArray() by trying to load each listed class. Tapping
 * Up finishes the activity instead of starting the parent anew.
 */
package com.myapp.Sunsets.Wallpapers;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's activities: sets the subclass's content view, and the action bar with its
 * title and Up.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    /**
     * Tells whether an activity has a parent to go Up to.
     */
    public static class ParentHelper {
        /**
         * True when the activity's parent class names hold a class, other than the activity's
         * own, that loads.
         */
        public boolean isParentReachable(AndromoActivity activity, String bucket) {
            for (String className : activity.getParentClassNamesArray()) {
                // Skipping the activity's own class means an activity that lists itself as a
                // parent never counts as reachable.
                if (!className.equals(activity.getClass().getName())) {
                    try {
                        // Only loads the class by name and starts nothing, so any listed name that
                        // exists in the app's classes counts. The first name that loads ends the
                        // search.
                        Class.forName(className);
                        return true;
                    } catch (ClassNotFoundException e) {
                        // not in this app
                    }
                }
            }
            // An empty array, or one holding only the activity's own name or names that fail to
            // load, gives false.
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass sets its layout before the action bar is read.
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        // A null bar leaves Up off instead of failing.
        if (isToolbarEnabled() && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the action bar gives its Up button.
        if (item.getItemId() == android.R.id.home) {
            // The parent started this activity, so finishing returns to it.
            finish();
            return true;
        }
        // Any other item is left to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing in this class. Subclasses may override it.
     */
    public void onDelayedAdLoad() {
    }

    /**
     * Sets the title from a string resource. Without an action bar the call has no effect.
     */
    protected void setToolbarTitle(int titleId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleId);
        }
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    /**
     * Public so that ParentHelper can read it. Each entry is passed to Class.forName, so entries
     * must be fully qualified class names.
     */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();
}
