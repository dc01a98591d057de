/*
 * Drives the road-report, lost-item and complaint forms under Robolectric. Each test types into
 * fields and taps submit, first with something missing so the FILL toast appears and nothing is
 * sent, then complete, so the form closes or clears and a success toast follows. The road-report
 * and lost-item tests then reload the list until the new entry appears. A marker taken from
 * System.nanoTime() tags each submission so its row can be told from rows already stored.
 * registerPostSound runs before every test, and rowWith and waitForToast poll through idleUntil
 * rather than assuming when the answer arrives.
 */
package com.evnetra.mohammad.evnetra;

import static com.evnetra.mohammad.evnetra.LinesTest.started;
import static com.evnetra.mohammad.evnetra.Screens.dialogText;
import static com.evnetra.mohammad.evnetra.Screens.idleFor;
import static com.evnetra.mohammad.evnetra.Screens.idleUntil;
import static com.evnetra.mohammad.evnetra.Screens.nextStarted;
import static com.evnetra.mohammad.evnetra.Screens.registerPostSound;
import static com.evnetra.mohammad.evnetra.Screens.row;
import static com.evnetra.mohammad.evnetra.Screens.text;
import static com.evnetra.mohammad.evnetra.Screens.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ListActivity;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Road reports, lost items and complaints sent to the backend stand-in, and listed back where the app lists them. */
@RunWith(RobolectricTestRunner.class)
public class FormsTest {
    /**
     * The toast each form shows when a required field is empty; every test checks for it after an
     * incomplete submission.
     */
    static final String FILL = "يرجى تعبئة الحقول.";
    /**
     * JUnit builds a fresh instance for each test method, so each test gets its own marker and
     * cannot match rows left by other tests or earlier runs.
     */
    final String unique = "رقم " + System.nanoTime();

    @Before
    public void sound() {
        registerPostSound();
    }

    /**
     * The road-report form lives in a dialog, while the lost and complaint forms are whole
     * activities, so the lookup is chosen by type; any other root throws ClassCastException.
     */
    static void type(Object root, int id, String value) {
        EditText field = root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((Activity) root).findViewById(id);
        field.setText(value);
    }

    /**
     * A null latest toast counts as not yet, so toastText is only read once some toast exists; the
     * match must be exact, not a prefix.
     */
    static void waitForToast(String text) {
        idleUntil(() -> ShadowToast.getLatestToast() != null && text.equals(toastText()));
    }

    /** Reloads the list until a row holds the text in the given view, as the stand-in stored it. */
    static int rowWith(ListActivity screen, int id, String value) {
        // A one-element array lets the lambda hand the index back, since it may capture only
        // effectively final locals; -1 is what comes back if idleUntil returns without a match.
        int[] found = {-1};
        idleUntil(() -> {
            // The adapter is checked on every pass because it can be null before the first load or
            // while a reload replaces it; contains is used so the stored text may hold more than
            // the value.
            for (int i = 0; screen.getListAdapter() != null && i < screen.getListAdapter().getCount(); i++) {
                if (text(row(screen.getListView(), i), id).contains(value)) {
                    found[0] = i;
                    return true;
                }
            }
            // On a miss, 3000 ms of looper time passes before update is tapped, the same wait
            // other tests use before tapping a button on a fresh screen; returning false makes
            // idleUntil poll again.
            idleFor(3000);
            screen.findViewById(R.id.update).performClick();
            return false;
        });
        return found[0];
    }

    /**
     * The list filters as the search text changes; the first match's dialog shows name, news, time
     * and place, and a place with no news empties the list and toasts the searched text.
     */
    @Test
    public void crisisListFiltersByLocationAndShowsDetails() {
        Crisis crisis = started(Crisis.class);
        EditText search = crisis.findViewById(R.id.editText1search);
        search.setText("قلنديا");
        assertTrue(crisis.getListAdapter().getCount() >= 1);
        row(crisis.getListView(), 0).performClick();
        assertEquals("سامي", dialogText(R.id.Name));
        assertEquals("أزمة سير خانقة عند الحاجز", dialogText(R.id.News));
        assertEquals("2026/12/15 | 07:40:00", dialogText(R.id.Time));
        assertEquals("قلنديا", dialogText(R.id.Loc));

        // No row carries this place, so the adapter drops to zero and the toast starts with the
        // same words.
        search.setText("مكان بلا أخبار");
        assertEquals(0, crisis.getListAdapter().getCount());
        assertTrue(toastText().startsWith("مكان بلا أخبار"));
    }

    @Test
    public void addingARoadReportNeedsNameAndDescriptionThenSendsAndReloads() {
        Crisis crisis = started(Crisis.class);
        idleFor(3000);
        crisis.findViewById(R.id.Crisised).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.name, unique);
        // Only the name is filled, so the add is refused and the dialog stays open.
        add.findViewById(R.id.Add).performClick();
        assertEquals(FILL, toastText());
        assertTrue(add.isShowing());

        type(add, R.id.cris, "حادث سير");
        type(add, R.id.Loc, "الرام");
        add.findViewById(R.id.Add).performClick();
        // With description and place also filled, the dialog closes at once, before the success
        // toast is awaited.
        assertFalse(add.isShowing());
        assertTrue(shadowOf(crisis.MP).isReallyPlaying());
        waitForToast("تم إضافة حالة الطريق , سيتم إضافتها بعد قليل");

        // The row is found by the unique name; its date field is checked only by its ending, the
        // part fixed by the place the test typed.
        int at = rowWith(crisis, R.id.NameTxt, unique);
        assertEquals("حادث سير", text(row(crisis.getListView(), at), R.id.DescritonTxt));
        assertTrue(text(row(crisis.getListView(), at), R.id.Date).endsWith(" | الرام"));
    }

    /**
     * Loading, filtering and the detail dialog of the lost list, then the two-step path from Lost
     * through LostAdv to InformingLost.
     */
    @Test
    public void lostListLoadsOverHttpsFiltersAndShowsAllFields() {
        Lost lost = started(Lost.class);
        Screens.refreshWhileShown(lost);
        ((EditText) lost.findViewById(R.id.editText1search)).setText("بطاقة هوية");
        assertEquals(1, lost.getListAdapter().getCount());
        row(lost.getListView(), 0).performClick();
        assertEquals("محمد", dialogText(R.id.username));
        assertEquals("رقم هاتفي : 0599000000", dialogText(R.id.phone));
        assertEquals("محفظة لونه / ا بني", dialogText(R.id.Lost));
        assertEquals("محفظة فيها بطاقة هوية", dialogText(R.id.des));
        assertEquals("2026/12/14 08:00", dialogText(R.id.where));
        assertEquals("من باب العامود إلى رام الله", dialogText(R.id.from));
        assertEquals("رقم الخط 1", dialogText(R.id.numpath));
        assertEquals("رقم الباص 12", dialogText(R.id.numbus));

        idleFor(3000);
        lost.findViewById(R.id.Lost).performClick();
        assertEquals(LostAdv.class, nextStarted(lost));
        // Robolectric only records started intents and launches nothing, so LostAdv is built
        // directly to tap its own button.
        LostAdv adv = Robolectric.buildActivity(LostAdv.class).setup().get();
        adv.findViewById(R.id.Lost).performClick();
        assertEquals(InformingLost.class, nextStarted(adv));
    }

    @Test
    public void informingLostNeedsAllFieldsThenSendsClearsAndTheReportIsListed() {
        InformingLost form = Robolectric.buildActivity(InformingLost.class).setup().get();
        int[] ids = {R.id.Name, R.id.Phone, R.id.des, R.id.when, R.id.Lostorlosted, R.id.from, R.id.to, R.id.time, R.id.numbpath, R.id.numbus};
        String[] values = {"سعاد", "0598111222", unique, "2026/12/16", "موجود", "شعفاط", "باب العامود", "17:30", "4", "7"};
        // The loop stops one short of the end, leaving numbus empty, so the first insert must be
        // refused with FILL.
        for (int i = 0; i < ids.length - 1; i++) {
            type(form, ids[i], values[i]);
        }
        ((Spinner) form.findViewById(R.id.SpinnerLost)).setSelection(1);
        ((Spinner) form.findViewById(R.id.SpinnerLostcolor)).setSelection(3);
        form.findViewById(R.id.insert).performClick();
        assertEquals(FILL, toastText());

        // With numbus filled the insert goes through, and every field listed in ids is emptied
        // afterwards.
        type(form, R.id.numbus, "7");
        form.findViewById(R.id.insert).performClick();
        assertTrue(shadowOf(form.MP).isReallyPlaying());
        for (int id : ids) {
            assertEquals("", text(form.getWindow().getDecorView(), id));
        }
        waitForToast("تم إضافة البلاغ , سيتم نشره بعد قليل");

        Lost lost = started(Lost.class);
        row(lost.getListView(), rowWith(lost, R.id.NameTxt, unique)).performClick();
        assertEquals("سعاد", dialogText(R.id.username));
        // The spinner choices made before the insert, positions 1 and 3, reappear here as the item
        // and colour words.
        assertEquals("هاتف لونه / ا أزرق", dialogText(R.id.Lost));
        // The date and time typed separately come back joined by a space, and from and to are
        // joined into one sentence.
        assertEquals("2026/12/16 17:30", dialogText(R.id.where));
        assertEquals("من شعفاط إلى باب العامود", dialogText(R.id.from));
        assertEquals("رقم الخط 4", dialogText(R.id.numpath));
        assertEquals("رقم الباص 7", dialogText(R.id.numbus));
    }

    /**
     * A complaint needs the text field as well as name and phone, and with everything filled it is
     * refused while offline without losing the typed text.
     */
    @Test
    public void complaintNeedsTheNetworkAndAllFieldsThenSendsAndClears() {
        Complaint complaint = Robolectric.buildActivity(Complaint.class).setup().get();
        type(complaint, R.id.Name, "خالد");
        type(complaint, R.id.Phone, "0597333444");
        complaint.findViewById(R.id.insert).performClick();
        assertEquals(FILL, toastText());

        type(complaint, R.id.ComplaintEdit, unique);
        // goOffline hands back a Runnable that brings the network back; it runs before the final
        // insert.
        Runnable backOnline = Screens.goOffline();
        complaint.findViewById(R.id.insert).performClick();
        assertEquals("يرجى التحقق من الإتصال في الشبكة", toastText());
        assertEquals(unique, text(complaint.getWindow().getDecorView(), R.id.ComplaintEdit));

        backOnline.run();
        complaint.findViewById(R.id.insert).performClick();
        assertTrue(shadowOf(complaint.MP).isReallyPlaying());
        assertEquals("", text(complaint.getWindow().getDecorView(), R.id.ComplaintEdit));
        waitForToast("تم إضافة الشكوى , سيتم إيصالها إلى الجهات المختصة");
    }
}
