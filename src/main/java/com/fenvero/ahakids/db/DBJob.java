/*
 * Callback that receives the open database and returns one typed result.
 */
package com.fenvero.ahakids.db;

import android.database.sqlite.SQLiteDatabase;

public  interface DBJob<T> {
    public T doJob(SQLiteDatabase db);
}
