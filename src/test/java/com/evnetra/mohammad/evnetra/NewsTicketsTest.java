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

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** News and tickets from the backend stand-in, and what a network screen does offline or on a bad answer. */
@RunWith(RobolectricTestRunner.class)
public class NewsTicketsTest {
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
    }

    @Test
    public void ticketsShowTheLoadingDialogThenTheLineTicketsWithImages() {
        Tickt tickets = Robolectric.buildActivity(Tickt.class, new Intent().putExtra("loc", "1")).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("يتم تحميل الصفحة الان", text(loading.getWindow().getDecorView(), R.id.station));

        idleUntil(() -> tickets.getListAdapter() != null);
        assertFalse(loading.isShowing());
        assertEquals(2, tickets.getListAdapter().getCount());
        View student = row(tickets.getListView(), 1);
        assertEquals("تذكرة طالب", text(student, R.id.Des));
        assertEquals("مخفضة", text(student, R.id.Cat));
        assertEquals("4 شيكل", text(student, R.id.Pri));
        assertNotNull(((ImageView) student.findViewById(R.id.img)).getDrawable());
    }

    @Test
    public void offlineShowsTheRedBannerAndRetriesEveryFiveSeconds() {
        Runnable backOnline = Screens.goOffline();
        News news = Robolectric.buildActivity(News.class).setup().get();
        TextView banner = news.findViewById(R.id.connectednetowrk);
        idleFor(4000);
        assertEquals("لا يوجد اتصال في الشبكة", banner.getText().toString());
        assertEquals(RED, color(banner));
        assertNull(news.getListAdapter());

        backOnline.run();
        idleFor(2000);
        idleUntil(() -> news.getListAdapter() != null);
        assertEquals("تم الإتصال", banner.getText().toString());
    }

    @Test
    public void aBadAnswerShowsTheRedBanner() {
        Location location = started(Location.class);
        location.showUrl = "http://transit.example/androiidme/get_all_news.php";
        idleFor(3000);
        location.findViewById(R.id.update).performClick();
        TextView banner = location.findViewById(R.id.connectednetowrk);
        idleUntil(() -> banner.getVisibility() == View.VISIBLE && color(banner) == RED);
        assertEquals("لا يوجد اتصال في الشبكة", banner.getText().toString());
    }
}
