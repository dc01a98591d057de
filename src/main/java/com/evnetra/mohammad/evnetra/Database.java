/*
 * Seeds and checks the app's local SQLite tables. table_checkdb reports whether a table already
 * holds rows, and each of the three insert_into methods empties one table and refills it with
 * fixed rows, so a caller can check a table and reseed it only when it is empty. Every method
 * works on the SQLiteDatabase passed to it, not on the class's fields. A failed seed is reported
 * to the user as a long toast rather than thrown.
 */
package com.evnetra.mohammad.evnetra;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class Database extends Activity {
    TextView dis;
    TextView Title;
    EditText editText1search;
    SQLiteDatabase mydb;
    /**
     * The methods below take their own database argument, and its name hides this field inside
     * them.
     */
    SQLiteDatabase myddb ;



    /**
     * Returns true when the table has at least one row and false when it is empty. Any exception,
     * such as a query on a table that does not exist, skips the assignment below and leaves chk at
     * its starting value of true. The table name is pasted straight into the SQL text, so it must
     * be a plain table name.
     */
    public boolean table_checkdb(SQLiteDatabase myddb, String table_name) {
        boolean chk = true;
        Cursor cr1 = null;
        Integer is_data = 0;
        try {
            cr1 = myddb.rawQuery("SELECT * from "+table_name+" ",null);
            if(cr1 != null){
                // On an empty result moveToFirst returns false, so the loop never runs and the
                // count stays 0. For example, with three rows the loop runs three times, is_data
                // ends at 3 and chk becomes true.
                if(cr1.moveToFirst()){
                    do {
                        is_data+=1;
                    } while (cr1.moveToNext());
                }
            }

            cr1.close();
            chk = is_data > 0;

        }
        catch (Exception e){

        }
        return chk;
    }

    /**
     * Deleting first makes reseeding repeatable, because after a successful call the table holds
     * exactly these ten rows whatever it held before. The statements run one at a time with no
     * transaction, so if one fails, the rows already written stay and the rest are skipped.
     */
    public void insert_into_Menu(SQLiteDatabase mydb){
        try {
            mydb.execSQL("DELETE FROM MenuLawyer");
            // Each row pairs a display name with an image name in img and a link code. The link
            // codes are text values '1' to '10' in menu order.
            mydb.execSQL("insert into MenuLawyer (NAME,img,link) values('أحوال الطرق','gps','1');");
            mydb.execSQL("insert into MenuLawyer (NAME,img,link) values('مواعيد الباصات','clockmen','2');");
            mydb.execSQL("insert into MenuLawyer (NAME,img,link) values('تكاسي','transport','3');");
            mydb.execSQL("insert into MenuLawyer (NAME,img,link) values('محطات فرعية','station','4');");
            mydb.execSQL("insert into MenuLawyer (NAME,img,link) values('مفقودات','commerce','5');");
            mydb.execSQL("insert into MenuLawyer (NAME,img,link) values('شكاوي','com','6');");
            mydb.execSQL("insert into MenuLawyer (NAME,img,link) values('إعلانات','interfacee','7');");
            mydb.execSQL("insert into MenuLawyer (NAME,img,link) values('شركة الباصات','telephone','8');");
            mydb.execSQL("insert into MenuLawyer (NAME,img,link) values('عن التطبيق','about','9');");
            mydb.execSQL("insert into MenuLawyer (NAME,img,link) values('من نحن','person','10');");

        }catch (Exception e){
            // Any failure ends the seeding with a long toast built from the application context,
            // and the exception is not rethrown.
            Toast.makeText(getApplicationContext(), "يوجد خطأ في البرنامج الرجاء مراجعة سامر خليل او صقحة طلاب جامعة القدس", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses the same delete-then-insert pattern as the menu seed and writes six rows with Name,
     * dis, Phone and email. The phone values are stored as free text in mixed formats, not as
     * numbers.
     */
    public void insert_into_Phonedb(SQLiteDatabase mydb){
        try {
            mydb.execSQL("DELETE FROM Phonedb");
            mydb.execSQL("insert into Phonedb(Name , dis , Phone , email) values('القدس - رام الله','القدس - رام الله','6274334 – 02','info@alqudsramallahbus.com');");
            mydb.execSQL("insert into Phonedb(Name , dis , Phone , email) values('القدس جبل المكبر','جبل المكبر','0522841105','info@mukaberbus.com');");
            mydb.execSQL("insert into Phonedb(Name , dis , Phone , email) values('باصات الجنوب','الجنوب','0522440224','info@south-buses.com')");
            mydb.execSQL("insert into Phonedb(Name , dis , Phone , email) values('مخيم شعفاط','شارع علي النعمان - مركز مخيم شعفاط','0547611645','info@shufatbus.com');");
            mydb.execSQL("insert into Phonedb(Name , dis , Phone , email) values('القدس جبل الزيتون','جبل الزيتون','6271122 02','info@mountofolivesbus.com');");
            mydb.execSQL("insert into Phonedb(Name , dis , Phone , email) values('ابو طور عناتا','القدس , المحطة المركزية شارع السلطان سليمان','0522330036','info@atabuses.com');");
        }catch (Exception e){
            Toast.makeText(getApplicationContext(), "يوجد خطأ في البرنامج الرجاء مراجعة سامر خليل او صقحة طلاب جامعة القدس", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Uses the same delete-then-insert pattern and writes twenty-three rows with only Name, dis
     * and Phone. Phone values are stored as text, so leading zeros are kept.
     */
    public void insert_into_Taxi(SQLiteDatabase mydb){
        try {
            mydb.execSQL("DELETE FROM Taxidb");
            mydb.execSQL("insert into Taxidb(Name,dis,Phone) values('الإتحاد','ش. علي بن ابي طالب، وسط البلد، القدس','026263440');");
            mydb.execSQL("insert into Taxidb(Name,dis,Phone) values('الأقصى',' وادي الجوز – شارع إخوان الصفا 1 القدس','026273003');");
            mydb.execSQL("insert into Taxidb(Name,dis,Phone) values('الرام القديم','ش. الرئيسي، قرب المحافظة القديمة، الرام ، الرام','022347676');");
            mydb.execSQL("insert into Taxidb(Name,dis,Phone) values('الرئسيد','ش. الحريري، وسط البلد، القدس','026282555');");
            mydb.execSQL("insert into Taxidb(Name,dis,Phone) values('السفير','ش. رام الله – القدس، مقابل مركز البيان الطبي، كفر عقب، القدس','025853939');");
            mydb.execSQL("insert into Taxidb(Name,dis,Phone) values('السلام','ش. الثوري، سلوان، القدس','026730020');");
            mydb.execSQL("insert into Taxidb(Name,dis,Phone) values('الضيافة','ش. توحيد القرية، بيت صفافا، القدس','026483877');");
            mydb.execSQL("insert into Taxidb(Name,dis,Phone) values('دعنا','ش. صلاح الدين4، بيت صافافا، القدس.','026263616');");
            mydb.execSQL("insert into Taxidb(Name,dis,Phone) values('أبو رموز','راس العمود، القدس','026262005');");
            mydb.execSQL("insert into Taxidb(Name,dis,Phone) values('الأمانة','ش. حبة عدن، بيت حنينا، القدس','025859599');");
            mydb.execSQL("insert into Taxidb(Name,dis,Phone) values('الامسادور','ش. نابلس، الشيخ جراح، القدس','026273708');");
            mydb.execSQL("insert into Taxidb(Name,dis,Phone) values('النجمة','ش. السلطان سليمان، راس العمود، القدس','026277544');");
            mydb.execSQL("insert into Taxidb(Name,dis,Phone) values('شبانة','ع.37، ش. انس بن مالك، قرب مسجد أنس بن مالك، ضاحية البريد، الرام','023245444');");
            mydb.execSQL("insert into Taxidb(Name,dis,Phone) values('وطن','ش. الرئيسي، مفرق الجامعة، جامعة القدس، أبوديس','022790828');");
            mydb.execSQL("insert into Taxidb(Name,dis,Phone) values('الأمان','ش. الرئيسي، بيت حنينا، القدس','025834599');");
            mydb.execSQL("insert into Taxidb(Name,dis,Phone) values('البلد','ش. المدارس، سلوان، القدس','026261133');");
            mydb.execSQL("insert into Taxidb(Name,dis,Phone) values('العودة','ط.0، ع. اللؤلؤة، ش. الرئيسي، مفرق بيرنبالا الاتحاد، بيرنبالا','022441555');");
            mydb.execSQL("insert into Taxidb(Name,dis,Phone) values('النيل','قرب مدرسة المسكوبية، الاسكان، العيزرية','022799626');");
            mydb.execSQL("insert into Taxidb(Name,dis,Phone) values('امبريال','ش. صلاح الدين، وسط البلد، القدس','026282504');");
            mydb.execSQL("insert into Taxidb(Name,dis,Phone) values('بانوراما','ش. القدس – اريحا، قرب مسجد راس العمود، راس العمود، القدس','026281116');");
            mydb.execSQL("insert into Taxidb(Name,dis,Phone) values('برج الأسد','ع. برج الأسد، ش. الرئيسي، العيزرية، العيزرية','022790150');");
            mydb.execSQL("insert into Taxidb(Name,dis,Phone) values('رويال','قرب مستشفى المقاصد، الطور، القدس','026275331');");
            mydb.execSQL("insert into Taxidb(Name,dis,Phone) values('زهرة المدائن','قرب الجامع القديم، البلدة القديمة، أبوديس','022797090');");

        }catch (Exception e){
            // If a statement fails partway, the table keeps only the rows inserted before that
            // failure.
            Toast.makeText(getApplicationContext(), "يوجد خطأ في البرنامج الرجاء مراجعة سامر خليل او صقحة طلاب جامعة القدس", Toast.LENGTH_LONG).show();
        }
    }

}
