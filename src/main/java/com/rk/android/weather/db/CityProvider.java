/*
 * Exposes the city, hotcity and tmpcity tables of one SQLite database through content URIs under a
 * single authority, and seeds tmpcity with a default city. The static UriMatcher turns each URI
 * into a code for a whole table or for one row with a numeric id, and query, insert, delete and
 * update pick the table and add an _id condition from that code. All four get their database from
 * the shared CityDBHelper. Each write calls notifyChange on its URI, and query registers its
 * cursor on the URI it was asked for, so cursors over tmpcity are told when rows change. Reads
 * cover all three tables, while inserts, deletes and updates accept only tmpcity URIs.
 */
package com.rk.android.weather.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.rk.android.weather.entity.TqView;
import com.rk.android.weather.entity.TqYuBao;
import com.rk.android.weather.util.CityDbInstaller;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides access to a database of citys. Each city has a name and a list of tq info.
 */
public class CityProvider extends ContentProvider {
    /**
     * Same file name that CityDBHelper opens.
     */
    public static final String CITY_DB_NAME = "city.db";

    public static final String CITY_TABLE_NAME = "city";

    public static final String HOTCITY_TABLE_NAME = "hotcity";

    public static final String TMPCITY_TABLE_NAME = "tmpcity";

    public static final String WRITE_TMPCITY = "write_tmpcity";

    /**
     * Column names shared by the provider's queries and by CityDBHelper's upgrade steps;
     * implementing BaseColumns brings in _ID, whose value "_id" equals ID.
     */
    public static final class CityConstants implements BaseColumns {
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/city";

        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/city";

        /**
         * Used by query when the caller passes no sort order, so rows come back by ascending row
         * id.
         */
        public static final String DEFAULT_SORT_ORDER = "_id ASC";

        public static final String ID = "_id";

        public static final String PROVINCE = "province";

        public static final String CITY = "city";

        public static final String NAME = "name";

        public static final String PINYIN = "pinyin";

        public static final String PY = "py";

        public static final String PHONE_CODE = "phoneCode";

        public static final String AREA_CODE = "areaCode";

        public static final String LONGITUDE = "longitude";

        public static final String LATITUDE = "latitude";

        public static final String POST_ID = "postID";

        public static final String REFRESH_TIME = "refreshTime";

        public static final String ISLOCATION = "isLocation";

        public static final String aqi = "aqi";

        public static final String pm25 = "pm25";

        public static final String pm10 = "pm10";

        public static final String no2 = "no2";

        public static final String so2 = "so2";

        public static final String co = "co";

        public static final String o3 = "o3";

        public static final String tempMin = "tempMin";

        public static final String tempMax = "tempMax";

        public static final String temp = "temp";

        public static final String weather = "weather";

        public static final String SD = "SD";

        public static final String WD = "WD";

        public static final String WS = "WS";

        public static final String FSZS = "FSZS";

        public static final String CYZS = "CYZS";

        public static final String YDZS = "YDZS";

        public static final String XCZS = "XCZS";

        public static final String LSZS = "LSZS";

        public static final String KCZS = "KCZS";

        public static final String QUALITY = "quality";

        public static final String RANKING = "ranking";

        public static final String TQ_VIEW = "tqView";
    }

    /**
     * Writable database used for inserts.
     */
    private SQLiteDatabase mSqLiteDatabase;

    /**
     * Codes returned by URI_MATCHER: odd values stand for a whole table, even values for a single
     * row of that table addressed by _id.
     */
    private static final int CITYS = 1;

    private static final int CITY_ID = 2;

    private static final int HOTCITYS = 3;

    private static final int HOTCITY_ID = 4;

    private static final int TMPCITYS = 5;

    private static final int TMPCITY_ID = 6;

    private static final UriMatcher URI_MATCHER;

    public static final String AUTHORITY = "com.rk.provider.Citys";

    /**
     * Appending /<id> to any of these three URIs addresses a single row.
     */
    public static final Uri CITY_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + CITY_TABLE_NAME);

    public static final Uri HOTCITY_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + HOTCITY_TABLE_NAME);

    public static final Uri TMPCITY_CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TMPCITY_TABLE_NAME);


    // 创建 tmpcity 表并写入一个默认城市
    public static void createTmpCityTable(Context context){
        // Opens the file at CityDbInstaller's path directly with openOrCreateDatabase rather than
        // through CityDBHelper, so this handle is separate from the one the other provider methods
        // use.
        SQLiteDatabase mySqLiteDatabase = null;
        mySqLiteDatabase = context.openOrCreateDatabase(CityDbInstaller.getDbFilePath(context), Context.MODE_PRIVATE,
                null);

        // IF NOT EXISTS leaves an existing table untouched. The column list already holds every
        // column that alter01db and alter02db add, so a table made here needs neither upgrade
        // step.
        mySqLiteDatabase
                .execSQL("CREATE TABLE IF NOT EXISTS "
                        + CityProvider.TMPCITY_TABLE_NAME
                        + "(" + CityProvider.CityConstants.ID
                        + " INTEGER PRIMARY KEY AUTOINCREMENT," + CityProvider.CityConstants.PROVINCE + " TEXT,"
                        + CityProvider.CityConstants.CITY + " TEXT,"
                        + CityProvider.CityConstants.NAME + " TEXT,"
                        + CityProvider.CityConstants.PINYIN + " TEXT,"
                        + CityProvider.CityConstants.PY + " TEXT,"
                        + CityProvider.CityConstants.PHONE_CODE + " TEXT,"
                        + CityProvider.CityConstants.AREA_CODE + " TEXT,"
                        + CityProvider.CityConstants.LONGITUDE + " TEXT,"
                        + CityProvider.CityConstants.LATITUDE + " TEXT,"
                        + CityProvider.CityConstants.POST_ID + " TEXT,"
                        + CityProvider.CityConstants.REFRESH_TIME + " TEXT,"
                        + CityProvider.CityConstants.ISLOCATION + " TEXT,"
                        + CityProvider.CityConstants.aqi + " TEXT,"
                        + CityProvider.CityConstants.pm25 + " TEXT,"
                        + CityProvider.CityConstants.pm10 + " TEXT,"
                        + CityProvider.CityConstants.no2 + " TEXT,"
                        + CityProvider.CityConstants.so2 + " TEXT,"
                        + CityProvider.CityConstants.co + " TEXT,"
                        + CityProvider.CityConstants.o3 + " TEXT,"
                        + CityProvider.CityConstants.QUALITY + " TEXT,"
                        + CityProvider.CityConstants.RANKING + " TEXT,"
                        + CityProvider.CityConstants.TQ_VIEW + " TEXT,"
                        + CityProvider.CityConstants.tempMin + " TEXT,"
                        + CityProvider.CityConstants.tempMax + " TEXT,"
                        + CityProvider.CityConstants.temp + " TEXT,"
                        + CityProvider.CityConstants.weather + " TEXT,"
                        + CityProvider.CityConstants.SD + " TEXT,"
                        + CityProvider.CityConstants.WD + " TEXT,"
                        + CityProvider.CityConstants.WS + " TEXT,"
                        + CityProvider.CityConstants.FSZS + " TEXT,"
                        + CityProvider.CityConstants.CYZS + " TEXT,"
                        + CityProvider.CityConstants.YDZS + " TEXT,"
                        + CityProvider.CityConstants.XCZS + " TEXT,"
                        + CityProvider.CityConstants.LSZS + " TEXT,"
                        + CityProvider.CityConstants.KCZS + " TEXT);");

        // Runs on every call, including when the table already existed, so each call adds one more
        // default row.
        insertTmpCityTable(context);
    }

    /**
     * Builds the default tmpcity row from fixed air quality readings, the current time in
     * milliseconds, isLocation 1 and a TqView holding seven identical TqYuBao forecast entries.
     * The row is sent through the ContentResolver to TMPCITY_CONTENT_URI, so it reaches this
     * provider's insert, which assigns _id and notifies observers of the new row's URI.
     */
    public static void insertTmpCityTable (Context context) {
        List<TqYuBao> yubao = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            yubao.add(new TqYuBao("晴", "晴", 33f, 21f, "西北风", "西北风",
                    "1级", "1级", "06:00", "07:00"));
        }

        ContentValues values_tmpcity = new ContentValues();
        values_tmpcity.put(CityProvider.CityConstants.NAME, "北京");
        values_tmpcity.put(CityProvider.CityConstants.POST_ID, "101010100");
        // Put as a long although the column is declared TEXT; SQLite's TEXT affinity stores it as
        // its decimal string.
        values_tmpcity.put(CityProvider.CityConstants.REFRESH_TIME, System.currentTimeMillis());
        values_tmpcity.put(CityProvider.CityConstants.ISLOCATION, 1);
        values_tmpcity.put(CityProvider.CityConstants.aqi, "87");
        values_tmpcity.put(CityProvider.CityConstants.pm25, "47");
        values_tmpcity.put(CityProvider.CityConstants.pm10, "104");
        values_tmpcity.put(CityProvider.CityConstants.no2, "10");
        values_tmpcity.put(CityProvider.CityConstants.so2, "18");
        values_tmpcity.put(CityProvider.CityConstants.co, "1");
        values_tmpcity.put(CityProvider.CityConstants.o3, "216");
        values_tmpcity.put(CityProvider.CityConstants.QUALITY, "良");
        values_tmpcity.put(CityProvider.CityConstants.RANKING, "289");

        TqView tqView = new TqView("50", 28f, "晴", null, null, 33f, 21f, "晴", "晴", "化妆指数:防脱水",
                "穿衣指数:炎热", "感冒:少发", "舒适:较不舒适", "太阳镜:很必要", "运动:较适宜", "旅游:适宜",
                "紫外线:很强", "洗车:较适宜", yubao);

        Gson gson = new Gson();
        // The whole TqView, forecast list included, is stored as one Gson JSON string, so readers
        // of tqView get JSON text and must parse it themselves.
        values_tmpcity.put(CityProvider.CityConstants.TQ_VIEW, gson.toJson(tqView));
        context.getContentResolver().insert(TMPCITY_CONTENT_URI, values_tmpcity);
    }

    static {
        // NO_MATCH makes unregistered URIs match -1, which each switch below sends to its throwing
        // default. The "#" wildcard matches only a segment of digits, so the id later read with
        // getPathSegments().get(1) is numeric.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, CITY_TABLE_NAME, CITYS);
        URI_MATCHER.addURI(AUTHORITY, CITY_TABLE_NAME + "/#", CITY_ID);
        URI_MATCHER.addURI(AUTHORITY, HOTCITY_TABLE_NAME, HOTCITYS);
        URI_MATCHER.addURI(AUTHORITY, HOTCITY_TABLE_NAME + "/#", HOTCITY_ID);
        URI_MATCHER.addURI(AUTHORITY, TMPCITY_TABLE_NAME, TMPCITYS);
        URI_MATCHER.addURI(AUTHORITY, TMPCITY_TABLE_NAME + "/#", TMPCITY_ID);
    }

    @Override
    public boolean onCreate() {
        // city.db is opened on first use: the application installs it after providers are created
        return true;
    }

    private static void infoLog(String message) {
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {
            case CITYS:
                qb.setTables(CITY_TABLE_NAME);
                break;
            case CITY_ID:
                qb.setTables(CITY_TABLE_NAME);
                qb.appendWhere("_id=");
                qb.appendWhere(uri.getPathSegments().get(1));
                break;
            case HOTCITYS:
                qb.setTables(HOTCITY_TABLE_NAME);
                break;
            case HOTCITY_ID:
                qb.setTables(HOTCITY_TABLE_NAME);
                qb.appendWhere("_id=");
                qb.appendWhere(uri.getPathSegments().get(1));
                break;
            case TMPCITYS:
                qb.setTables(TMPCITY_TABLE_NAME);
                break;
            case TMPCITY_ID:
                qb.setTables(TMPCITY_TABLE_NAME);
                qb.appendWhere("_id=");
                qb.appendWhere(uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        // If no sort order is specified use the default
        String orderBy;
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = CityConstants.DEFAULT_SORT_ORDER;
        } else {
            orderBy = sortOrder;
        }

        SQLiteDatabase mSqLiteDatabases;
        // 包含了采用SQLiteOpenHelper创建和打开数据库以及生成一个SQLiteDatabase对象等多种功能
        mSqLiteDatabases = CityDBHelper.getInstance(getContext()).getWritableDatabase();
        // 通过SQLiteDatabase对象来操作数据库
        Cursor c = qb.query(mSqLiteDatabases, projection, selection, selectionArgs, null, null, orderBy);

        if (c == null) {
            infoLog("CityProvider.query: failed");
        } else {
            // Registers the cursor on the requested URI; a later notifyChange on that URI or a row
            // URI under it marks the cursor as changed.
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return c;
    }

    /**
     * Gives MIME types only for the city table URIs; hotcity and tmpcity URIs, which query does
     * accept, throw IllegalArgumentException here.
     */
    @Override
    public String getType(Uri uri) {
        String strContent_ = "";
        switch (URI_MATCHER.match(uri)) {
            case CITYS:
                strContent_ = CityConstants.CONTENT_TYPE;
                break;

            case CITY_ID:
                strContent_ = CityConstants.CONTENT_ITEM_TYPE;
                break;

            default:
                throw new IllegalArgumentException("Unknown URL");
        }

        return strContent_;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = 0;
        Uri insert_Uri = null;
        // Validate the requested uri
        if (URI_MATCHER.match(uri) != TMPCITYS) {
            throw new IllegalArgumentException("Cannot insert into URL: " + uri);
        }

        ContentValues values_ = (values != null) ? new ContentValues(values) : new ContentValues();

        mSqLiteDatabase = CityDBHelper.getInstance(getContext()).getWritableDatabase();
        rowId = mSqLiteDatabase.insert(TMPCITY_TABLE_NAME, CityConstants.REFRESH_TIME, values_);
        if (rowId < 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }

        insert_Uri = ContentUris.withAppendedId(TMPCITY_CONTENT_URI, rowId);
        getContext().getContentResolver().notifyChange(insert_Uri, null);

        return insert_Uri;
    }

    /**
     * A whole-table URI deletes by the caller's selection alone, and a null selection removes
     * every row. A row URI puts the id test in front: tmpcity/5 with selection isLocation=1
     * becomes _id=5 AND (isLocation=1), and the parentheses stop an OR inside the caller's
     * selection from bypassing the id test. Returns the number of deleted rows and notifies the
     * URI even when that number is 0.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        // 指定所操作的数据库
        SQLiteDatabase sqlite = CityDBHelper.getInstance(getContext()).getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {
            case TMPCITYS:
                count = sqlite.delete(TMPCITY_TABLE_NAME, selection, selectionArgs);
                break;
            case TMPCITY_ID:
                String segment = uri.getPathSegments().get(1);
                if (TextUtils.isEmpty(selection)) {
                    selection = CityConstants.ID + "=" + segment;
                } else {
                    selection = CityConstants.ID + "=" + segment + " AND (" + selection + ")";
                }
                count = sqlite.delete(TMPCITY_TABLE_NAME, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Cannot delete from URL: " + uri);
        }
        // 通知所有感兴趣的那些监听数据库改变的观察者，之所以能把消息传递到所有的观察者哪里去，是因为ContentProvider通过getContentResolver获取到ContentResolver的，content://URI
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Follows the same URI rules as delete, but the id segment is parsed with Long.parseLong
     * before it goes into the where clause. Example: tmpcity/3 with whereclause name=? updates
     * rows matching _id=3 AND (name=?). city and hotcity URIs, like any unmatched URI, throw
     * UnsupportedOperationException.
     */
    @Override
    public int update(Uri uri, ContentValues values, String whereclause, String[] whereargs) {
        int count = 0;
        long rowId = 0;
        int match = URI_MATCHER.match(uri);
        // 指定所操作的数据库
        SQLiteDatabase sqlite = CityDBHelper.getInstance(getContext()).getWritableDatabase();
        switch (match) {
            case TMPCITYS:
                count = sqlite.update(TMPCITY_TABLE_NAME, values, whereclause, whereargs);
                break;
            case TMPCITY_ID:
                // 取得city 的id
                String noteId = uri.getPathSegments().get(1);
                rowId = Long.parseLong(noteId);
                count = sqlite.update(TMPCITY_TABLE_NAME, values, CityConstants.ID + "=" + rowId
                        + (TextUtils.isEmpty(whereclause) ? "" : " AND (" + whereclause + ")"), whereargs);
                break;
            default:
                throw new UnsupportedOperationException("Cannot update URL: " + uri);
        }
        infoLog("*** notifyChange() rowId: " + rowId + " url " + uri);
        // Notifies the URI as given, so a whole-table update reaches every cursor registered on
        // tmpcity.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
