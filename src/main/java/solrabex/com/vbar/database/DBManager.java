/*
 * Holds the app's single SQLite helper for vbar.db with three tables: data_dump for captured count
 * records, base_database for reference data looked up by barcode, and centres for centre ids and
 * names. Callers get the instance through getInstance; onCreate builds the tables and a version
 * change drops and recreates them, losing every stored row. Most methods open the database, run
 * one insert, query or delete and close it again. Records read from data_dump carry their ids,
 * which lets a caller delete just the rows it has already read by passing the highest id to
 * _deleteData.
 */
package solrabex.com.vbar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import solrabex.com.vbar.models.Info;
import solrabex.com.vbar.models.barcode_info;
import solrabex.com.vbar.models.centre_model;

public class DBManager extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, which wipes
     * all three tables.
     */
    private static final int DATABASE_VERSION = 2;
    private String TAG = "DBMANAGER INSERT";
    private static final String DATABASE_NAME = "vbar.db";
    /**
     * Shared instance created lazily by getInstance; the context passed on the first call is the
     * one kept.
     */
    private static DBManager db = null;
    // Table Name
    private static final String TABLE_DATA_DUMP = "data_dump";
    private static final String TABLE_BASE_DATA = "base_database";
    private static final String CENTRE_TABLE = "centres";
    // Table columns
    private static final String IDS = "ids";
    private static final String LATT = "latt";
    private static final String BARCODE = "barcode";
    /**
     * Same column name as BARCODE; both spellings are used in the queries below and refer to the
     * same column.
     */
    public static final String barcode = "barcode";
    private static final String LANG = "lang";
    private static final String DATE_TIME = "date_time";
    private static final String PACK_COUNT = "pack_count";
    private static final String CARTOON_COUNT = "cartoon_count";
    private static final String BRAND_NAME = "brand_name";
    private static final String IMAGE_NAME = "img";
    private static final String CAPTURE_TYPE = "capture_type";

    /**
     * Primary key column name shared by base_database and centres.
     */
    public static final String id = "id";
    public static final String manufacture = "manufacture";
    public static final String franchise = "franchise";
    /**
     * Declared UNIQUE in centres, so inserting a second centre with the same id fails and insert
     * returns -1 instead of adding a row.
     */
    private static final String centre_id = "centre_id";
    private static final String CENTRE_NAME = "centre_name";

    public static final String brand_name = "brand_name";
    public static final String rsft_types = "rsft_types";
    public static final String variant  = "variant";
    public static final String segment = "segment";
    public static final String mrp_20s = "mrp_20s";
    public static final String variant_type = "variant_type";
    public static final String illicit_brand  = "illicit_brand";
    public static final String mrp_10s = "mrp_10s";
    public static final String mrp_16s = "mrp_16s";




    // Table data_dump
    private static final String CREATE_TABLE_DUMP = "create table " + TABLE_DATA_DUMP + "(" +
            IDS + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
            BARCODE + " text , " +
            LATT + " text , " +
            LANG + " text , " +
            DATE_TIME + " text NOT NULL, " +
            PACK_COUNT + " INTEGER  , " +
            CARTOON_COUNT + " INTEGER  , " +
            BRAND_NAME + " text , " +
            IMAGE_NAME + " text , " +
            CAPTURE_TYPE + " text " +

            ") ";

    // Table base_database
    private static final String CREATE_TABLE_BASE_DATA = "create table " + TABLE_BASE_DATA + "(" +
            id + " INTEGER PRIMARY KEY AUTOINCREMENT ," +
            barcode + " text , " +
            manufacture + " text , " +
            franchise + " text , " +
            brand_name + " text , " +
            rsft_types + " text , " +
            variant + " text , " +
            segment + " text ,  " +
            mrp_20s + " text ,  " +
            variant_type + " text , " +
            illicit_brand + " text , " +
            mrp_10s + " text , " +
            mrp_16s + " text " +
            ") ";


    // Table centres
    private static final String CREATE_CENTRES_TABLE = "create table " + CENTRE_TABLE + " ( " +
    id + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            centre_id + " text UNIQUE," +
            CENTRE_NAME + " text" +
            " )";

    /**
     * Private so that instances come only from getInstance.
     */
    private DBManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static DBManager getInstance(Context context){
        if (db==null){
            db = new DBManager(context);
        }
        return db;
    }
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created, building all three tables in one
        // pass.
        db.execSQL(CREATE_TABLE_DUMP);
        db.execSQL(CREATE_TABLE_BASE_DATA);
        db.execSQL(CREATE_CENTRES_TABLE);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if(oldVersion != newVersion){
            // Every table is dropped before onCreate runs, so captured records, reference data and
            // centres are all lost on a version change.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_DATA_DUMP);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_BASE_DATA);
            db.execSQL("DROP TABLE IF EXISTS " + CENTRE_TABLE);
            onCreate(db);
        }
    }

    /**
     * Appends one row to data_dump; ids is assigned by AUTOINCREMENT and not set here. date_time
     * is NOT NULL, so a record without a time is rejected: insert returns -1 and nothing is
     * logged.
     */
    public void _insertData(barcode_info info) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(barcode, info.getBarcode());
        values.put(LATT, info.getLatt());
        values.put(LANG, info.getLang());
        values.put(DATE_TIME, info.getDate_time());
        // The count columns have INTEGER affinity: numeric text such as "12" is stored as the
        // integer 12, while text that is not a number, like an empty field, stays text.
        values.put(PACK_COUNT, info.getPack_count());
        values.put(CARTOON_COUNT, info.getCartoon_count());
        values.put(BRAND_NAME, info.getBrand_name());
        values.put(IMAGE_NAME, info.getImg());
        values.put(CAPTURE_TYPE, info.getCapture_type());

        // insert returns the new row id, which starts at 1, or -1 on failure, so the check logs
        // only rows that were really added.
        long id = db.insert(TABLE_DATA_DUMP, null, values);
        if(id > 0)
            Log.d(TAG, "data_dumpdata inserted successfully");
        db.close();
    }


    /**
     * Returns every data_dump row as a barcode_info, in whatever order SQLite yields without ORDER
     * BY, or an empty list when the table is empty. Counts are read with getString, which gives
     * their text form.
     */
    public ArrayList<barcode_info> getAllInfo(){
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_DATA_DUMP;
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<barcode_info> tastListValues = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                barcode_info iteminfo = new barcode_info();
                iteminfo.setBarcode(cursor.getString(cursor.getColumnIndex(barcode)));
                iteminfo.setBrand_name(cursor.getString(cursor.getColumnIndex(BRAND_NAME)));
                iteminfo.setPack_count(cursor.getString(cursor.getColumnIndex(PACK_COUNT)));
                iteminfo.setCartoon_count(cursor.getString(cursor.getColumnIndex(CARTOON_COUNT)));
                iteminfo.setLang(cursor.getString(cursor.getColumnIndex(LANG)));
                iteminfo.setLatt(cursor.getString(cursor.getColumnIndex(LATT)));
                iteminfo.setDate_time(cursor.getString(cursor.getColumnIndex(DATE_TIME)));
                iteminfo.setImg(cursor.getString(cursor.getColumnIndex(IMAGE_NAME)));
                iteminfo.setCapture_type(cursor.getString(cursor.getColumnIndex(CAPTURE_TYPE)));
                // The row id is kept so that the caller can later pass the highest id it read to
                // _deleteData.
                iteminfo.setIds(cursor.getInt(cursor.getColumnIndex(IDS)));
                tastListValues.add(iteminfo);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return tastListValues;
    }

    /**
     * Appends one reference row to base_database; the barcode column has no UNIQUE constraint, so
     * the same barcode can be inserted more than once.
     */
    public void _insertDataInfo(Info info) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(barcode, info.getBarcode());
        values.put(franchise, info.getFranchise());
        values.put(brand_name, info.getBrand_name());
        values.put(rsft_types, info.getRsft_types());
        values.put(variant, info.getVariant());
        values.put(segment, info.getSegment());
        values.put(mrp_20s, info.getMrp_20s());
        values.put(variant_type, info.getVariant_type());
        values.put(mrp_10s, info.getMrp_10s());
        values.put(illicit_brand, info.getIllicit_brand());
        values.put(mrp_16s, info.getMrp_16s());
        values.put(manufacture, info.getManufacture());

        long id = db.insert(TABLE_BASE_DATA, null, values);
        if(id > 0)
            Log.d(TAG, "base_databasedata inserted successfully");
        db.close(); // Closing database connection
    }

    /**
     * Returns all reference rows as Info objects, or an empty list when the table is empty.
     */
    public ArrayList<Info> getAllBARInfo(){
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_BASE_DATA;
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<Info> tastListValues = new ArrayList<>();

        if (cursor.moveToFirst()) {
            do {
                Info iteminfo = new Info();
                iteminfo.setBarcode(cursor.getString(cursor.getColumnIndex(barcode)));
                iteminfo.setBrand_name(cursor.getString(cursor.getColumnIndex(brand_name)));
                iteminfo.setFranchise(cursor.getString(cursor.getColumnIndex(franchise)));
                iteminfo.setRsft_types(cursor.getString(cursor.getColumnIndex(rsft_types)));
                iteminfo.setVariant(cursor.getString(cursor.getColumnIndex(variant)));
                iteminfo.setSegment(cursor.getString(cursor.getColumnIndex(segment)));
                iteminfo.setMrp_20s(cursor.getString(cursor.getColumnIndex(mrp_20s)));
                iteminfo.setVariant_type(cursor.getString(cursor.getColumnIndex(variant_type)));
                iteminfo.setMrp_10s(cursor.getString(cursor.getColumnIndex(mrp_10s)));
                iteminfo.setIllicit_brand(cursor.getString(cursor.getColumnIndex(illicit_brand)));
                iteminfo.setMrp_16s(cursor.getString(cursor.getColumnIndex(mrp_16s)));
                iteminfo.setManufacture(cursor.getString(cursor.getColumnIndex(manufacture)));
                tastListValues.add(iteminfo);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close();
        return tastListValues;
    }

    /**
     * Builds a display label for a barcode from the matching base_database rows, combining brand
     * name and segment.
     */
    public String getBrandName(String barcode){
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_BASE_DATA + " WHERE "+ BARCODE+" = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(barcode)});
        String brandName = "";
        String segment = "";
        // If several rows share the barcode, each pass overwrites both values, so the last row
        // returned wins; with no match both stay empty and the result is "Other".
        if (cursor.moveToFirst()) {
            do {
                brandName = cursor.getString(cursor.getColumnIndex(DBManager.brand_name));
                segment = cursor.getString(cursor.getColumnIndex(DBManager.segment));
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close();
        // Both non-empty gives "brand segment". A brand with a null or empty segment gives the brand
        // alone, and a segment with a null or empty brand gives the segment alone. Everything else
        // gives "Other".
        if(brandName != null && segment != null && !brandName.equals("") && !segment.equals("")){
            return brandName+" "+segment;
        }else if(brandName != null && (segment==null || segment.equals("")) && !brandName.equals("")){
            return brandName;
        }else if((brandName == null || brandName.equals("")) && segment!=null && !segment.equals("")){
            return segment;
        }else {
            return "Other";
        }

    }


    /**
     * Example: with ids 1 to 7 stored and lastIds 5, rows 1 to 5 are removed and 6 and 7 stay, so
     * rows inserted after the caller read the table are kept.
     */
    public void _deleteData(int lastIds){
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes the rows of data_dump up to lastIds but keeps sqlite_sequence, so new
        // AUTOINCREMENT ids continue past the old maximum rather than restarting at 1.
        db.execSQL(" DELETE FROM " + TABLE_DATA_DUMP + " WHERE " + IDS + " <= ?", new Object[]{lastIds});
        db.close();
    }


    // Centres

    // Inserting Centre into CENTRE_TABLE
    public void insertCentre(centre_model model){
        // A duplicate centre_id makes insert fail and return -1; the result is not checked, so the
        // caller gets no sign of it.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(centre_id, model.getCentre_id());
        values.put(CENTRE_NAME, model.getCname());
        db.insert(CENTRE_TABLE, null,values);
        db.close();
    }

    /**
     * Looks up a centre id by name; names are not unique, so with duplicates the first row
     * returned is used, and an unknown name gives an empty string.
     */
    public String getCentreId(String name){
        SQLiteDatabase db = getReadableDatabase();
        String selectQuery = "select * from "+CENTRE_TABLE+" where "+CENTRE_NAME+" = ?";
        Cursor cursor = db.rawQuery(selectQuery,new String[]{String.valueOf(name)});
        String centre_id ="";
        if (cursor.moveToFirst()){
            centre_id = cursor.getString(cursor.getColumnIndex(DBManager.centre_id));
        }
        cursor.close();
        return centre_id;
    }
    /**
     * Lists every centre name, duplicates included, or an empty list when no centre is stored.
     */
    public ArrayList<String> getCentreNames(){
        SQLiteDatabase db = getReadableDatabase();
        ArrayList<String> values = new ArrayList<>();
        String selectQuery = "select * from "+CENTRE_TABLE;
        Cursor cursor = db.rawQuery(selectQuery,null);
        if (cursor.moveToFirst()){
            do {
                values.add(cursor.getString(cursor.getColumnIndex(CENTRE_NAME)));
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return values;
    }

    /**
     * Empties every table found in sqlite_master but keeps the tables themselves, so the schema
     * stays in place without needing onCreate.
     */
    public void LogOutDelete(){
        SQLiteDatabase db1 = this.getReadableDatabase();
        List<String> tableNames = new ArrayList<String>();
        Cursor c1 = db1.rawQuery("SELECT * FROM sqlite_master WHERE type='table';", null);
        c1.moveToFirst();
        while (!c1.isAfterLast()) {
            // Column 1 of sqlite_master is the table name.
            String tableName = c1.getString(1);
            // android_metadata and sqlite_sequence are Android and SQLite bookkeeping tables and
            // are left as they are; keeping sqlite_sequence means new ids continue after the old
            // maximum.
            if(!tableName.equals("android_metadata") &&
                    !tableName.equals("sqlite_sequence"))
                tableNames.add(tableName);
            c1.moveToNext();
        }

        c1.close();
        for(String tableName:tableNames){
            // A null where clause makes delete remove all rows of the table.
            db1.delete(tableName,null,null);
        }
    }
}
