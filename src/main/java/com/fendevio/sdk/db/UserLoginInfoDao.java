/*
 * Keeps the accounts saved on this device in one SQLite table behind a single process-wide
 * instance. Every public method is synchronized on that instance, so saves, lookups and deletes
 * from different threads run one at a time. Reads go through query, which sorts rows by their
 * auto-increment id, newest first, and turns each into a WancmsUserInfo holding only username and
 * password. getUserInfoLast asks for one row and getUserLoginInfo for all of them.
 */
package com.fendevio.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fendevio.sdk.domain.WancmsUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 已保存的账号: the accounts that logged in on this device, newest last saved first.
 */
public class UserLoginInfoDao {

    private static final String DB_NAME = "user_login.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "user_login";

    private static UserLoginInfoDao instance;

    private final SQLiteOpenHelper helper;

    private UserLoginInfoDao(Context context) {
        // Takes the application context, so the singleton keeps no Activity alive after it closes.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // AUTOINCREMENT makes _id grow with each insert, which gives the insertion order
                // that query sorts on. Username must be present; password may be null.
                db.execSQL("CREATE TABLE " + TABLE
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT NOT NULL, password TEXT)");
            }

            // The schema exists only at version 1, so this hook has nothing to migrate.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * The context is used only on the first call; later calls return the same instance whatever
     * context they pass.
     */
    public static synchronized UserLoginInfoDao getInstance(Context context) {
        if (instance == null) {
            instance = new UserLoginInfoDao(context);
        }
        return instance;
    }

    public synchronized void saveUserLoginInfo(String username, String password) {
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("password", password);
        // Does not check for an existing row, so saving the same username twice leaves two rows
        // and both show in getUserLoginInfo.
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized boolean findUserLoginInfoByName(String username) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT _id FROM " + TABLE + " WHERE username = ?", new String[]{username});
        try {
            // True as soon as one matching row exists, however many there are.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public synchronized void deleteUserLoginByName(String username) {
        // Removes every row with that username, duplicates included.
        helper.getWritableDatabase().delete(TABLE, "username = ?", new String[]{username});
    }

    /**
     * 最后保存的账号, or null when none is saved.
     */
    public synchronized WancmsUserInfo getUserInfoLast() {
        // A limit of 1 yields the row with the highest _id, which is the most recent insert.
        List<WancmsUserInfo> users = query(1);
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * 全部账号, the last saved first.
     */
    public synchronized List<WancmsUserInfo> getUserLoginInfo() {
        return query(0);
    }

    private List<WancmsUserInfo> query(int limit) {
        List<WancmsUserInfo> users = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"username", "password"},
                null, null, null, null, "_id DESC", limit > 0 ? String.valueOf(limit) : null);
        try {
            while (cursor.moveToNext()) {
                WancmsUserInfo user = new WancmsUserInfo();
                user.username = cursor.getString(0);
                user.password = cursor.getString(1);
                users.add(user);
            }
        } finally {
            cursor.close();
        }
        return users;
    }
}
