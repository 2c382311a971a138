/*
 * Opens the city database at schema version 3 through one shared SQLiteOpenHelper and upgrades
 * files at version 1 or 2 by adding TEXT columns to the tmpcity table. getInstance hands out the
 * single helper, SQLiteOpenHelper calls onUpgrade when a stored version is older, and onUpgrade
 * runs the column-adding steps in version order, taking the column names from CityProvider so they
 * match what the provider reads and writes.
 */
package com.rk.android.weather.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rk.android.weather.db.CityProvider.CityConstants;

public class CityDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "city.db";

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion;
     * onUpgrade handles only 1 and 2, so a new version needs its own branch there.
     */
    private static final int DATABASE_VERSION = 3;

    /**
     * Created lazily by getInstance and kept for the life of the process, holding the Context from
     * the first call.
     */
    private static CityDBHelper CityDatabase = null;

    public CityDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so two threads making the first call cannot build two helpers over the same
     * file; CityProvider gets its database from here in every query, insert, delete and update.
     */
    public static synchronized CityDBHelper getInstance(Context context) {

        if (CityDatabase == null) {
            CityDatabase = new CityDBHelper(context);
        }
        return CityDatabase;
    }

    /**
     * Creates no tables, so a database that this helper creates from nothing stays empty here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * oldVersion is never reassigned, so a version 1 file does not also enter the second branch,
     * which is why the first branch calls alter02db itself. Example: 1 to 3 adds the 20 columns of
     * alter01db and then the 3 of alter02db; 2 to 3 adds only the 3.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            alter01db(db);
            alter02db(db);
        }

        if (oldVersion == 2) {
            alter02db(db);
        }
    }

    /**
     * Adds quality, ranking and tqView; rows already present read NULL in them. SQLite rejects
     * adding a column that already exists, so this runs at most once per file.
     */
    private  void alter02db (SQLiteDatabase db) {
        db.execSQL("ALTER TABLE " + CityProvider.TMPCITY_TABLE_NAME + " ADD " + CityConstants.QUALITY + " TEXT ");
        db.execSQL("ALTER TABLE " + CityProvider.TMPCITY_TABLE_NAME + " ADD " +CityConstants.RANKING + " TEXT ");
        db.execSQL("ALTER TABLE " + CityProvider.TMPCITY_TABLE_NAME + " ADD " +CityConstants.TQ_VIEW + " TEXT ");
    }

    /**
     * Adds 20 air quality, temperature, wind and index columns as TEXT; existing rows read NULL
     * for each.
     */
    private  void alter01db (SQLiteDatabase db){
        db.execSQL("ALTER TABLE " + CityProvider.TMPCITY_TABLE_NAME + " ADD "
                + CityConstants.aqi + " TEXT");

        db.execSQL("ALTER TABLE " + CityProvider.TMPCITY_TABLE_NAME + " ADD "
                + CityConstants.pm25 + " TEXT ");

        db.execSQL("ALTER TABLE " + CityProvider.TMPCITY_TABLE_NAME + " ADD "
                + CityConstants.pm10 + " TEXT ");

        db.execSQL("ALTER TABLE " + CityProvider.TMPCITY_TABLE_NAME + " ADD "
                + CityConstants.no2 + " TEXT ");

        db.execSQL("ALTER TABLE " + CityProvider.TMPCITY_TABLE_NAME + " ADD "
                + CityConstants.so2 + " TEXT ");

        db.execSQL("ALTER TABLE " + CityProvider.TMPCITY_TABLE_NAME + " ADD "
                + CityConstants.co + " TEXT ");

        db.execSQL("ALTER TABLE " + CityProvider.TMPCITY_TABLE_NAME + " ADD "
                + CityConstants.o3 + " TEXT ");

        db.execSQL("ALTER TABLE " + CityProvider.TMPCITY_TABLE_NAME + " ADD "
                + CityConstants.tempMin + " TEXT ");

        db.execSQL("ALTER TABLE " + CityProvider.TMPCITY_TABLE_NAME + " ADD "
                + CityConstants.tempMax + " TEXT ");

        db.execSQL("ALTER TABLE " + CityProvider.TMPCITY_TABLE_NAME + " ADD "
                + CityConstants.temp + " TEXT ");

        db.execSQL("ALTER TABLE " + CityProvider.TMPCITY_TABLE_NAME + " ADD "
                + CityConstants.weather + " TEXT ");

        db.execSQL("ALTER TABLE " + CityProvider.TMPCITY_TABLE_NAME + " ADD "
                + CityConstants.SD + " TEXT ");

        db.execSQL("ALTER TABLE " + CityProvider.TMPCITY_TABLE_NAME + " ADD "
                + CityConstants.WD + " TEXT ");

        db.execSQL("ALTER TABLE " + CityProvider.TMPCITY_TABLE_NAME + " ADD "
                + CityConstants.WS + " TEXT ");

        db.execSQL("ALTER TABLE " + CityProvider.TMPCITY_TABLE_NAME + " ADD "
                + CityConstants.FSZS + " TEXT ");

        db.execSQL("ALTER TABLE " + CityProvider.TMPCITY_TABLE_NAME + " ADD "
                + CityConstants.CYZS + " TEXT ");

        db.execSQL("ALTER TABLE " + CityProvider.TMPCITY_TABLE_NAME + " ADD "
                + CityConstants.YDZS + " TEXT ");

        db.execSQL("ALTER TABLE " + CityProvider.TMPCITY_TABLE_NAME + " ADD "
                + CityConstants.XCZS + " TEXT ");

        db.execSQL("ALTER TABLE " + CityProvider.TMPCITY_TABLE_NAME + " ADD "
                + CityConstants.LSZS + " TEXT ");

        db.execSQL("ALTER TABLE " + CityProvider.TMPCITY_TABLE_NAME + " ADD "
                + CityConstants.KCZS + " TEXT ");
    }

}
