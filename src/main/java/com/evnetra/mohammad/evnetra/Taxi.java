/*
 * Shows a searchable list of entries read from the local SQLite table Taxidb, with buttons that
 * open the About and Connect screens or go back. onCreate first wires the buttons and the search
 * box, then creates the table, seeds it when database.table_checkdb returns false, and closes the
 * handle. After that LoadList fills list3 and sets a TaxiItem adapter on it. list3 is the full
 * data set: the search watcher never changes it and only builds a filtered copy for each query.
 */
package com.evnetra.mohammad.evnetra;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListActivity, so setListAdapter swaps what the activity's list view shows, both for the full
 * list and for each search result.
 */
public class Taxi extends ListActivity {
    String searchText;
    Database database;
    /**
     * Every row read from Taxidb, filled once by LoadList and kept unfiltered so that clearing the
     * search can show it again.
     */
    List<LocMenu> list3;
    SQLiteDatabase mydb;
    TextView sar,snf;
    LayoutInflater inflater;
    ImageView BTaxi;
    MediaPlayer MP;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi);
        // Keeps the soft keyboard hidden when the screen opens, even though the search box is on
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        BTaxi = (ImageView) findViewById(R.id.BTaxi);
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move);
        BTaxi.startAnimation(anim);
        BTaxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the image only stops the animation started above; it opens nothing.
                BTaxi.clearAnimation();
            }
        });
        LinearLayout about = (LinearLayout) findViewById(R.id.Buttonabout);
        about.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent aboutactivty = new Intent(getApplicationContext(),About.class);
                startActivity(aboutactivty);

            }
        });
        LinearLayout Connect = (LinearLayout) findViewById(R.id.Connect);
        Connect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent Connectactivty = new Intent(getApplicationContext(),Connect.class);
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
        list3 = new ArrayList<LocMenu>();
        final EditText editText1search = (EditText)findViewById(R.id.editText1search);
        editText1search.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query and the names are both upper-cased, so Latin letters match in either
                // case.
                searchText = editText1search.getText().toString();
                searchText = searchText.toUpperCase();
                // An empty query, for example after deleting the last letter, shows the full list3
                // again rather than a filtered copy.
                if(searchText.equals("")){
                    TaxiItem itemsAdabter = new TaxiItem(Taxi.this, android.R.layout.simple_list_item_1, R.id.textView1, list3);
                    setListAdapter(itemsAdabter);
                }else {
                    // Only a query made of exactly one of these four characters is ignored, and
                    // the list shown before stays as it was. A longer query such as "A%" is still
                    // filtered below.
                    if(searchText.equals("'") || searchText.equals("%") || searchText.equals("_")  || searchText.equals("-")){
                        return;
                    }else{
                        try {
                            List<LocMenu> searchlst = new ArrayList<LocMenu>();
                            // Substring match on the upper-cased name: the query "AB" matches the
                            // name "cab" because "CAB" contains "AB". A null name throws here and
                            // ends in the catch below, which shows the error as a toast.
                            for (LocMenu item : list3) {
                                if (item.SearchClass_Name.toUpperCase().contains(searchText)) {
                                    searchlst.add(item);
                                }
                            }
                            // With no match a custom toast shows the query and a notice, and the
                            // empty searchlst is still set as the adapter below, so the list
                            // appears blank.
                            if (searchlst.isEmpty()){
                                if (inflater != null) {
                                    inflater = null;
                                }
                                // Get LayoutInflater object.
                                inflater = getLayoutInflater();
                                // Inflate the custom layout/view
                                View customToastroot = inflater.inflate(R.layout.toast_layout_info, (ViewGroup) findViewById(R.id.toast_layout_root));
                                TextView text = (TextView) customToastroot.findViewById(R.id.text);
                                text.setText(searchText+"لا يوجد اسم لهذه الشركة ، تواصل معنا لاضافته");
                                Toast toast = new Toast(getApplicationContext());
                                toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
                                toast.setDuration(Toast.LENGTH_LONG);
                                toast.setView(customToastroot);
                                toast.show();
                            }
                            // Each keystroke builds a new adapter over a new list, so filtering
                            // never touches list3.
                            TaxiItem itemsAdabter = new TaxiItem(Taxi.this, android.R.layout.simple_list_item_1, R.id.textView1, searchlst);
                            setListAdapter(itemsAdabter);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "Error :" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
        try{
            // Opens or creates the app's private database file. The same file name is opened again
            // in LoadList.
            mydb = openOrCreateDatabase("db_majer.db", MODE_PRIVATE ,null);
            // LoadList reads the columns Name, dis and Phone by name, so renaming a column here
            // breaks that read.
            mydb.execSQL("create table if not exists Taxidb(id INTEGER PRIMARY KEY AUTOINCREMENT , Name text , dis text , Phone text); ");
            database = new Database();
            // When table_checkdb returns false, insert_into_Taxi runs on this open handle and a
            // first-use toast is shown.
            if (database.table_checkdb( mydb , "Taxidb")== false ){
                database.insert_into_Taxi(mydb);
                Toast.makeText(getApplicationContext(),"تم تعبئة البيانات للإستخدام لأول مرة",Toast.LENGTH_LONG).show();
            }
            mydb.close();
        }catch (Exception e){Toast.makeText(getApplicationContext() , "Error :"+e.getMessage() , Toast.LENGTH_LONG).show();}
        // This runs after the watcher is registered. list3 is only appended to, so a second call
        // would list every row twice.
        LoadList("Taxidb");
    }
    /**
     * The table name is joined straight into the SQL text; here it is only ever called with the
     * constant "Taxidb".
     */
    public void LoadList(String x ){
        try{
            // Opens its own handle and closes it below; onCreate closed the one it opened.
            mydb = openOrCreateDatabase("db_majer.db", MODE_PRIVATE ,null);
            Cursor c = mydb.rawQuery("select * from " + x, null);
            // When the table has no rows, no adapter is set and the list stays empty.
            if (c != null && c.moveToFirst()){
                LocMenu mt;
                do{
                    mt = new LocMenu();
                    // getColumnIndex returns -1 for a missing column, and getString then throws
                    // into the catch below.
                    mt.SearchClass_Name = c.getString(c.getColumnIndex("Name"));
                    mt.SearchClass_dis = c.getString(c.getColumnIndex("dis"));
                    mt.SearchClass_Phone = c.getString(c.getColumnIndex("Phone"));
                    list3.add(mt);

                } while (c.moveToNext());
                TaxiItem itemsAdabter = new TaxiItem(this, android.R.layout.simple_list_item_1, R.id.textView1, list3);
                setListAdapter(itemsAdabter);
            }
            c.close();
            mydb.close();
        }catch (Exception e){Toast.makeText(getApplicationContext() , "Error :"+e.getMessage() , Toast.LENGTH_LONG).show();}

    }

    /**
     * Holds one Taxidb row. TaxiItem shows the name and phone in each row and adds dis in its
     * dialog. The class is an inner class, so each instance holds a reference to the Taxi
     * activity.
     */
    public class LocMenu{
        public String SearchClass_Name ;
        public String SearchClass_Phone;
        public String SearchClass_dis ;
    }
}
