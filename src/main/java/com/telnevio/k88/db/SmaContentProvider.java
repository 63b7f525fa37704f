/*
 * Exposes the app's SQLite tables through Android's ContentProvider interface under one authority.
 * Each request URI is turned into a table name, and the caller's columns, selection, arguments and
 * sort order go straight to SQLiteDatabase. The static UriMatcher gives each table a collection
 * code that is a multiple of 16, and an item code one higher for a URI ending in a numeric id.
 * insert, delete, update and query each repeat the same code-to-table chain, and getType maps the
 * same codes to MIME strings. Every operation gets its database from the helper set in onCreate,
 * and writes notify ContentResolver observers, except deletes from sport.
 */
package com.telnevio.k88.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

public class SmaContentProvider extends ContentProvider {

    /**
     * Collection codes run from 16 to 176 in steps of 16, so their lowest bit is always clear and
     * OR-ing in 1 gives a distinct item code: users is 16 and users/7 matches 17. getType, insert,
     * delete, update and query all test these same numbers, so a new table needs its codes added
     * in every one of them.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // The # wildcard matches only a numeric segment, so users/abc yields NO_MATCH rather than
        // the item code.
        uriMatcher.addURI("com.valrevia.k88.dtm.provider", "users", 16);
        uriMatcher.addURI("com.valrevia.k88.dtm.provider", "users" + "/#", 16 | 1);
        uriMatcher.addURI("com.valrevia.k88.dtm.provider", "swatch", 32);
        uriMatcher.addURI("com.valrevia.k88.dtm.provider", "swatch" + "/#", 32 | 1);
        uriMatcher.addURI("com.valrevia.k88.dtm.provider", "sport", 48);
        uriMatcher.addURI("com.valrevia.k88.dtm.provider", "sport" + "/#", 48 | 1);
        uriMatcher.addURI("com.valrevia.k88.dtm.provider", "sleep", 64);
        uriMatcher.addURI("com.valrevia.k88.dtm.provider", "sleep" + "/#", 64 | 1);
        uriMatcher.addURI("com.valrevia.k88.dtm.provider", "friends", 96);
        uriMatcher.addURI("com.valrevia.k88.dtm.provider", "friends" + "/#", 96 | 1);
        uriMatcher.addURI("com.valrevia.k88.dtm.provider", "message", 80);
        uriMatcher.addURI("com.valrevia.k88.dtm.provider", "message" + "/#", 80 | 1);
        uriMatcher.addURI("com.valrevia.k88.dtm.provider", "aim_tb", 112);
        uriMatcher.addURI("com.valrevia.k88.dtm.provider", "aim_tb" + "/#", 112 | 1);
        uriMatcher.addURI("com.valrevia.k88.dtm.provider", "clock_tb", 128);
        uriMatcher.addURI("com.valrevia.k88.dtm.provider", "clock_tb" + "/#", 128 | 1);
        uriMatcher.addURI("com.valrevia.k88.dtm.provider", "track", 144);
        uriMatcher.addURI("com.valrevia.k88.dtm.provider", "track" + "/#", 144 | 1);
        uriMatcher.addURI("com.valrevia.k88.dtm.provider", "rate", 160);
        uriMatcher.addURI("com.valrevia.k88.dtm.provider", "rate" + "/#", 160 | 1);
        uriMatcher.addURI("com.valrevia.k88.dtm.provider", "exercise", 176);
        uriMatcher.addURI("com.valrevia.k88.dtm.provider", "exercise" + "/#", 176 | 1);
    }

    /**
     * Set once in onCreate and used by all four data methods. Each call asks it for a writable
     * database instead of the provider holding one itself.
     */
    private DataBaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        // The provider keeps no other state, so it returns true as soon as it has the helper.
        dbHelper = DataBaseHelper.getDataHelperInstance(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {

        // Collection URIs report a vnd.android.cursor.dir type and id URIs a
        // vnd.android.cursor.item type, with the table name as subtype. A URI the matcher rejects
        // gives NO_MATCH (-1) and falls through to the exception.
        switch (uriMatcher.match(uri)) {
            case 16:
                return "vnd.android.cursor.dir/users";
            case 16 | 1:
                return "vnd.android.cursor.item/users";
            case 32:
                return "vnd.android.cursor.dir/swatch";
            case 32 | 1:
                return "vnd.android.cursor.item/swatch";
            case 48:
                return "vnd.android.cursor.dir/sport";
            case 48 | 1:
                return "vnd.android.cursor.item/sport";
            case 64:
                return "vnd.android.cursor.dir/sleep";
            case 64 | 1:
                return "vnd.android.cursor.item/sleep";
            case 80:
                return "vnd.android.cursor.dir/message";
            case 80 | 1:
                return "vnd.android.cursor.item/message";
            case 96:
                return "vnd.android.cursor.dir/friends";
            case 96 | 1:
                return "vnd.android.cursor.item/friends";
            case 112:
                return "vnd.android.cursor.dir/aim_tb";
            case 112 | 1:
                return "vnd.android.cursor.item/aim_tb";
            case 128:
                return "vnd.android.cursor.dir/clock_tb";
            case 128 | 1:
                return "vnd.android.cursor.item/clock_tb";
            case 144:
                return "vnd.android.cursor.dir/track";
            case 144 | 1:
                return "vnd.android.cursor.item/track";
            case 160:
                return "vnd.android.cursor.dir/rate";
            case 160 | 1:
                return "vnd.android.cursor.item/rate";
            case 176:
                return "vnd.android.cursor.dir/exercise";
            case 176 | 1:
                return "vnd.android.cursor.item/exercise";
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        // Each call picks its own table; an unmatched URI leaves it null and the insert fails.
        final int url_v = uriMatcher.match(uri);
        String tableName = null;

        // The collection code and its id code pick the same table. The id in the URI is not used
        // to choose a row; it only shapes the URI handed back below.
        if (url_v == 16 | url_v == 16 + 1) {
            tableName = "users";
        } else if (url_v == 32 | url_v == 32 + 1) {
            tableName = "swatch";
        } else if (url_v == 48 | url_v == 48 + 1) {
            tableName = "sport";
        } else if (url_v == 112 | url_v == 112 + 1) {
            tableName = "aim_tb";
        } else if (url_v == 64 | url_v == 64 + 1) {
            tableName = "sleep";
        } else if (url_v == 128 | url_v == 128 + 1) {
            tableName = "clock_tb";
        } else if (url_v == 144 | url_v == 144 + 1) {
            tableName = "track";
        } else if (url_v == 160 | url_v == 160 + 1) {
            tableName = "rate";
        } else if (url_v == 176 | url_v == 176 + 1) {
            tableName = "exercise";
        } else if (url_v == 80 | url_v == 80 + 1) {
            tableName = "message";
        } else if (url_v == 96 | url_v == 96 + 1) {
            tableName = "friends";
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // nullColumnHack is null, so a ContentValues with no entries makes SQLite reject the
        // insert and return -1.
        long rowId = db.insert(tableName, null, values);

        if (rowId > 0) {
            Uri insertedUserUri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(insertedUserUri, null);
            return insertedUserUri;
        }

        // Failures are raised as android.database.SQLException instead of returning null, so
        // callers must catch it.
        throw new SQLException("Failed to insert row into" + uri);
    }

    @Override
    public int delete(Uri uri, String whereClause, String[] whereArgs) {

        // As in insert, both URI forms map to one table. The id segment is not turned into a
        // condition, so only whereClause and whereArgs choose the rows, and a null whereClause
        // removes every row of the table.
        final int url_v = uriMatcher.match(uri);
        String tableName = null;

        if (url_v == 16 | url_v == 16 + 1) {
            tableName = "users";
        } else if (url_v == 32 | url_v == 32 + 1) {
            tableName = "swatch";
        } else if (url_v == 48 | url_v == 48 + 1) {
            tableName = "sport";
        } else if (url_v == 112 | url_v == 112 + 1) {
            tableName = "aim_tb";
        } else if (url_v == 64 | url_v == 64 + 1) {
            tableName = "sleep";
        } else if (url_v == 128 | url_v == 128 + 1) {
            tableName = "clock_tb";
        } else if (url_v == 144 | url_v == 144 + 1) {
            tableName = "track";
        } else if (url_v == 160 | url_v == 160 + 1) {
            tableName = "rate";
        } else if (url_v == 176 | url_v == 176 + 1) {
            tableName = "exercise";
        } else if (url_v == 80 | url_v == 80 + 1) {
            tableName = "message";
        } else if (url_v == 96 | url_v == 96 + 1) {
            tableName = "friends";
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // rt is the number of rows removed, and it is returned even when it is zero.
        int rt = db.delete(tableName, whereClause, whereArgs);
        // deletions from the sport table are not broadcast to observers
        if (!tableName.equals("sport")) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rt;
    }

    @Override
    public int update(Uri uri, ContentValues values, String whereClause, String[] whereArgs) {

        // Same table mapping as insert and delete. Rows are chosen only by whereClause and
        // whereArgs, never by an id in the URI.
        final int ul = uriMatcher.match(uri);
        String tableName = null;

        if (ul == 16 | ul == 16 + 1) {
            tableName = "users";
        } else if (ul == 32 | ul == 32 + 1) {
            tableName = "swatch";
        } else if (ul == 48 | ul == 48 + 1) {
            tableName = "sport";
        } else if (ul == 112 | ul == 112 + 1) {
            tableName = "aim_tb";
        } else if (ul == 64 | ul == 64 + 1) {
            tableName = "sleep";
        } else if (ul == 128 | ul == 128 + 1) {
            tableName = "clock_tb";
        } else if (ul == 144 | ul == 144 + 1) {
            tableName = "track";
        } else if (ul == 160 | ul == 160 + 1) {
            tableName = "rate";
        } else if (ul == 176 | ul == 176 + 1) {
            tableName = "exercise";
        } else if (ul == 80 | ul == 80 + 1) {
            tableName = "message";
        } else if (ul == 96 | ul == 96 + 1) {
            tableName = "friends";
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rt = db.update(tableName, values, whereClause, whereArgs);
        // Observers of the request URI are notified after every update, including one that changed
        // no rows.
        getContext().getContentResolver().notifyChange(uri, null);
        return rt;
    }

    /**
     * Every table is sorted by the caller's sortOrder; only users and swatch have a default when
     * none is given.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // orderBy starts as the caller's value. Only users and swatch replace an empty one: users
        // with _id ascending and swatch with update_time descending. For example, querying swatch
        // with a null sortOrder returns the newest update_time first.
        final int ul = uriMatcher.match(uri);
        String tableName = null;
        String orderBy = sortOrder;

        if (ul == 16 | ul == 16 + 1) {
            if (TextUtils.isEmpty(sortOrder)) {
                orderBy = "_id asc";
            } else {
                orderBy = sortOrder;
            }
            tableName = "users";
        } else if (ul == 32 | ul == 32 + 1) {
            if (TextUtils.isEmpty(sortOrder)) {
                orderBy = "update_time desc";
            } else {
                orderBy = sortOrder;
            }
            tableName = "swatch";
        } else if (ul == 48 | ul == 48 + 1) {
            tableName = "sport";
        } else if (ul == 112 | ul == 112 + 1) {
            tableName = "aim_tb";
        } else if (ul == 64 | ul == 64 + 1) {
            tableName = "sleep";
        } else if (ul == 128 | ul == 128 + 1) {
            tableName = "clock_tb";
        } else if (ul == 144 | ul == 144 + 1) {
            tableName = "track";
        } else if (ul == 160 | ul == 160 + 1) {
            tableName = "rate";
        } else if (ul == 176 | ul == 176 + 1) {
            tableName = "exercise";
        } else if (ul == 80 | ul == 80 + 1) {
            tableName = "message";
        } else if (ul == 96 | ul == 96 + 1) {
            tableName = "friends";
        }


        // Reads also go through the writable handle. For the other tables an empty sortOrder gives
        // a null orderBy, so no ORDER BY is added and SQLite picks the row order.
        SQLiteDatabase db = dbHelper.getWritableDatabase();


        // groupBy and having are null, so rows are never aggregated. The caller owns the returned
        // cursor and must close it.
        return db.query(tableName, projection, selection, selectionArgs, null, null, orderBy);
    }


}
