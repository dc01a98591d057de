package com.evnetra.mohammad.evnetra;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher would, under Robolectric, and prints what the home screen shows.
 * Not part of the test run: README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        // The activity that the manifest names as the launcher's, started with the launcher's intent.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evnetra.mohammad.evnetra");
        Activity home = Robolectric.buildActivity(Screens.classOf(launcher).asSubclass(Activity.class), launcher).setup().get();
        GridView grid = home.findViewById(R.id.grid);
        System.out.println("Home screen (" + home.getPackageManager().getApplicationLabel(home.getApplicationInfo()) + "):");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            System.out.println("  " + Screens.text(Screens.row(grid, i), R.id.NameTxt));
        }
    }
}
