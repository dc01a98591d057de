/*
 * Starts the tile-only screens, taps each tile and checks which screen it starts, and checks that
 * back finishes the screen. About has no tiles and only needs to show some content.
 */
package com.evnetra.mohammad.evnetra;

import static com.evnetra.mohammad.evnetra.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens made of tiles only: Bus, Information, Connect and About. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

    @Test
    public void busTilesOpenTheirScreens() {
        Bus bus = Robolectric.buildActivity(Bus.class).setup().get();
        // tiles and screens are parallel, index by index; back is tapped last because it finishes
        // the screen instead of starting one.
        int[] tiles = {R.id.adv, R.id.Buttonabout, R.id.Connect, R.id.Loc, R.id.Stat, R.id.inf, R.id.com};
        Class<?>[] screens = {News.class, About.class, Connect.class, Location.class, Path.class, Information.class, Complaint.class};
        for (int i = 0; i < tiles.length; i++) {
            bus.findViewById(tiles[i]).performClick();
            assertEquals(screens[i], nextStarted(bus));
        }
        bus.findViewById(R.id.back).performClick();
        assertTrue(bus.isFinishing());
    }

    @Test
    public void informationConnectAndAboutOpenAndTheirTilesWork() {
        Information information = Robolectric.buildActivity(Information.class).setup().get();
        information.findViewById(R.id.Buttonabout).performClick();
        assertEquals(About.class, nextStarted(information));
        information.findViewById(R.id.Connect).performClick();
        assertEquals(Connect.class, nextStarted(information));
        information.findViewById(R.id.back).performClick();
        assertTrue(information.isFinishing());

        Connect connect = Robolectric.buildActivity(Connect.class).setup().get();
        connect.findViewById(R.id.about).performClick();
        assertEquals(About.class, nextStarted(connect));
        connect.findViewById(R.id.back).performClick();
        assertTrue(connect.isFinishing());

        Activity about = Robolectric.buildActivity(About.class).setup().get();
        // The only check for About is that its layout put at least one view under the content
        // root.
        assertTrue(((ViewGroup) about.findViewById(android.R.id.content)).getChildCount() > 0);
    }
}
