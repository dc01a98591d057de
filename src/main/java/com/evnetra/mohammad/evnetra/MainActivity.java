/*
 * Home screen. onCreate makes sure the local SQLite table MenuLawyer exists and has been filled,
 * then reads every row into MenusList and shows the rows in a grid through menulawyerItem. The
 * database is opened and closed separately for setup and for loading, so no connection stays open
 * between calls. onClick maps each tile or drawer entry to the activity it starts, opens the side
 * drawer for the image button, and ends the process for Exit.
 */
package com.evnetra.mohammad.evnetra;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
    /**
     * Both cmo and com are bound to R.id.com, and onClick tests cmo.
     */
    TableLayout Location,Crisis,Taxi,Lost,com;
    TableLayout cmo;
    LinearLayout about , Exit, Connect;
    SQLiteDatabase myddb;
    ImageButton Imag;
    MediaPlayer MP;
    List<Menus> MenusList;
    Database database;
    DrawerLayout mDrawerLayout;
    LinearLayout mLinearLayout;

    /**
     * One MenuLawyer row, filled from the NAME, img and link columns.
     */
    public class Menus{
        public String Link;
        public String Name;
        public String img;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MenusList = new ArrayList<Menus>();

        mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        mLinearLayout = (LinearLayout)findViewById(R.id.mlinearLayout);
        try{
            myddb= openOrCreateDatabase("db_majer.db",SQLiteDatabase.OPEN_READWRITE,null);
            // "if not exists" keeps the existing table and its rows on later launches.
            myddb.execSQL("create table if not exists MenuLawyer(id integer primary key AUTOINCREMENT,NAME text,img text ,link text); ");
            database = new Database();
            // Rows are inserted only when table_checkdb returns false for this table.
            if(!database.table_checkdb(myddb, "MenuLawyer")){
                database.insert_into_Menu(myddb);
            }

            myddb.close();

        }catch (Exception e){
            // A setup failure closes any open handle and shows the message. The view lookups and
            // LoadList still run afterwards.
            if (myddb != null) myddb.close();
            Toast.makeText(getApplicationContext(),"Error :"+e.getMessage(),Toast.LENGTH_LONG).show();
        }
        Location = (TableLayout)findViewById(R.id.ButtonLocation);
        about = (LinearLayout)findViewById(R.id.Buttonabout);
        Exit = (LinearLayout)findViewById(R.id.Exit);
        Connect = (LinearLayout)findViewById(R.id.Connect);
        cmo  = (TableLayout)findViewById(R.id.com);
        Crisis = (TableLayout)findViewById(R.id.crisis);
        Taxi = (TableLayout)findViewById(R.id.Taxi);
        Lost = (TableLayout)findViewById(R.id.Lost);
        com = (TableLayout)findViewById(R.id.com);
        Imag = (ImageButton)findViewById(R.id.Imag);
        LoadList();
    }
    /**
     * Appends every row to MenusList without clearing it first; its only caller, onCreate, starts
     * with an empty list. Any exception, including one from a missing column, is shown as a toast.
     */
    public void LoadList(){
        //Load Data From DataBase to the grid

        try{
            myddb= openOrCreateDatabase("db_majer.db",SQLiteDatabase.OPEN_READWRITE,null);
            Cursor c=myddb.rawQuery("select * from MenuLawyer", null);
            if(c !=null){
                // The grid adapter is set only when the table has at least one row. An empty table
                // shows toast "4" instead, and a null cursor shows toast "5".
                if (c.moveToFirst()) {
                    do {

                        Menus mt = new Menus();
                        mt.Name=c.getString(c.getColumnIndex("NAME"));
                        mt.img=c.getString(c.getColumnIndex("img"));
                        mt.Link=c.getString(c.getColumnIndex("link"));
                        MenusList.add(mt);

                    }while (c.moveToNext());
                    // Set after the loop, so the grid receives all rows at once.
                    GridView gridView=(GridView)findViewById(R.id.grid);
                    menulawyerItem catItems = new menulawyerItem(MainActivity.this, MenusList);
                    gridView.setAdapter(catItems);
                }else {
                    //No data in Menu
                    Toast.makeText(getApplicationContext(),"4",Toast.LENGTH_LONG).show();
                }
            }else{
                //Error when query data from Menu Table
                Toast.makeText(getApplicationContext(),"5",Toast.LENGTH_LONG).show();
            }
            c.close();
            myddb.close();
        }catch(Exception e){
            Toast.makeText(getApplicationContext(),"Error :"+e.getMessage(),Toast.LENGTH_LONG).show();

        }
    }
    public void onClick(View v) {
        if (v.equals(Location)) {
            Intent Locationactivty = new Intent(getApplicationContext(), Bus.class);
            startActivity(Locationactivty);
        } else if (v.equals(about)) {
            Intent aboutactivty = new Intent(getApplicationContext(), About.class);
            startActivity(aboutactivty);
        } else if (v.equals(Exit)) {
            // finish alone would only close this screen; System.exit(0) then ends the whole
            // process.
            finish();
            System.exit(0);
        } else if (v.equals(Connect)) {
            Intent Connectactivty = new Intent(getApplicationContext(), Connect.class);
            startActivity(Connectactivty);
        }else if (v.equals(cmo)) {
            Intent Connectactivty = new Intent(getApplicationContext(), Complaint.class);
            startActivity(Connectactivty);
        }else if (v.equals(Crisis)) {
            Intent Crisisactivty = new Intent(getApplicationContext(), Crisis.class);
            startActivity(Crisisactivty);
        }else if (v.equals(Taxi)) {
            Intent Taxiactivty = new Intent(getApplicationContext(), Taxi.class);
            startActivity(Taxiactivty);
        }else if (v.equals(Lost)) {
            Intent Lostactivty = new Intent(getApplicationContext(), Lost.class);
            startActivity(Lostactivty);
        }else if (v.equals(Imag)) {
            // The image button opens the drawer whose content is mLinearLayout.
            mDrawerLayout.openDrawer(mLinearLayout);
        }
    }

}
