/*
 * Opens the course-ware SQLite database at version 2 through the Android open-helper lifecycle. It
 * creates no tables itself, and on an upgrade from version 1 it empties both course-ware tables
 * instead of dropping them.
 */
package seldarix.m.seldarix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库操作帮助类
 * 
 */
public class CourseWareDbHelper extends SQLiteOpenHelper {
    // 数据库名
    private static String databaseName = "jpteacher.db";

    // 数据库版本
    private static int databaseVersion = 2;

    // 数据表名称
    String coursewareTableName = "json_courseware_datas";

    String itemTableName = "json_courseware_item_datas";

    public CourseWareDbHelper(Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    /**
     * 数据库创建回调，表在使用时另行创建
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // No schema is built here; CourseWareDbManager.createTable adds the item table when the
        // manager is first used.
        Log.i("msg", "new create db(PCDBHelper.onCreate)");
    }

    /**
     * 实现数据库升级操作：从版本1升级时清空数据表
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i("msg", "new onUpgrade db" + oldVersion);
        if (oldVersion == 1) {
            Log.i("msg", "new onUpgrade db" + oldVersion + "need delete start");
            // Each DELETE has its own try, so a missing table, whose DELETE throws, does not stop
            // the other table from being cleared.
            try {
                db.execSQL("DELETE FROM " + coursewareTableName + ";");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("DELETE FROM " + itemTableName + ";");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i("msg", "new onUpgrade db" + oldVersion + "need delete end");
        }
    }

}
