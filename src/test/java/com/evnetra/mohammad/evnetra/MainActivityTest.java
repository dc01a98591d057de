/*
 * Tests the home screen: the ten-entry grid that is filled on first start, the tiles and drawer
 * items that each start one screen, the exit button that finishes and ends the process, and the
 * image that opens the drawer. Each tap is checked against the class nextStarted reports for the
 * next started activity.
 */
package com.evnetra.mohammad.evnetra;

import static com.evnetra.mohammad.evnetra.Screens.nextStarted;
import static com.evnetra.mohammad.evnetra.Screens.row;
import static com.evnetra.mohammad.evnetra.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstStartSeedsTheMenuAndTheGridOpensEachLink() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.grid);
        assertEquals(10, grid.getAdapter().getCount());

        String[] names = {"أحوال الطرق", "مواعيد الباصات", "تكاسي", "محطات فرعية", "مفقودات", "شكاوي",
                "إعلانات", "شركة الباصات", "عن التطبيق", "من نحن"};
        Class<?>[] screens = {Crisis.class, Location.class, Taxi.class, Path.class, Lost.class,
                Complaint.class, News.class, Phone.class, About.class, Connect.class};
        // names and screens are parallel: index i gives grid entry i's label and the screen it
        // opens, and each entry must also carry an image.
        for (int i = 0; i < 10; i++) {
            View entry = row(grid, i);
            assertEquals(names[i], text(entry, R.id.NameTxt));
            assertNotNull(((ImageView) entry.findViewById(R.id.imageView2)).getDrawable());
            entry.performClick();
            assertEquals(screens[i], nextStarted(home));
        }
    }

    @Test
    public void tilesAndDrawerItemsOpenTheirScreens() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tiles and screens are parallel; the ButtonLocation tile opens Bus, not Location.
        int[] tiles = {R.id.ButtonLocation, R.id.Buttonabout, R.id.Connect, R.id.com, R.id.crisis, R.id.Taxi, R.id.Lost};
        Class<?>[] screens = {Bus.class, About.class, Connect.class, Complaint.class, Crisis.class, Taxi.class, Lost.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            assertEquals(screens[i], nextStarted(home));
        }
    }

    @Test
    public void exitFinishesAndEndsTheProcess() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        SecurityManager before = System.getSecurityManager();
        // System.exit would end the JVM running the tests, so this manager throws from checkExit
        // instead; checkPermission allows everything, so the finally block can restore the old
        // manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        Throwable thrown = null;
        try {
            home.findViewById(R.id.Exit).performClick();
        } catch (RuntimeException e) {
            thrown = e;
        } finally {
            System.setSecurityManager(before);
        }
        // The SecurityException may reach the test as the cause of another exception raised by the
        // click, so the chain is walked down to it; if no exception came, thrown stays null and
        // getMessage fails with NullPointerException.
        while (thrown != null && !(thrown instanceof SecurityException)) {
            thrown = thrown.getCause();
        }
        // The exit must use status 0, and the activity must have been finished before it.
        assertEquals("exit 0", thrown.getMessage());
        assertTrue(home.isFinishing());
    }

    @Test
    public void imagOpensTheDrawer() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        View menu = home.findViewById(R.id.mlinearLayout);
        home.findViewById(R.id.Imag).performClick();
        // The drawer opens by animation, so the loop advances 16 ms of looper time and calls
        // computeScroll each step, at most 100 steps, or 1600 ms, until it is open.
        for (int i = 0; i < 100 && !drawer.isDrawerOpen(menu); i++) {
            Screens.idleFor(16);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(menu));
    }
}
