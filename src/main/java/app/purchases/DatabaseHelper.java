/*
 * Keeps purchases and visits in a local SQLite database through one shared helper. Inserts write
 * Purchase and Visit fields into their tables. Lookups turn at most one row back into an object,
 * or return null when nothing matches. Dates are stored as INTEGER and compared directly in the
 * SQL, so callers must pass the same long encoding used when inserting.
 */
package app.purchases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import ru.cleverpumpkin.calendar.CalendarDate;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * getInstance creates it on the first call and returns it afterwards, ignoring any later
     * context argument.
     */
    public static DatabaseHelper instance;

    public DatabaseHelper(Context context, String name,
                           SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Return a singleton instance of DatabaseHelper.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context,"exercises.db", null, 1);
        }
        return instance;
    }

    /**
     * visits_qty and is_active are not written, so a new row starts with their defaults of 0 and
     * 1. insertOrThrow throws SQLException on failure; otherwise it returns the new row id.
     */
    public long insertPurchase(Purchase purchase)
    {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("date_purchased", purchase.datePurchased);
        cv.put("price_purchased", purchase.pricePurchased);
        cv.put("color_buy", purchase.colorBuy);
        cv.put("color_use", purchase.colorUse);
        cv.put("qty", purchase.quantity);
        cv.put("expiration",purchase.expiration);
        return db.insertOrThrow("purchase", null, cv);
    }

    /**
     * Because visit_date is UNIQUE, inserting a second visit on the same date throws SQLException.
     */
    public long insertVisit(Visit visit)
    {
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("purchase_id", visit.purchaseId);
        cv.put("visit_date", visit.visitDate);
        cv.put("color_use", visit.colorUse);
        return db.insertOrThrow("visit", null, cv);
    }


    /**
     * Picks the earliest-purchased row whose date range covers visitDate, with both ends included
     * by BETWEEN, and whose qty exceeds visits_qty. For example, qty 10 with visits_qty 10 is
     * skipped, but qty 10 with visits_qty 9 qualifies.
     */
    public Purchase getActivePurchase(long visitDate)
    {
        SQLiteDatabase db = getReadableDatabase();
        Purchase purchase = null;

        Cursor cursor = db.rawQuery("SELECT _id " +
                ",date_purchased " +
                ",color_buy " +
                ",color_use " +
                ",qty " +
                ",visits_qty " +
                ",expiration " +
                "FROM purchase " +
                "WHERE " + visitDate + " BETWEEN date_purchased AND expiration " +
                "AND (qty - visits_qty) > 0 " +
                "ORDER BY date_purchased ASC " +
                "LIMIT 1", null);

        if (cursor.moveToFirst()) {
            // With LIMIT 1 this loop runs at most once. price_purchased is not selected, so
            // pricePurchased stays null.
            do {
                purchase = new Purchase(cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getInt(cursor.getColumnIndex("qty")),
                        cursor.getLong(cursor.getColumnIndex("date_purchased")),
                        cursor.getString(cursor.getColumnIndex("color_buy")),
                        cursor.getString(cursor.getColumnIndex("color_use")),
                        cursor.getInt(cursor.getColumnIndex("visits_qty")),
                        cursor.getLong(cursor.getColumnIndex("expiration")),
                        null);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return purchase;
    }

    public List<CalendarDate> getPurchaseDates()
    {
        SQLiteDatabase db = getReadableDatabase();
        List<CalendarDate> dateList = new ArrayList<>();

        // DISTINCT collapses several purchases on one date into one CalendarDate; an empty table
        // gives an empty list.
        Cursor cursor = db.rawQuery("SELECT DISTINCT date_purchased FROM purchase ORDER BY date_purchased ASC", null);

        if (cursor.moveToFirst()) {
            do {
                dateList.add(new CalendarDate(cursor.getLong(cursor.getColumnIndex("date_purchased"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return dateList;
    }


    /**
     * Rows come highest _id first, and the loop overwrites purchase on each row. With several
     * purchases on one date, the one returned is the last read, which has the smallest _id.
     */
    public Purchase getPurchaseOnDate(long date)
    {
        SQLiteDatabase db = getReadableDatabase();
        Purchase purchase = null;

        Cursor cursor = db.rawQuery("SELECT _id " +
                ",date_purchased " +
                ",color_buy " +
                ",color_use " +
                ",qty " +
                ",visits_qty " +
                ",expiration " +
                "FROM purchase " +
                "WHERE date_purchased = " + date + " " +
                "ORDER BY _id DESC", null);

        if (cursor.moveToFirst()) {
            do {
                purchase = new Purchase(cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getInt(cursor.getColumnIndex("qty")),
                        cursor.getLong(cursor.getColumnIndex("date_purchased")),
                        cursor.getString(cursor.getColumnIndex("color_buy")),
                        cursor.getString(cursor.getColumnIndex("color_use")),
                        cursor.getInt(cursor.getColumnIndex("visits_qty")),
                        cursor.getLong(cursor.getColumnIndex("expiration")),
                        null);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return purchase;
    }

    /**
     * At most one row can match because visit_date is UNIQUE. The three-argument Visit constructor
     * leaves visitDate at 0.
     */
    public Visit getVisitOnDate(long date)
    {
        SQLiteDatabase db = getReadableDatabase();
        Visit visit = null;

        Cursor cursor = db.rawQuery(
                "SELECT _id, purchase_id, color_use " +
                "FROM visit " +
                "WHERE visit_date = " + date, null);

        if (cursor.moveToFirst()) {
            do {
                visit = new Visit(cursor.getInt(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("color_use")),
                        cursor.getInt(cursor.getColumnIndex("purchase_id")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return visit;
    }

    //region Overrides
    @Override
    public void onCreate(SQLiteDatabase db) {

        // The UNIQUE constraint on visit_date allows one visit per date.
        db.execSQL("CREATE TABLE visit " +
                "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "purchase_id INTEGER, " +
                "color_use TEXT, " +
                "visit_date INTEGER UNIQUE" +
                ")");

        // price_purchased is TEXT and holds the entered amount string. visits_qty starts at 0 and
        // is compared against qty in getActivePurchase.
        db.execSQL("CREATE TABLE purchase" +
                "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "date_purchased INTEGER, " +
                "price_purchased TEXT DEFAULT 0, " +
                "qty INTEGER, "+
                "visits_qty INTEGER DEFAULT 0, " +
                "is_active INTEGER DEFAULT 1, " +
                "expiration INTEGER, " +
                "color_buy TEXT, " +
                "color_use TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    //endregion
}
