/*
 * Serves as the single gatekeeper for the app's SQLite database. Helper classes hand it a DBJob;
 * it opens the database, runs the job, logs any exception and returns the job's result, or null if
 * the job threw. A reference counter pairs each getDB call with a closeDB call. The helper is
 * closed only when that count falls back to zero, so the next job reopens the database. Update
 * jobs run inside a transaction that commits only when the job returns without throwing.
 */
package com.fenvero.ahakids.db;

import android.database.sqlite.SQLiteDatabase;

import com.fenvero.ahakids.base.Constants;
import com.fenvero.ahakids.framework.App;
import com.fenvero.ahakids.util.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class DBManager {
    /**
     * Count of jobs currently holding the database; after getDB or closeDB it is never below zero.
     */
    private final AtomicInteger dbReference = new AtomicInteger();

    private static DBManager dbManagerInstance = null;

    public static DBManager getDBManagerInstance() {
        if (dbManagerInstance == null) {

            synchronized (DBManager.class) {
                if (dbManagerInstance == null) {
                    dbManagerInstance = new DBManager();
                }
            }
        }
        return dbManagerInstance;
    }

    private SqlHelper sqlHelper;
    private SQLiteDatabase db;

    private DBManager() {
    }


    /**
     * Creates the helper once, with schema version 2; a database stored under a lower version is
     * dropped and rebuilt by the helper's onUpgrade.
     */
    public synchronized void initDBHelper() {
        if (sqlHelper == null) {
            sqlHelper = new SqlHelper(App.getInstance(), Constants.Table.DB_NAME,
                    null, 2);
        }
    }

    public synchronized SQLiteDatabase getDB() {
        // After the increment, any count below 2 is reset to 1, e.g. a stray -3 becomes -2 and is
        // then set to 1, so the first holder counts as exactly one.
        if (dbReference.incrementAndGet() < 2) {
            dbReference.set(1);
        }
        // Closing the helper in closeDB closes this handle, so isOpen turns false and a fresh
        // writable database is fetched here.
        if (db == null || !db.isOpen()) {
            db = prepareDB();
        }
        return db;
    }

    private synchronized SQLiteDatabase prepareDB() {
        if (sqlHelper == null) {
            initDBHelper();
        }

        SQLiteDatabase dbTemp = sqlHelper.getWritableDatabase();

        if (dbTemp == null) {
            initDBHelper();
            dbTemp = sqlHelper.getWritableDatabase();
        }
        return dbTemp;
    }

    private synchronized void closeDB() {
        // With two jobs holding the database the count goes from 2 to 1 and the database stays
        // open; only the last release closes the helper.
        if (sqlHelper != null && dbReference.decrementAndGet() <= 0) {
            dbReference.set(0);
            sqlHelper.close();
        }
    }

    public <T> T excuteQuery( DBJob<T> dbJob) {
        T result = null;
        if (dbJob != null) {
            db = getDB();
            try {
                result = dbJob.doJob(db);
            } catch (Exception e) {
                LogUtil.logError("", e);
            }

            closeDB();
        }
        return result;
    }

    public <T> T excuteUpdate( DBJob<T> dbJob) {
        T result = null;
        if (dbJob != null) {
            db = getDB();
            try {
                // If the job throws, setTransactionSuccessful is skipped and endTransaction rolls
                // back, so no partial writes remain and the method returns null.
                db.beginTransaction();
                result = dbJob.doJob(db);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtil.logError("", e);
            } finally {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            }
            closeDB();
        }
        return result;
    }

    @Override
    protected void finalize() throws Throwable {
        if (dbManagerInstance != null) {
            sqlHelper.close();
        }
        super.finalize();
    }
}
