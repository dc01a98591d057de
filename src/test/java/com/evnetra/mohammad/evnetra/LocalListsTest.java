/*
 * Checks the taxi and bus-company lists. Taxi fills its local database on first start, says so in
 * a toast, and lists 23 companies; its search narrows rows and a tap shows one company's details.
 * A second start in the same test finds the rows already there and shows no toast. Phone lists six
 * companies and shows one in a dialog.
 */
package com.evnetra.mohammad.evnetra;

import static com.evnetra.mohammad.evnetra.Screens.dialogText;
import static com.evnetra.mohammad.evnetra.Screens.row;
import static com.evnetra.mohammad.evnetra.Screens.text;
import static com.evnetra.mohammad.evnetra.Screens.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Taxi and bus companies: lists seeded into the local database on first start. */
@RunWith(RobolectricTestRunner.class)
public class LocalListsTest {

    @Test
    public void taxiSeedsListsFiltersAndShowsDetails() {
        Taxi taxi = Robolectric.buildActivity(Taxi.class).setup().get();
        assertEquals("تم تعبئة البيانات للإستخدام لأول مرة", ShadowToast.getTextOfLatestToast());
        assertEquals(23, taxi.getListAdapter().getCount());

        EditText search = taxi.findViewById(R.id.editText1search);
        search.setText("النجمة");
        assertEquals(1, taxi.getListAdapter().getCount());
        row(taxi.getListView(), 0).performClick();
        assertEquals("النجمة", dialogText(R.id.name));
        assertEquals("ش. السلطان سليمان، راس العمود، القدس", dialogText(R.id.des));
        assertEquals("رقم الهاتف : 026277544", dialogText(R.id.phone));

        // A search with no match empties the list and toasts the searched text; clearing the box
        // brings all 23 rows back.
        search.setText("لا أحد");
        assertEquals(0, taxi.getListAdapter().getCount());
        assertTrue(toastText().startsWith("لا أحد"));

        search.setText("");
        assertEquals(23, taxi.getListAdapter().getCount());
    }

    @Test
    public void taxiSeedsOnlyOnce() {
        // The first start seeds; the database lasts through this test, so the second start lists
        // the same 23 rows and no toast is shown after the reset.
        Robolectric.buildActivity(Taxi.class).setup();
        ShadowToast.reset();
        Taxi again = Robolectric.buildActivity(Taxi.class).setup().get();
        assertEquals(23, again.getListAdapter().getCount());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void phoneListsSixCompaniesAndShowsDetails() {
        Phone phone = Robolectric.buildActivity(Phone.class).setup().get();
        assertEquals(6, phone.getListAdapter().getCount());
        assertEquals("مخيم شعفاط", text(row(phone.getListView(), 3), R.id.NameTxt));
        // Row 3 is tapped and its dialog gives the address and the phone number prefixed by a
        // label.
        row(phone.getListView(), 3).performClick();
        assertEquals("شارع علي النعمان - مركز مخيم شعفاط", dialogText(R.id.des));
        assertEquals("رقم الهاتف : 0547611645", dialogText(R.id.phone));
    }
}
