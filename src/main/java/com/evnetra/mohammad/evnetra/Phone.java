/*
 * Activity that lists phone contacts kept in the local SQLite file db_majer.db. onCreate makes
 * sure the Phonedb table exists and calls insert_into_Phonedb when table_checkdb returns false,
 * then closes the connection. LoadList reopens the file, reads every row into LocMenu objects and
 * hands them to a PhoneItem adapter. Each step opens and closes its own connection, and an
 * exception in either one is shown as a toast rather than ending the activity. The three header
 * buttons open About, open Connect, or act as the back key.
 */
package com.evnetra.mohammad.evnetra;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Phone extends ListActivity {
    SQLiteDatabase mydb;
    Database database;
    MediaPlayer MP;
    List<LocMenu> list3 ;
    /**
     * Holds one Phonedb row, with one field each for the Name, dis, Phone and email columns.
     */
    public class LocMenu {
        public String SearchClass_Name;
        public String SearchClass_dis;
        public String SearchClass_Phone;
        public String SearchClass_email;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        list3 = new ArrayList<LocMenu>();
        LinearLayout about = (LinearLayout) findViewById(R.id.Buttonabout);
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent aboutactivty = new Intent(getApplicationContext(), About.class);
                startActivity(aboutactivty);
            }
        });

        LinearLayout Connect = (LinearLayout) findViewById(R.id.Connect);
        Connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Connectactivty = new Intent(getApplicationContext(), Connect.class);
                startActivity(Connectactivty);
            }
        });
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A failure in this block is only toasted; LoadList below still runs and reports its own
        // error if the table cannot be read.
        try {
            mydb = openOrCreateDatabase("db_majer.db", SQLiteDatabase.OPEN_READWRITE, null);
            mydb.execSQL("create table if not exists Phonedb(id INTEGER PRIMARY KEY AUTOINCREMENT , Name text , dis text , Phone text, email text); ");

            database = new Database();
            // Fill the table with the bundled data on first use
            if  ( !database.table_checkdb(mydb,"Phonedb"))
            {
                database.insert_into_Phonedb(mydb);
                Toast.makeText(getApplicationContext(), "تم تعبئة البيانات للإستخدام لأول مرة", Toast.LENGTH_LONG).show();
            }
            mydb.close();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error :" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        LoadList("Phonedb");
    }
    /**
     * x is concatenated into the SQL as a table name, so it must be a plain table name such as
     * Phonedb.
     */
    public void LoadList(String x) {
        try {
            mydb = openOrCreateDatabase("db_majer.db", SQLiteDatabase.OPEN_READWRITE, null);
            Cursor c = mydb.rawQuery("select * from " + x, null);
            if (c != null) {
                // With no rows, moveToFirst returns false and no adapter is set, so the list stays
                // empty without any message.
                if (c.moveToFirst()) {
                    do {
                        LocMenu mt = new LocMenu();
                        // getColumnIndex returns -1 for a missing column, and getString then
                        // throws, which the catch turns into a toast.
                        mt.SearchClass_Name = c.getString(c.getColumnIndex("Name"));
                        mt.SearchClass_dis = c.getString(c.getColumnIndex("dis"));
                        mt.SearchClass_Phone = c.getString(c.getColumnIndex("Phone"));
                        mt.SearchClass_email = c.getString(c.getColumnIndex("email"));
                        // list3 is created once in onCreate and is not cleared here, so calling
                        // LoadList a second time would append a second copy of every row.
                        list3.add(mt);
                    } while (c.moveToNext());
                    // The adapter is built only after the loop, so it receives the complete list
                    // in table order.
                    PhoneItem itemsAdabter = new PhoneItem(Phone.this, android.R.layout.simple_list_item_1, R.id.textView1, list3);
                    setListAdapter(itemsAdabter);
                }
            }
            c.close();
            mydb.close();
        }
        catch (Exception e)
        {
            Toast.makeText(getApplicationContext(), "Error :" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
