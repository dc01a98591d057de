/*
 * Opens the bus line, departure time and station list screens, and checks how many rows load, how
 * the search box narrows them, and which screen and extras a row tap starts. started builds any
 * ListActivity with extras given as key and value pairs and waits for its adapter. tapLine clicks
 * a row, then optionally a direction button in the dialog that opens, and returns the intent the
 * screen tried to start. texts joins one view's text over all rows. The Time, TimeOne and Stations
 * tests start with the same extras the line screens were shown to send.
 */
package com.evnetra.mohammad.evnetra;

import static com.evnetra.mohammad.evnetra.Screens.classOf;
import static com.evnetra.mohammad.evnetra.Screens.dialogText;
import static com.evnetra.mohammad.evnetra.Screens.idleUntil;
import static com.evnetra.mohammad.evnetra.Screens.refreshWhileShown;
import static com.evnetra.mohammad.evnetra.Screens.row;
import static com.evnetra.mohammad.evnetra.Screens.settle;
import static com.evnetra.mohammad.evnetra.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Bus lines, departure times and stations, loaded from the backend stand-in (stubs/). */
@RunWith(RobolectricTestRunner.class)
public class LinesTest {

    /**
     * Extras are read in pairs, key then value: ("loc","1","Rev","0") puts loc=1 and Rev=0; an odd
     * count throws ArrayIndexOutOfBoundsException on the last key.
     */
    static <T extends ListActivity> T started(Class<T> screen, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Right after setup the adapter can still be null, so each test waits here and can read
        // rows at once.
        idleUntil(() -> activity.getListAdapter() != null);
        return activity;
    }

    /**
     * A null direction means no dialog is expected and the row tap alone starts the next screen,
     * as one-way lines do; the result is null if nothing was started.
     */
    static Intent tapLine(ListActivity screen, int position, Integer direction) {
        row(screen.getListView(), position).performClick();
        if (direction != null) {
            ShadowDialog.getLatestDialog().findViewById(direction).performClick();
        }
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Each row is built with a null convertView, so none is reused; three rows give
     * "06:00,06:30,07:00", and an empty adapter gives an empty string.
     */
    static String texts(ListAdapter adapter, ViewGroup parent, int id) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.append(i == 0 ? "" : ",").append(text(adapter.getView(i, null, parent), id));
        }
        return shown.toString();
    }

    /**
     * Four lines load, the banner reads connected and the loading view is gone; a two-way line
     * asks for a direction, and the button chosen picks TimeOne or Time and sets Rev.
     */
    @Test
    public void locationLoadsLinesFiltersByPathAndAsksTheDirectionOfTwoWayLines() {
        Location location = started(Location.class);
        assertEquals(4, location.getListAdapter().getCount());
        assertEquals("تم الإتصال", text(location.getWindow().getDecorView(), R.id.connectednetowrk));
        assertEquals(View.GONE, location.findViewById(R.id.loding).getVisibility());

        EditText search = location.findViewById(R.id.editText1search);
        search.setText("جبل المكبر");
        assertEquals(1, location.getListAdapter().getCount());
        Intent intent = tapLine(location, 0, R.id.selone);
        assertEquals(TimeOne.class, classOf(intent));
        assertEquals("2", intent.getStringExtra("loc"));
        assertEquals("باب العامود - جبل المكبر", intent.getStringExtra("Name"));
        assertEquals("باب العامود", intent.getStringExtra("from"));
        assertEquals("جبل المكبر", intent.getStringExtra("to"));
        assertEquals("1", intent.getStringExtra("Rev"));

        search.setText("");
        intent = tapLine(location, 0, R.id.seltwo);
        assertEquals(Time.class, classOf(intent));
        assertEquals("1", intent.getStringExtra("loc"));
        assertEquals("0", intent.getStringExtra("Rev"));

        // A refresh while the screen is shown must leave the same four rows.
        refreshWhileShown(location);
        assertEquals(4, location.getListAdapter().getCount());
    }

    /**
     * Rows 2 and 3 are one-way lines: the tap starts a screen with no dialog, Time with Rev "0"
     * for row 2 and TimeOne for row 3.
     */
    @Test
    public void oneWayLinesStartTheirTimesWithoutAsking() {
        Location location = started(Location.class);
        Intent intent = tapLine(location, 2, null);
        assertEquals(Time.class, classOf(intent));
        assertEquals("3", intent.getStringExtra("loc"));
        assertEquals("0", intent.getStringExtra("Rev"));
        assertEquals(TimeOne.class, classOf(tapLine(location, 3, null)));
    }

    /**
     * The title is built from the from and to extras, and the first load lists three times for the
     * default spinner choice.
     */
    @Test
    public void timeSendsTheSpinnerIndexAsTypeAndShowsTheDirection() {
        Time time = started(Time.class, "loc", "1", "Name", "باب العامود - رام الله",
                "from", "باب العامود", "to", "رام الله", "Rev", "1");
        assertEquals("مواعيد الإنطلاق من باب العامود إلى رام الله", text(time.getWindow().getDecorView(), R.id.textView1));
        assertEquals("06:00,06:30,07:00", texts(time.getListAdapter(), time.getListView(), R.id.NameTxt));

        // The user picks Friday, then the third day type before the first answer comes: the spinner
        // calls its listener once for each choice, and only the last one is listed.
        Spinner spinner = time.findViewById(R.id.spinner);
        // The listener is called directly, as the spinner does for each choice, so two loads are
        // in flight and the second must end up listed.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 1, 1);
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 2, 2);
        idleUntil(() -> time.getListAdapter() != null);
        // settle runs before the check so a late answer to the first choice would already have
        // replaced the rows if it could.
        settle();
        assertEquals("07:30", texts(time.getListAdapter(), time.getListView(), R.id.NameTxt));
    }

    /**
     * With Rev "0" the title reads from the to extra back to the from extra, and the way back
     * lists a single time.
     */
    @Test
    public void timeOneAsksForTypeZeroInTheWayBack() {
        TimeOne time = started(TimeOne.class, "loc", "2", "Name", "باب العامود - جبل المكبر",
                "from", "باب العامود", "to", "جبل المكبر", "Rev", "0");
        assertEquals("مواعيد الإنطلاق من جبل المكبر إلى باب العامود", text(time.getWindow().getDecorView(), R.id.textView1));
        assertEquals("06:50", texts(time.getListAdapter(), time.getListView(), R.id.NameTxt));
    }

    /**
     * Path lists four lines, its search finds stations by name on any line, and a row tap with a
     * direction opens Stations.
     */
    @Test
    public void pathSearchesStationsAndOpensTheStationsOfALine() {
        Path path = started(Path.class);
        assertEquals(4, path.getListAdapter().getCount());

        EditText search = path.findViewById(R.id.editText1search);
        // The text is set again on each poll because the station data may not be loaded the first
        // time; the filter reruns until rows appear.
        idleUntil(() -> {
            search.setText("راس العمود");
            return path.getListAdapter().getCount() > 0;
        });
        assertEquals("راس العمود,راس العمود", texts(path.getListAdapter(), path.getListView(), R.id.NameTxt));
        assertEquals("رقم الخط : 3", text(row(path.getListView(), 1), R.id.DescritonTxt));
        row(path.getListView(), 1).performClick();
        assertEquals("راس العمود", dialogText(R.id.station));

        search.setText("");
        // Row 0 with the first direction opens Stations with loc, Rev "1", froms and to, while row
        // 3 is one-way and gives Rev "0" with no dialog.
        Intent intent = tapLine(path, 0, R.id.selone);
        assertEquals(Stations.class, classOf(intent));
        assertEquals("1", intent.getStringExtra("loc"));
        assertEquals("1", intent.getStringExtra("Rev"));
        assertEquals("باب العامود", intent.getStringExtra("froms"));
        assertEquals("رام الله", intent.getStringExtra("to"));
        assertEquals("0", tapLine(path, 3, null).getStringExtra("Rev"));
    }

    /**
     * With Rev "0" the title and list run from the to extra back to froms; a row tap only opens a
     * dialog and starts no screen.
     */
    @Test
    public void stationsShowsTheLineStationsForTheDirection() {
        Stations stations = started(Stations.class, "loc", "1", "Rev", "0", "to", "رام الله", "froms", "باب العامود");
        assertEquals("من رام الله إلى باب العامود", text(stations.getWindow().getDecorView(), R.id.textView1));
        assertEquals("دوار المنارة,قلنديا,بيت حنينا,شارع نابلس,باب العامود",
                texts(stations.getListAdapter(), stations.getListView(), R.id.NameTxt));
        row(stations.getListView(), 1).performClick();
        // Row 1 shows station number 2, then a line holding a space, then the name.
        assertEquals("رقم المحطة : 2\n \nقلنديا", dialogText(R.id.station));
        assertNull(shadowOf(stations).getNextStartedActivity());

        refreshWhileShown(stations);
        assertEquals(5, stations.getListAdapter().getCount());
    }
}
