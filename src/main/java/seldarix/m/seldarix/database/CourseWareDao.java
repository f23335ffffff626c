/*
 * Stores courseware JSON records as rows of one SQLite table and finds, updates and deletes them
 * by the json_name column. Each operation builds a new CourseWareDbHelper and passes it to
 * DatabaseConnection.init. It then calls tableExists and opens the database through
 * DatabaseConnection, pairing each successful openDatabase with closeDatabase in a finally block.
 * Until createTable has made the table, the other operations only log and return their default:
 * false, null or 0. Exceptions raised inside the database work are printed and logged rather than
 * rethrown.
 */
package seldarix.m.seldarix.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import seldarix.m.seldarix.models.CourseWareLocalModel;
import seldarix.mobile.seldarix.utils.LogUtils;

/**
 * Process-wide single instance reached through getInstance; the constructor is private.
 */
public class CourseWareDao {
    /**
     * Replaced on every operation and used only to hand to DatabaseConnection.init, so it holds no
     * state between calls.
     */
    private CourseWareDbHelper dbHelper;
    /**
     * Concatenated straight into SQL strings, so it must stay a valid SQLite identifier.
     */
    String tableName = "json_courseware_datas";
    private static CourseWareDao instance;
    private Context context;

    private CourseWareDao(Context context) {
        this.context = context;
    }

    /**
     * Only the context from the first call is kept; contexts passed on later calls are ignored.
     */
    public static CourseWareDao getInstance(Context context) {
        if (instance == null) {
            instance = new CourseWareDao(context);
        }
        return instance;
    }
    /*
	 * 创建表格
	 */

    public void createTable() {
        String sql = null;
        SQLiteDatabase db = null;

        // The helper and connection are set up here as well, so createTable works even when called
        // first.
        dbHelper = new CourseWareDbHelper(context);
        DatabaseConnection.init(dbHelper);
        // The SQL below also says "if not exists", so calling createTable again when the table is
        // present only logs.
        if (!tableExists(tableName)) {
            LogUtils.logError("数据库表创建1");
            try {
                db = DatabaseConnection.getInstance().openDatabase();
                // _id is the only key; json_name has no unique constraint, so several rows may
                // share a name.
                sql = "create table if not exists " + tableName + " (_id integer PRIMARY KEY AUTOINCREMENT,json_name varchar(100),json_data text,json_id varchar(100),json_vesion varchar(100),json_user varchar(100),json_load_status varchar(100))";
                db.execSQL(sql);
                LogUtils.logError("数据库表创建2");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logError("数据库表创建错误");

            } finally {
                // db is non-null only if openDatabase succeeded, so closeDatabase runs only to
                // match a real open.
                if (db != null) {

                    DatabaseConnection.getInstance().closeDatabase();
                }
            }

        } else {
            LogUtils.logError("数据库表 已存在");

        }
    }

    /*
     * 检查table是否已存在
     * */

    public boolean tableExists(String tableName) {
        boolean exists = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        // 验证表名是否为空
        if (!TextUtils.isEmpty(tableName)) {

            dbHelper = new CourseWareDbHelper(context);
            DatabaseConnection.init(dbHelper);
            try {

                db = DatabaseConnection.getInstance().openDatabase();
                // The name is trimmed before matching, so "json_courseware_datas " still finds the
                // table.
                cursor = db
                        .rawQuery(
                                "select count(*) as c from sqlite_master where type ='table' and name =?",
                                new String[]{tableName.trim()});
                // A count query yields exactly one row; a count of 1 means the table exists, and 0
                // leaves exists false.
                if (cursor.moveToNext()) {

                    int count = cursor.getInt(0);
                    if (count > 0) {
                        exists = true;
                    }
                }

            } catch (Exception e) {
                LogUtils.logError("数据库表检查错误");

                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {

                    DatabaseConnection.getInstance().closeDatabase();
                }

            }

        } else {
            LogUtils.logError("数据库表 is null");

        }
        return exists;
    }

    /**
     * Only this method and findByName are synchronized on the instance; the other operations are
     * not.
     */
    synchronized public boolean insertCourseWare(String json_name, String json_data,
                                                 String json_id, String json_vesion, String json_user, String json_load_status) {
        boolean flag = false;
        SQLiteDatabase db = null;

        dbHelper = new CourseWareDbHelper(context);
        DatabaseConnection.init(dbHelper);

        try {
            // tableExists opens and closes its own connection before this method opens one for the
            // insert.
            if (tableExists(tableName)) {
                LogUtils.logError("数据库表插入1");
                db = DatabaseConnection.getInstance().openDatabase();
                // Values go in as bind arguments; nothing checks for an existing row, so inserting
                // the same json_name twice creates two rows.
                String sql = "insert into " + tableName + "(json_name,json_data,json_id,json_vesion,json_user,json_load_status)values (?,?,?,?,?,?)";
                Object bindArgs[] = {json_name, json_data,
                        json_id, json_vesion, json_user, json_load_status};
                db.execSQL(sql, bindArgs);
                LogUtils.logError("数据库表插入2");
                // true means execSQL returned without throwing, not that any particular row was
                // checked afterwards.
                flag = true;

            } else {
                LogUtils.logError("数据库表不存在");
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {

                DatabaseConnection.getInstance().closeDatabase();
            }
        }
        return flag;
    }

    synchronized public CourseWareLocalModel findByName(String json_name) {
        SQLiteDatabase db = null;
        Cursor cursor = null;

        dbHelper = new CourseWareDbHelper(context);
        DatabaseConnection.init(dbHelper);
        CourseWareLocalModel courseWaremodel = null;
        try {
            if (tableExists(tableName)) {
                LogUtils.logError("数据库表查询1");
                db = DatabaseConnection.getInstance().openDatabase();
                String sql = "SELECT * FROM " + tableName + " where json_name= ?";
                // String.valueOf turns a null name into the text "null", so a null argument
                // matches rows whose name is literally "null".
                cursor = db.rawQuery(sql, new String[]{String.valueOf(json_name)});
                // The model is created whenever a cursor comes back, so a name with no rows yields
                // an empty model, not null; null comes only from a missing table or an earlier
                // exception.
                if (cursor != null) {
                    courseWaremodel = new CourseWareLocalModel();
                    // Each row overwrites the same model, so when names repeat, the last row read
                    // is returned.
                    while (cursor.moveToNext()) {
                        String json_name1 = cursor.getString(cursor
                                .getColumnIndex("json_name"));

                        String json_id = cursor.getString(cursor
                                .getColumnIndex("json_id"));

                        String json_vesion = cursor.getString(cursor
                                .getColumnIndex("json_vesion"));

                        String json_user = cursor.getString(cursor
                                .getColumnIndex("json_user"));
                        String json_load_stats = cursor
                                .getString(cursor
                                        .getColumnIndex("json_load_status"));
                        String json_data = cursor.getString(cursor
                                .getColumnIndex("json_data"));

                        courseWaremodel.setJson_id(json_id);

                        courseWaremodel.setJson_name(json_name1);

                        courseWaremodel.setJson_vesion(json_vesion);

                        courseWaremodel.setJson_user(json_user);

                        courseWaremodel.setJson_load_status(json_load_stats);

                        courseWaremodel.setJson_data(json_data);


                    }
                }
                LogUtils.logError("数据库表查询2");
            } else {
                LogUtils.logError("数据库表不存在");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {

                DatabaseConnection.getInstance().closeDatabase();
            }
        }
        return courseWaremodel;
    }

    /**
     * Every row with this json_name is changed; json_load_status is left as it was, and the return
     * value is the number of rows updated.
     */
    public int updateCourseWare(String json_name, String json_data, String json_id, String json_vesion, String json_user) {
        int rows = 0;
        SQLiteDatabase db = null;

        dbHelper = new CourseWareDbHelper(context);
        DatabaseConnection.init(dbHelper);
        try {
            if (tableExists(tableName)) {
                LogUtils.logError("数据库表更新1");
                db = DatabaseConnection.getInstance().openDatabase();
                ContentValues values = new ContentValues();
                values.put("json_data", json_data);
                values.put("json_id", json_id);
                values.put("json_vesion", json_vesion);
                values.put("json_user", json_user);
                rows = db.update(tableName, values, "json_name=?", new String[]{String.valueOf(json_name)});
                LogUtils.logError("数据库表更新2=" + rows);
            } else {
                LogUtils.logError("数据库表不存在");
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {

                DatabaseConnection.getInstance().closeDatabase();
            }
        }
        return rows;
    }

    /**
     * Changes only json_load_status on all rows with this name and returns how many rows matched,
     * 0 when none did.
     */
    public int updateLoadStatus(String json_name, String json_load_status) {
        int rows = 0;
        SQLiteDatabase db = null;

        dbHelper = new CourseWareDbHelper(context);
        DatabaseConnection.init(dbHelper);
        try {
            if (tableExists(tableName)) {
                LogUtils.logError("数据库表更新下载状态1");
                db = DatabaseConnection.getInstance().openDatabase();
                ContentValues values = new ContentValues();
                values.put("json_load_status", json_load_status);
                rows = db.update(tableName, values, "json_name=?", new String[]{String.valueOf(json_name)});
                LogUtils.logError("数据库表更新下载状态2=" + rows);
            } else {
                LogUtils.logError("数据库表不存在");
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {

                DatabaseConnection.getInstance().closeDatabase();
            }
        }
        return rows;
    }

    //指定删除
    public int deleteByName(String json_name) {
        int rows = 0;
        SQLiteDatabase db = null;

        dbHelper = new CourseWareDbHelper(context);
        DatabaseConnection.init(dbHelper);

        try {
            if (tableExists(tableName)) {
                LogUtils.logError("数据库表删除1");
                db = DatabaseConnection.getInstance().openDatabase();
                // Removes every row with this name and returns how many were removed.
                rows = db.delete(tableName, "json_name=?", new String[]{String.valueOf(json_name)});
                LogUtils.logError("数据库表删除2=" + rows);
            } else {
                LogUtils.logError("数据库表不存在");
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {

                DatabaseConnection.getInstance().closeDatabase();
            }
        }
        return rows;
    }

    //整个删除
    public int deleteAll() {
        int rows = 0;
        SQLiteDatabase db = null;

        dbHelper = new CourseWareDbHelper(context);
        DatabaseConnection.init(dbHelper);
        try {
            if (tableExists(tableName)) {
                LogUtils.logError("数据库表删除1");
                db = DatabaseConnection.getInstance().openDatabase();
                // execSQL gives no row count, so rows stays 0 and the method returns 0 whether or
                // not rows were deleted.
                String sql = "DELETE FROM " + tableName + ";";
                db.execSQL(sql);
                LogUtils.logError("数据库表删除2=" + rows);
            } else {
                LogUtils.logError("数据库表不存在");
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (db != null) {

                DatabaseConnection.getInstance().closeDatabase();
            }
        }
        return rows;
    }
}
