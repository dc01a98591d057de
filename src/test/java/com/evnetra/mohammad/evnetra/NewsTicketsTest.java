/*
 * Tests the news and ticket lists, and what a network screen does offline, on a failed request or
 * on an answer of the wrong kind. It reads the banner's text and background colour, follows
 * loading dialogs through ShadowDialog, counts live Volley dispatcher threads, and checks that the
 * main looper has nothing left queued once a screen is destroyed. Some tests replace a screen's
 * request URL field before or after setup to force an error.
 */
package com.evnetra.mohammad.evnetra;

import static com.evnetra.mohammad.evnetra.LinesTest.started;
import static com.evnetra.mohammad.evnetra.Screens.dialogText;
import static com.evnetra.mohammad.evnetra.Screens.idleFor;
import static com.evnetra.mohammad.evnetra.Screens.idleUntil;
import static com.evnetra.mohammad.evnetra.Screens.row;
import static com.evnetra.mohammad.evnetra.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** News and tickets from the backend stand-in, and what a network screen does offline or on a bad answer. */
@RunWith(RobolectricTestRunner.class)
public class NewsTicketsTest {
    /**
     * Opaque red in ARGB, compared with the banner background; color assumes a ColorDrawable
     * background and throws ClassCastException otherwise.
     */
    static final int RED = 0xFFFF0008;

    static int color(TextView banner) {
        return ((ColorDrawable) banner.getBackground()).getColor();
    }

    @Test
    public void newsLoadsAndARowShowsTitleTextAndDate() {
        News news = started(News.class);
        assertTrue(news.getListAdapter().getCount() >= 2);
        View first = row(news.getListView(), 0);
        assertEquals("تغيير مسار خط 1", text(first, R.id.NameTxt));
        first.performClick();
        assertEquals("تغيير مسار خط 1", dialogText(R.id.tit));
        assertEquals("يمر خط 1 من شارع نابلس بسبب أعمال في الطريق\n2026/12/01", dialogText(R.id.des));

        // After a refresh the first row must still be the same news item.
        Screens.refreshWhileShown(news);
        assertEquals("تغيير مسار خط 1", text(row(news.getListView(), 0), R.id.NameTxt));
    }

    @Test
    public void ticketsShowTheLoadingDialogThenTheLineTicketsWithImages() {
        idleFor(3000);
        // Only create runs at first, so the loading dialog can be read and update tapped before
        // the screen is started and shown.
        ActivityController<Tickt> controller = Robolectric.buildActivity(Tickt.class, new Intent().putExtra("loc", "1")).create();
        Tickt tickets = controller.get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("يتم تحميل الصفحة الان", text(loading.getWindow().getDecorView(), R.id.station));

        // update while the first load is pending: its dialog gives way to the new one.
        tickets.findViewById(R.id.update).performClick();
        Dialog reloading = ShadowDialog.getLatestDialog();
        // The second load's dialog must replace the first one, which is closed rather than left
        // stacked under it.
        assertFalse(loading.isShowing());
        controller.start().resume().visible();
        idleUntil(() -> tickets.getListAdapter() != null);
        Screens.settle();
        // Once the list is set and work has settled, the reload dialog is closed too, and row 1 is
        // the student ticket with its image.
        assertFalse(reloading.isShowing());
        assertEquals(2, tickets.getListAdapter().getCount());
        View student = row(tickets.getListView(), 1);
        assertEquals("تذكرة طالب", text(student, R.id.Des));
        assertEquals("مخفضة", text(student, R.id.Cat));
        assertEquals("4 شيكل", text(student, R.id.Pri));
        assertNotNull(((ImageView) student.findViewById(R.id.img)).getDrawable());
    }

    @Test
    public void aTicketsErrorClosesTheLoadingDialogAndSaysSo() {
        ActivityController<Tickt> controller = Robolectric.buildActivity(Tickt.class, new Intent().putExtra("loc", "1"));
        // Set before setup so the very first load goes to a call with no such name; the dialog
        // must close and the connection toast appear.
        controller.get().showUrl2 = "http://busapp.example/androiidme/no_such_call.php";
        controller.setup();
        Dialog shown = ShadowDialog.getLatestDialog();
        idleUntil(() -> !shown.isShowing());
        assertEquals("يرجى التأكد من الإتصال في الشبكة", Screens.toastText());
    }

    /**
     * Counts the live threads of both Volley dispatcher types; the count returns to its earlier
     * value only once every request queue a screen started has been stopped.
     */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher).count();
    }

    @Test
    public void closingAScreenEndsItsRequestThreadsAndOfflineRetries() {
        // The baseline is taken first, since threads from earlier tests in the same JVM may still
        // be alive.
        long before = volleyThreads();
        ActivityController<Location> location = Robolectric.buildActivity(Location.class).setup();
        idleUntil(() -> location.get().getListAdapter() != null);
        Screens.refreshWhileShown(location.get());
        location.pause().stop().destroy();
        idleUntil(() -> volleyThreads() == before);

        // The network stays off for the rest of this test; each screen is then checked so that
        // retries scheduled while offline end with it.
        Screens.goOffline();
        ActivityController<Path> path = Robolectric.buildActivity(Path.class).setup();
        idleUntil(() -> !path.get().stations.isEmpty());
        endsItsRetries(path);
        endsItsRetries(Robolectric.buildActivity(News.class).setup());
        endsItsRetries(Robolectric.buildActivity(Time.class, new Intent().putExtra("loc", "1")
                .putExtra("from", "باب العامود").putExtra("to", "رام الله").putExtra("Rev", "1")).setup());
    }

    /** After a retry has run offline, closing the screen leaves nothing to run later. */
    static void endsItsRetries(ActivityController<?> screen) {
        // 6000 ms lets at least one five-second retry run before the screen is closed; 8000 more,
        // longer than a retry period, then pass, and a zero next-task time means the main looper
        // has nothing queued.
        idleFor(6000);
        screen.pause().stop().destroy();
        idleFor(8000);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void offlineShowsTheRedBannerAndRetriesEveryFiveSeconds() {
        Runnable backOnline = Screens.goOffline();
        News news = Robolectric.buildActivity(News.class).setup().get();
        TextView banner = news.findViewById(R.id.connectednetowrk);
        idleFor(4000);
        assertEquals("لا يوجد اتصال في الشبكة", banner.getText().toString());
        assertEquals(RED, color(banner));
        // While offline no list is ever set.
        assertNull(news.getListAdapter());

        backOnline.run();
        // With the 4000 ms already passed this goes past the five-second mark, so a retry runs
        // with the network back; idleUntil then waits for the list.
        idleFor(2000);
        idleUntil(() -> news.getListAdapter() != null);
        assertEquals("تم الإتصال", banner.getText().toString());
    }

    @Test
    public void aBadAnswerShowsTheRedBanner() {
        Location location = started(Location.class);
        // Location is pointed at the news call, so the reload gets a news answer instead of lines
        // and the banner must turn red with the no-connection text.
        location.showUrl = "http://transit.example/androiidme/get_all_news.php";
        idleFor(3000);
        location.findViewById(R.id.update).performClick();
        TextView banner = location.findViewById(R.id.connectednetowrk);
        idleUntil(() -> banner.getVisibility() == View.VISIBLE && color(banner) == RED);
        assertEquals("لا يوجد اتصال في الشبكة", banner.getText().toString());
    }
}
