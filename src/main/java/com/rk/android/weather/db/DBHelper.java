/*
 * Owns the app's SQLite database. A single shared helper creates six tables on first open, brings
 * older schema versions up to version 6, and offers string-SQL helpers for existence checks, plain
 * statements and map-based queries. The providers and utilities reach it through getInstance, and
 * DraftsProvider also locks on that same object around its reads and writes. A fresh install and
 * an upgrade are meant to end with the same columns, so onCreate replays the same ALTER and create
 * steps that the version-1 upgrade path runs.
 */
package com.rk.android.weather.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据库管理工具
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * 省份表
     */
    public static final String PROVINCE_TABLE_NAME = "province";
    
    /**
     * 监测点
     */
    public static final String SITE_TABLE_NAME = "site";
    
    /**
     * 监测点截图表
     */
    public static final String SITE_MSG_TABLE_NAME = "site_msg";
    
    /**
     * 草稿箱表
     */
    public static final String DRAFTS_TABLE_NAME = "drafts";
    
    /**
     * 系统消息表
     */
    public static final String SYSTEM_MESSAGE_TABLE_NAME = "system_message";
    
    /** 服务器表 */
    public static final String SERVER_TABLE_NAME = "server";

    /**
     * 数据库名称
     */
    private static final String DATABASE_NAME = "rk_weather.db";
    /**
     * 数据库版本
     */
    private static final int DATABASE_VERSION = 6;
    /**
     * Process-wide instance handed out by getInstance. exists, execute and query also go through
     * this field rather than through the object they are called on.
     */
    private static DBHelper dbHelper = null;

    /**
     * Lazily builds the shared helper on the first call and is synchronized so two threads cannot
     * each create one. Only the first caller's context is kept; contexts passed in later calls are
     * ignored.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new DBHelper(context);
        }
        return dbHelper;
    }

    /**
     * Public, so separate helpers can still be built on the same database file, but they are not
     * the instance that getInstance and the helper methods below use.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /*
     * (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database
     * .sqlite.SQLiteDatabase)
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The base tables come first, then the same sequence of ALTERs and table creations as the
        // oldVersion 1 branch of onUpgrade. This gives a new install the same columns as a device
        // upgraded from version 1. Each ALTER must follow the CREATE of the table it changes.
        db.execSQL("CREATE TABLE " + PROVINCE_TABLE_NAME + " " +
        		"(province_id TEXT PRIMARY KEY, province_name TEXT);");
        db.execSQL("CREATE TABLE " + SITE_TABLE_NAME + " " +
        		"(s_id varchar(32) PRIMARY KEY,s_name varchar(200),s_distance float,s_aqi float," +
        		"s_add_time bigint,s_pwd varchar(50),s_store_pwd int);");
        db.execSQL("CREATE TABLE "+SITE_MSG_TABLE_NAME+"(s_id varchar(32) PRIMARY KEY,s_site_id varchar(32)," +
        		"s_aqi float,s_content varchar(200),s_time bigint)");
        db.execSQL("alter table "+SITE_MSG_TABLE_NAME+" add s_type int");
        db.execSQL("alter table "+SITE_MSG_TABLE_NAME+" add s_msg_type varchar(50)");
        this.createDrafts(db);
        db.execSQL("alter table "+SITE_TABLE_NAME + " add s_mn varchar(32)");
        db.execSQL("alter table "+SITE_TABLE_NAME + " add s_fav int");
        this.createMessage(db);
        this.createServer(db);
    }

    /*
     * (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database
     * .sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The branches are separate ifs keyed on oldVersion alone, so at most one runs, and each
        // replays every later schema step itself instead of falling through. For example,
        // oldVersion 3 adds s_mn and s_fav to site, creates system_message and server, then adds
        // s_msg_type to site_msg. newVersion is never read.
        if(oldVersion == 1){
            db.execSQL("alter table "+SITE_MSG_TABLE_NAME+" add s_type int");
            db.execSQL("alter table "+SITE_MSG_TABLE_NAME+" add s_msg_type varchar(50)");
            this.createDrafts(db);
            db.execSQL("alter table "+SITE_TABLE_NAME + " add s_mn varchar(32)");
            db.execSQL("alter table "+SITE_TABLE_NAME + " add s_fav int");
            this.createMessage(db);
            this.createServer(db);
        }
        // Version 2 already has site_msg.s_type, so only s_msg_type is added here, after the new
        // tables are created.
        if(oldVersion == 2){
            this.createDrafts(db);
            db.execSQL("alter table "+SITE_TABLE_NAME + " add s_mn varchar(32)");
            db.execSQL("alter table "+SITE_TABLE_NAME + " add s_fav int");
            this.createMessage(db);
            this.createServer(db);
            db.execSQL("alter table "+SITE_MSG_TABLE_NAME+" add s_msg_type varchar(50)");
        }
        if(oldVersion == 3){
            db.execSQL("alter table "+SITE_TABLE_NAME + " add s_mn varchar(32)");
            db.execSQL("alter table "+SITE_TABLE_NAME + " add s_fav int");
            this.createMessage(db);
            this.createServer(db);
            db.execSQL("alter table "+SITE_MSG_TABLE_NAME+" add s_msg_type varchar(50)");
        }
        if(oldVersion == 4){
            this.createMessage(db);
            this.createServer(db);
            db.execSQL("alter table "+SITE_MSG_TABLE_NAME+" add s_msg_type varchar(50)");
        }
        // A version-5 database lacks only site_msg.s_msg_type.
        if(oldVersion == 5){
            db.execSQL("alter table "+SITE_MSG_TABLE_NAME+" add s_msg_type varchar(50)");
        }
    }
    
    /**
     * Plain CREATE TABLE without IF NOT EXISTS, so execSQL throws if drafts already exists; each
     * schema path calls it once. These column names are the ones DraftsProvider.DraftsConstants
     * refers to.
     */
    private void createDrafts(SQLiteDatabase db){
        if(db != null){
            db.execSQL("CREATE TABLE "+DRAFTS_TABLE_NAME+" " +
                    "(_id INTEGER PRIMARY KEY AUTOINCREMENT, subject_id TEXT, user_name TEXT, photo_path TEXT," +
                    " local_path TEXT, description TEXT, location TEXT, environment_info TEXT, weather_info TEXT, imei TEXT," +
                    " size TEXT, time TEXT, width INTEGER, height INTEGER, longitude TEXT, latitude TEXT, type INTEGER, photo_exist INTEGER," +
                    " location_base TEXT, location_info_str TEXT);");
        }
    }
    
    /**
     * Called once per schema path, like createDrafts, because a second CREATE would throw.
     */
    private void createMessage(SQLiteDatabase db){
        if(db != null){
            db.execSQL("CREATE TABLE "+SYSTEM_MESSAGE_TABLE_NAME+" " +
                    "(message_id TEXT PRIMARY KEY, title TEXT, content TEXT, sender TEXT, type TEXT, time TEXT);");
        }
    }
    
    /**
     * The last table added by every creation path.
     */
    private void createServer(SQLiteDatabase db){
        if(db != null){
            db.execSQL("CREATE TABLE "+SERVER_TABLE_NAME+" " +
                    "(server_id TEXT PRIMARY KEY, service_name TEXT," +
                        " ip TEXT, name_space TEXT, port TEXT, type TEXT);");
        }
    }

    /**
     * 数据库是否存在相应的表或记录
     * @param sql　检查数据库的sql
     * @return　是否存在
     */
    public boolean exists(String sql) {
        // True only when the query returns at least one row. Any exception, including malformed
        // SQL, is swallowed and yields false.
        boolean exists = false;
        try {
            // Reads through the static instance, so getInstance must have run first; otherwise the
            // failure is caught and false is returned.
            Cursor cursor = dbHelper.getReadableDatabase().rawQuery(sql, null);
            if (cursor.getCount() > 0) {
                exists = true;
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
        }
        return exists;
    }
    
    /**
     * 执行sql语句
     * @param sql 要执行的sql
     * @return 是否成功
     */
    public boolean execute(String sql) {
        // Returns true only when execSQL completed without throwing. The error itself is dropped,
        // so callers learn nothing beyond false.
        boolean success = false;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            db.execSQL(sql);
            success = true;
        } catch (Exception e) {
        }
        return success;
    }
    
    /**
     * 根据sql查询数据
     * @param sql　
     * @return　查询的数据，为Map的集合。map 的 key 为 对应表的列名
     */
    public List<HashMap<String, String>> query(String sql){
        // Each row becomes a map from column name to the value read as text, and SQL NULL comes
        // back as a null value under its key. No rows gives an empty list, while any exception
        // gives null, so callers must check for both. If two result columns share a name, such as
        // SELECT a.id, b.id, the later column's value overwrites the earlier one in the map.
        List<HashMap<String, String>> result = new ArrayList<HashMap<String,String>>();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql.toString(), null);
            if (cursor != null && cursor.getCount()>0) {
                if (cursor.moveToFirst()) {
                    do {
                        HashMap<String, String> map = new HashMap<String, String>();
                        for(int i=0;i<cursor.getColumnCount();i++){
                            map.put(cursor.getColumnName(i), cursor.getString(i));
                        }
                        result.add(map);
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
