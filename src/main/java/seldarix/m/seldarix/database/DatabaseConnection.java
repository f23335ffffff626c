/*
 * Shares one writable SQLite connection among callers by reference counting. init stores the first
 * helper it receives, openDatabase opens the database only when the count rises from 0 to 1, and
 * closeDatabase closes it only when the count falls back to 0. Callers must pair each open with
 * one close.
 */
package seldarix.m.seldarix.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

import seldarix.mobile.seldarix.utils.LogUtils;

/**
 * sqlite manager
 *
 */
public class DatabaseConnection {

    private static DatabaseConnection instance;
    private AtomicInteger openCount;
    private SQLiteDatabase database;
    private static SQLiteOpenHelper dbHelper;

    public DatabaseConnection() {
        openCount = new AtomicInteger();
    }

    /**
     * Only the first call has effect; later helpers are ignored, so the connection always uses the
     * first helper.
     */
    public static synchronized void init(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseConnection();
            dbHelper = helper;
        }
    }

    public static synchronized DatabaseConnection getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseConnection.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }

        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {

        if (openCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
            LogUtils.logInfo("msg","sql start open");
        }
        LogUtils.logInfo("msg","sql has opened");
        return database;
    }

    public synchronized void closeDatabase() {
    	
        if (openCount.decrementAndGet() == 0) {
        	
            database.close();
            LogUtils.logInfo("msg","sql has closed");
        }
    }
}
