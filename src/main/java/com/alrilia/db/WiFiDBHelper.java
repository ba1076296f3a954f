/*
 * Creates and opens a SQLite file holding one wifilist table of ssid and password text rows keyed
 * by an autoincrementing _id. Any upgrade drops the table and recreates it empty.
 */
package com.alrilia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WiFiDBHelper extends SQLiteOpenHelper {

    public WiFiDBHelper(Context context) {
        // Version 1; raising this number makes the framework call onUpgrade, which discards every
        // stored row.
        super(context, "WiFiDBHelper3.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table wifilist("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, ssid TEXT,"
                + "password TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            String Sql = "DROP TABLE IF EXISTS wifilist";
            db.execSQL(Sql);
            onCreate(db);
        }
    }
}
