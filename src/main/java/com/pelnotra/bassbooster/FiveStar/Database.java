/*
 * Keeps one SQLite file with five tables (adsdata, Applock, AppInstall, BackgroundImg, BannerAdd)
 * and reads and writes them by package name, flag, type, path or id. A caller builds it with a
 * Context and must call open() before anything else, because open() makes the helper and the
 * writable handle in sqLiteDb. The first open also creates the tables through the helper's
 * onCreate. Most reads return a cursor already moved to its first row, so an empty result is a
 * cursor whose move failed. The generic insert, update, delete and fetch methods take a table name
 * and a raw WHERE string, and they are synchronized on the instance.
 */
package com.pelnotra.bassbooster.FiveStar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class Database {

    /**
     * The hand-written queries spell this table AdsData, and SQLite treats that as the same name.
     */
    public static final String AdsData = "adsdata";


    public static final int NEWS_TABLE_INT = 0;

    /**
     * DATABASE_VERSION stays at 1, so onCreate runs only when this file does not exist yet.
     */
    public static final String DATABASE_NAME = "DataRecover";
    private static final int DATABASE_VERSION = 1;

    /**
     * This field is static, so each new Database replaces the context for every instance, and
     * open() reads whichever context was set last.
     */
    private static Context HCtx;
    public SQLiteDatabase sqLiteDb;
    public DatabaseHelper dbHelper;

    public Database(Context ctx) {
        Database.HCtx = ctx;
    }

    /**
     * sqLiteDb and dbHelper stay null until this runs. getWritableDatabase creates the file and
     * runs onCreate the first time. The method returns this, so new Database(ctx).open() works in
     * one expression.
     */
    public Database open() throws SQLException {
        dbHelper = new DatabaseHelper(HCtx);
        sqLiteDb = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * This needs open() to have run, because dbHelper is only assigned there.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * The helper's constructor sets this so that onCreate, inside the static nested class, has a
     * context for its Toast.
     */
    static Context ct;

    public static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
            ct = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // All five statements share one try block. If one throws, the tables after it are not
            // created, and only the Toast reports it.
            try {
                db.execSQL(buildNewAdsTableQuery());
                // The tables of the lock, install, background image and banner methods, with their
                // columns in the order that their inserts give the values.
                db.execSQL("create table Applock(" + DataBaseField.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + DataBaseField.Packagename + " TEXT, flag TEXT, fontid TEXT, text TEXT); ");
                db.execSQL("create table AppInstall(" + DataBaseField.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + DataBaseField.Packagename + " TEXT, flag TEXT); ");
                db.execSQL("create table BackgroundImg(" + DataBaseField.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, type TEXT, flag TEXT); ");
                db.execSQL("create table BannerAdd(" + DataBaseField.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + DataBaseField.Packagename + " TEXT, " + DataBaseField.icon + " TEXT, " + DataBaseField.desc + " TEXT, url TEXT); ");
            } catch (SQLException s) {
                Toast.makeText(ct, "Table not created", Toast.LENGTH_LONG).show();
            }
        }


        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * The column order is id, packageid, packagename, appname, appicon, download, review, share.
     * The positional values in inserAdsData follow this order.
     */
    private static String buildNewAdsTableQuery() {
        String query = "create table " + AdsData + "(" + DataBaseField.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + DataBaseField.Packageid + " TEXT, " + DataBaseField.Packagename + " TEXT," + DataBaseField.Appname + " TEXT, " + DataBaseField.Appicon + " TEXT," + DataBaseField.Download + " TEXT," + DataBaseField.Review + " TEXT," + DataBaseField.Share + " TEXT); ";
        return query;
    }

    public void inserAdsData(String packageid, String packagename, String appname, String appicon, String downlaod, String Review, String share) throws SQLException {
        // The leading null lets SQLite assign the next AUTOINCREMENT id. The seven arguments bind
        // by position, so their order must match the table's columns.
        sqLiteDb.execSQL("insert into AdsData values(null,?,?,?,?,?,?,?);", new Object[]{packageid, packagename, appname, appicon, downlaod, Review, share});
    }

    /**
     * The cursor is left on the first match, or past the end when none exists. Nothing in
     * inserAdsData stops several rows from sharing a package name.
     */
    public Cursor getUniqueRecord(String packagename) throws SQLException {

        Cursor data = sqLiteDb.rawQuery(
                "select * FROM AdsData where Packagename=?", new String[]{String.valueOf(packagename)});
        if (data != null) {
            data.moveToFirst();
        }
        return data;
    }

    public Cursor getLastRecord() throws SQLException {

        // AUTOINCREMENT ids only grow, so the highest id is the most recently inserted row. On an
        // empty table the cursor has no rows.
        Cursor data = sqLiteDb.rawQuery("select * FROM AdsData   ORDER BY ID DESC LIMIT 1", null);
        if (data != null) {
            data.moveToFirst();
        }
        return data;
    }

    public Cursor updateDownload(String packagename, String value) throws SQLException {

        // An UPDATE sent through rawQuery runs only when the cursor is stepped, and the
        // moveToFirst below does that step. The returned cursor holds no rows. The same applies to
        // updateReview, updateShare and updateAppList.
        Cursor data = sqLiteDb.rawQuery("update AdsData set Download =? where  Packagename=?", new String[]{String.valueOf(value), String.valueOf(packagename)});
        if (data != null) {
            data.moveToFirst();
        }
        return data;
    }

    public Cursor updateReview(String packagename, String value) throws SQLException {

        Cursor data = sqLiteDb.rawQuery("update AdsData set Review =? where  Packagename=?", new String[]{String.valueOf(value), String.valueOf(packagename)});
        if (data != null) {
            data.moveToFirst();
        }
        return data;
    }

    public Cursor updateShare(String packagename, String value) throws SQLException {

        Cursor data = sqLiteDb.rawQuery("update AdsData set Share =? where  Packagename=?", new String[]{String.valueOf(value), String.valueOf(packagename)});
        if (data != null) {
            data.moveToFirst();
        }
        return data;
    }






    /**
     * Returns the new row id, or -1 when SQLite rejects the insert.
     */
    public synchronized long insert(String tableName, ContentValues values) {
        return sqLiteDb.insert(tableName, null, values);
    }

    /**
     * condition is a raw WHERE clause with no bound arguments, and null updates every row. The
     * result is the number of rows changed.
     */
    public synchronized long update(String tableName, ContentValues values, String condition) {
        return sqLiteDb.update(tableName, values, condition, null);
    }

    /**
     * Returns true only if at least one row matched condition.
     */
    public synchronized boolean delete(String tableName, String condition) {
        return sqLiteDb.delete(tableName, condition, null) > 0;
    }

    /**
     * The null WHERE clears the whole table. The result is false if the table was already empty.
     */
    public synchronized boolean deleteall(String tableName) {
        return sqLiteDb.delete(tableName, null, null) > 0;
    }

    /**
     * Unlike the table-specific reads, this cursor is not moved, so callers start before the first
     * row.
     */
    public synchronized Cursor fetch(String tableName, String condition) throws SQLException {
        return sqLiteDb.query(tableName, null, condition, null, null, null, null);
    }

    /**
     * Any failure, such as an unknown table name, gives null instead of a cursor, so callers must
     * check for null.
     */
    public synchronized Cursor fetchAll(String tableName) {
        try {
            return sqLiteDb.query(tableName, null, null, null, null, null, null);
        } catch (Exception e) {
            return null;
        }
    }

    public Cursor getPackageList() throws SQLException {

        Cursor data = sqLiteDb.rawQuery(
                "select * FROM Applock", null);
        if (data != null) {
            data.moveToFirst();
        }
        return data;
    }
    /**
     * Returns the Applock rows for one package that carry the given flag. The arguments bind in
     * the order flag, then packagename.
     */
    public Cursor getPackageListUnique(String packagename,String check) throws SQLException {

        Cursor data = sqLiteDb.rawQuery(
                "select * FROM Applock where flag=? and packagename=?", new String[]{String.valueOf(check), String.valueOf(packagename)});
        if (data != null) {
            data.moveToFirst();
        }
        return data;
    }
    /**
     * Returns every Applock row carrying the given flag, across all packages.
     */
    public Cursor getPackageListUnique(String check) throws SQLException {

        Cursor data = sqLiteDb.rawQuery(
                "select * FROM Applock where flag=?", new String[]{String.valueOf(check)});
        if (data != null) {
            data.moveToFirst();
        }
        return data;
    }

    public Cursor getPackageList(String pack) throws SQLException {

        Cursor data = sqLiteDb.rawQuery(
                "select * FROM Applock where packagename=?", new String[]{String.valueOf(pack)});
        if (data != null) {
            data.moveToFirst();
        }
        return data;
    }

    /**
     * This reads AppInstall, not Applock. An empty cursor means no row exists for pack.
     */
    public Cursor getPackageListFirsttime(String pack) throws SQLException {

        Cursor data = sqLiteDb.rawQuery(
                "select * FROM AppInstall where packagename=?", new String[]{String.valueOf(pack)});
        if (data != null) {
            data.moveToFirst();
        }
        return data;
    }

    /**
     * Null takes the id, and the rest bind in column order: packagename, flag, fontid, text.
     */
    public void inserAppList(String packagename,String isflag,String fontid,String text) throws SQLException {
        sqLiteDb.execSQL("insert into Applock values(null,?,?,?,?);", new Object[]{packagename, isflag, fontid, text});
    }
    public void inserAppInstall(String packagename,String flag) throws SQLException {
        sqLiteDb.execSQL("insert into AppInstall values(null,?,?);", new Object[]{packagename, flag});
    }
    /**
     * The value is matched against packagename, and every Applock row with that value is removed.
     */
    public void delete(String id)
            throws SQLException {
        sqLiteDb.execSQL("delete from Applock where packagename=? ", new Object[]{id});
    }
    /**
     * Sets flag on every Applock row for the package. It only takes effect through the cursor
     * step, as with the other rawQuery updates.
     */
    public Cursor updateAppList(String id,String flag)
            throws SQLException {
        Cursor data=  sqLiteDb.rawQuery("update Applock set flag=? where  packagename=?", new String[]{String.valueOf(flag), String.valueOf(id)});
        if (data != null) {
            data.moveToFirst();
        }
        return data;
    }

    public void insertBackList(String path,String type,String flag)
            throws SQLException {
        // Null takes the id, and the rest bind in column order: path, type, flag.
        sqLiteDb.execSQL("insert into BackgroundImg values(null,?,?,?);", new Object[]{path, type, flag});
    }

    public Cursor getBackList() throws SQLException {

        Cursor data = sqLiteDb.rawQuery(
                "select * FROM BackgroundImg", null);
        if (data != null) {
            data.moveToFirst();
        }
        return data;
    }

    /**
     * Returns the rows of one type, newest first by descending id.
     */
    public Cursor getBackListoff(String part) throws SQLException {

        Cursor data = sqLiteDb.rawQuery(
                "select * FROM BackgroundImg where type=?  ORDER BY ID DESC "

                , new String[]{String.valueOf(part)});
        if (data != null) {
            data.moveToFirst();
        }
        return data;
    }
    /**
     * There is no ORDER BY, so SQLite decides which single row comes back.
     */
    public Cursor getBackFirstimg() throws SQLException {

        Cursor data = sqLiteDb.rawQuery(
                "select * FROM BackgroundImg limit 1"

                , null);
        if (data != null) {
            data.moveToFirst();
        }
        return data;
    }
    /**
     * Offsets work out as 0 to 0, 1 to 10, and 2 to 20, with up to 10 rows per page. Without ORDER
     * BY, SQLite chooses the row order.
     */
    public Cursor getBackdecending(int value) throws SQLException {
        // The zero branch gives the same offset that multiplying would, since 0 * 10 is 0. For
        // example, 3 gives offset 30, which is the 31st to 40th rows.
        if (value==0)
        {
            value = 0;
        }
        else
        {
            value=value*(10);
        }
        // value is an int, so the concatenated SQL can only gain digits and a sign.
        Cursor data = sqLiteDb.rawQuery(
                "select * FROM BackgroundImg  limit 10 offset "+value
                ,null);
        if (data != null) {
            data.moveToFirst();
        }
        return data;
    }
    /**
     * Finds rows whose path matches exactly, for example to see whether an image is already
     * stored.
     */
    public Cursor getBackList(String path) throws SQLException {
        Cursor data = sqLiteDb.rawQuery(
                "select * FROM BackgroundImg where path=?", new String[]{String.valueOf(path)});
        if (data != null) {
            data.moveToFirst();
        }
        return data;
    }
    /**
     * The argument is compared with the flag column, not the type column.
     */
    public Cursor getSdImg(String type) throws SQLException {
        Cursor data = sqLiteDb.rawQuery(
                "select * FROM BackgroundImg where flag=?", new String[]{String.valueOf(type)});
        if (data != null) {
            data.moveToFirst();
        }
        return data;
    }
    public void deleteSdImg(String path)
            throws SQLException {
        // The string binds against the INTEGER id column, whose numeric affinity makes SQLite
        // compare it as a number.
        sqLiteDb.execSQL("delete from BackgroundImg where ID=? ", new Object[]{path});
    }
    /**
     * Returns the newest BackgroundImg row, found the same way getLastRecord finds the newest ads
     * row.
     */
    public Cursor getLastrecord() throws SQLException {
        Cursor data = sqLiteDb.rawQuery(
                "select * FROM BackgroundImg ORDER BY ID DESC limit 1", null);
        if (data != null) {
            data.moveToFirst();
        }
        return data;
    }
    public void insertBanner(String packagename,String icon,String desc,String url)
            throws SQLException {
        // Null takes the id, and the rest bind in column order: packagename, icon, desc, url.
        sqLiteDb.execSQL("insert into BannerAdd values(null,?,?,?,?);", new Object[]{packagename, icon, desc, url});
    }

    /**
     * An empty result, where moveToFirst fails, tells the caller that no banner row exists for
     * that package.
     */
    public Cursor checkForUniqueRecord(String value) throws SQLException
    {
        Cursor result = sqLiteDb.rawQuery(
                "select * FROM BannerAdd where packagename=?", new String[]{String.valueOf(value)});
        if (result != null) {
            result.moveToFirst();
        }

        return result;

    }

    public Cursor getBannerAddData() throws SQLException {
        // ORDER BY RANDOM() shuffles all rows and keeps one, so each call may return a different
        // banner. On an empty table the cursor is empty.
        Cursor data = sqLiteDb.rawQuery(
                "select * FROM BannerAdd ORDER BY RANDOM() LIMIT 1", null);
        if (data != null) {
            data.moveToFirst();
        }
        return data;
    }

}
