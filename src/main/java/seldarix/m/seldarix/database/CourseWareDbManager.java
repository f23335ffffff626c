/*
 * Stores course-ware JSON records keyed by json_name in the json_courseware_item_datas table
 * through a process-wide singleton. Each data operation builds a fresh helper, calls
 * DatabaseConnection.init and checks tableExists. It then opens the shared connection, runs one
 * statement and closes it in finally, so the reference count returns to its starting value.
 * createTable must run before insert, query, update or delete do anything; without the table they
 * log and return false, null or 0.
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
 * 课件本地数据操作类
 * 
 */
public class CourseWareDbManager {
	
	/**
	 * Holds the first context passed to getInstance; later calls return this instance and ignore
	 * their context.
	 */
	private static CourseWareDbManager instance;
	private CourseWareDbHelper dbHelper;
	private Context context;

	String tableName = "json_courseware_item_datas";

	private CourseWareDbManager(Context context) {
		this.context = context;
	}

	public static CourseWareDbManager getInstance(Context context) {
		if (instance == null) {
			instance = new CourseWareDbManager(context);
		}
		return instance;
	}

	public void createTable() {
		// A new helper is built on each call, but DatabaseConnection.init keeps only the first one
		// it receives.
		this.dbHelper = new CourseWareDbHelper(context);
		DatabaseConnection.init(dbHelper);
		// The check opens and closes the shared connection itself before this method opens it
		// again.
		if (!tableExists(tableName)) {
			LogUtils.logError("数据库表创建1");
			SQLiteDatabase db = null;
			String createSql = "create table if not exists " + tableName + " " +
					"(_id integer PRIMARY KEY AUTOINCREMENT," +
					"json_name varchar(100)," +
					"json_data text," +
					"json_id varchar(100)," +
					"json_vesion varchar(100)," +
					"json_user varchar(100)" +
					")";
			try {
				db = DatabaseConnection.getInstance().openDatabase();
				db.execSQL(createSql);
				LogUtils.logError("数据库表创建2");
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logError("数据库表创建错误");
			} finally {
				// Close only if open succeeded, keeping the open count balanced.
				if (db != null) {
					DatabaseConnection.getInstance().closeDatabase();
				}
			}
		} else {
			LogUtils.logError("数据库表 已存在");
		}
	}

	/**
	 * 检查数据表是否存在
	 * 
	 */
	public synchronized boolean tableExists(String tableName) {
		if (TextUtils.isEmpty(tableName)) {
			LogUtils.logError("数据库表 is null");
			return false;
		}
		this.dbHelper = new CourseWareDbHelper(context);
		DatabaseConnection.init(dbHelper);
		SQLiteDatabase db = null;
		Cursor cursor =null;
		boolean result = false;
		try {
			db=DatabaseConnection.getInstance().openDatabase();
			// Counts sqlite_master rows of type table with the given name; the single result row
			// holds 1 when the table exists and 0 otherwise, and only that first row is read.
			String sql = "select count(*) as c from sqlite_master where type ='table' and name =?";
			// The name is trimmed, so " json_courseware_item_datas " still matches.
			cursor = db.rawQuery(sql, new String[]{tableName.trim()});
			while (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
				break;
			}
		} catch (Exception e) {
			// On any failure the result stays false, so callers treat an error like a missing
			// table.
			LogUtils.logError("数据库表检查错误");
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			if (db != null) {
				DatabaseConnection.getInstance().closeDatabase();
			}
		}
		return result;
	}

	/**
	 * 数据插入
	 */
	public synchronized boolean insert(String json_name, String json_data,String json_id, String json_vesion, String json_user) {

		this.dbHelper = new CourseWareDbHelper(context);
		DatabaseConnection.init(dbHelper);
		SQLiteDatabase db = null;
		boolean result = false;
		try {
			// The table check happens before opening, so a missing table yields false without
			// running the insert. No uniqueness is enforced on json_name, so repeated inserts with
			// one name leave several rows.
			if (tableExists(tableName)) {
				LogUtils.logError("数据库表插入1");
				db=DatabaseConnection.getInstance().openDatabase();
				String sql = "insert into " + tableName + "(json_name,json_data,json_id,json_vesion,json_user)"+ "values (?,?,?,?,?)";
				db.execSQL(sql, new Object[] {
						json_name,
						json_data,
						json_id,
						json_vesion,
						json_user });
				LogUtils.logError("数据库表插入2");
				result = true;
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
		return result;
	}

	
	/**
	 * 根据json_name查询记录
	 * @return CourseWareLocalModel 
	 */
	public synchronized CourseWareLocalModel queryByName(String name) {
		SQLiteDatabase db =null;
		this.dbHelper = new CourseWareDbHelper(context);
		DatabaseConnection.init(dbHelper);
		Cursor cursor = null;
		CourseWareLocalModel item =null;
		try {
			if (tableExists(tableName)) {
				LogUtils.logError("数据库表查询1");
				db=DatabaseConnection.getInstance().openDatabase();
				String sql = "SELECT * FROM " + tableName + " where json_name= ?";
				// String.valueOf turns a null name into the text "null", so a null argument
				// searches for that literal name.
				cursor = db.rawQuery(sql, new String[]{String.valueOf(name)});
				if (cursor != null) {
					// The model is created before any row is read, so a name with no rows returns
					// an empty model, not null; null comes from a missing table or an exception
					// before the query.
					item = new CourseWareLocalModel();
					// Each matching row overwrites the same model, so with duplicate names the
					// last row returned wins.
					while (cursor.moveToNext()) {
						String json_name=cursor.getString(cursor.getColumnIndex("json_name"));
						String json_id=cursor.getString(cursor.getColumnIndex("json_id"));
						String json_vesion=cursor.getString(cursor.getColumnIndex("json_vesion"));
						String json_user=cursor.getString(cursor.getColumnIndex("json_user"));
						String json_data=cursor.getString(cursor.getColumnIndex("json_data"));
						item.setJson_id(json_id);
						item.setJson_name(json_name);
						item.setJson_vesion(json_vesion);
						item.setJson_user(json_user);
						item.setJson_data(json_data);
					}
				}
				LogUtils.logError("数据库表查询2");
			} else {
				LogUtils.logError("数据库表不存在");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				DatabaseConnection.getInstance().closeDatabase();
			}
		}
		return item;
	}
	
	/**
	 * 根据json_name修改记录
	 * 
	 */
	public synchronized int update(String json_name, String json_data, String json_id, String json_vesion, String json_user) {
		SQLiteDatabase db =null;
		int nums=0;
		this.dbHelper = new CourseWareDbHelper(context);
		DatabaseConnection.init(dbHelper);
		try {
			if (tableExists(tableName)) {
				LogUtils.logError("数据库表更新1");
				db=DatabaseConnection.getInstance().openDatabase();
				ContentValues values = new ContentValues();
				values.put("json_data", json_data);
				values.put("json_id", json_id);
				values.put("json_vesion", json_vesion);
				values.put("json_user", json_user);
				// Every row whose json_name matches gets the new values; nums is that row count, 0
				// when none match. json_name itself is not changed.
				nums = db.update(tableName, values, "json_name=?", new String[]{String.valueOf(json_name)});
				LogUtils.logError("数据库表更新2"+"="+nums);
			} else {
				LogUtils.logError("数据库表不存在");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (db != null) {
				DatabaseConnection.getInstance().closeDatabase();
			}
		}
		return nums;
	}

	/**
	 * 根据json_name删除记录
	 * 
	 */
	public synchronized int deleteByName(String json_name) {
		SQLiteDatabase db =null;
		int nums=0;
		this.dbHelper = new CourseWareDbHelper(context);
		DatabaseConnection.init(dbHelper);
		try {
			if (tableExists(tableName)) {
				LogUtils.logError("数据库表删除1");
				db=DatabaseConnection.getInstance().openDatabase();
				// Removes all rows with the name and returns how many, e.g. 2 after the same name
				// was inserted twice.
				nums = db.delete(tableName, "json_name=?", new String[] {String.valueOf(json_name)});
				LogUtils.logError("数据库表删除2" + "=" + nums);
			} else {
				LogUtils.logError("数据库表不存在");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (db != null) {
				DatabaseConnection.getInstance().closeDatabase();
			}
		}
		return nums;
	}
	
	/**
	 * 清空表数据
	 */
	public int deleteAll() {
		int nums=0;
		SQLiteDatabase db =null;
		this.dbHelper = new CourseWareDbHelper(context);
		DatabaseConnection.init(dbHelper);
		try {
			if (tableExists(tableName)) {
				LogUtils.logError("数据库表删除1");
				db=DatabaseConnection.getInstance().openDatabase();
				// Removes every row but keeps the table, so later inserts still work without
				// createTable.
				String sql = "DELETE FROM "+tableName+";";
				db.execSQL(sql);
				LogUtils.logError("数据库表删除2" + "=" + nums);
			} else {
				LogUtils.logError("数据库表不存在");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (db != null) {
				DatabaseConnection.getInstance().closeDatabase();
			}
		}
		return nums;
	}	
}
