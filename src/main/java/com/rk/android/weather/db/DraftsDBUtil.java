/*
 * Reads and writes draft records for the logged-in user through DraftsProvider's content URI
 * instead of touching SQLite directly. A Draft is mapped to ContentValues carrying all nineteen
 * non-id columns, which the provider requires on insert, and is mapped back field by field when
 * read. Numeric size, time and coordinates pass through TEXT columns and are parsed again on read.
 * Reads are filtered by the current user name from WeatherSettings and are skipped entirely when
 * LoginUtil reports no login, while delete and clear are not filtered by user.
 */
package com.rk.android.weather.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.rk.android.weather.db.DraftsProvider.DraftsConstants;
import com.rk.android.weather.entity.Draft;
import com.rk.android.weather.prefs.WeatherSettings;
import com.rk.android.weather.util.LoginUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 草稿箱操作类
 */
public class DraftsDBUtil {

	/**
	 * Every operation goes through this resolver; the class keeps no other state.
	 */
	private ContentResolver contentResolver;

	public DraftsDBUtil(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
	}

	/**
	 * Returns null when nobody is logged in and an empty list when the user has no drafts, so
	 * callers must tell these apart. No sort order is passed, so the provider's default time DESC
	 * applies.
	 */
	public List<Draft> getDrafts() {
	    List<Draft> draftList = null;
        if(LoginUtil.isLoggedIn()){
            draftList = new ArrayList<Draft>();
            Cursor cursor = null;
            try {
                cursor = contentResolver.query(DraftsProvider.CONTENT_URI, null, DraftsConstants.USER_NAME+" = ?", new String[]{WeatherSettings.getUserName()}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        int id = cursor.getInt(cursor.getColumnIndex(DraftsConstants._ID));
                        String subjectId = cursor.getString(cursor.getColumnIndex(DraftsConstants.SUBJECT_ID));
                        String userName = cursor.getString(cursor.getColumnIndex(DraftsConstants.USER_NAME));
                        String photoPath = cursor.getString(cursor.getColumnIndex(DraftsConstants.PHOTO_PATH));
                        String localPath = cursor.getString(cursor.getColumnIndex(DraftsConstants.LOCAL_PATH));
                        String description = cursor.getString(cursor.getColumnIndex(DraftsConstants.DESCRIPTION));
                        String location = cursor.getString(cursor.getColumnIndex(DraftsConstants.LOCATION));
                        String environmentInfo = cursor.getString(cursor.getColumnIndex(DraftsConstants.ENVIRONMENT_INFO));
                        String weatherInfo = cursor.getString(cursor.getColumnIndex(DraftsConstants.WEATHER_INFO));
                        String imei = cursor.getString(cursor.getColumnIndex(DraftsConstants.IMEI));
                        // size, time, longitude and latitude are stored as text. A null or
                        // non-numeric value throws here, the catch below ends the loop, and the
                        // drafts read so far are still returned.
                        long size = Long.parseLong(cursor.getString(cursor.getColumnIndex(DraftsConstants.SIZE)));
                        long time = Long.parseLong(cursor.getString(cursor.getColumnIndex(DraftsConstants.TIME)));
                        double longitude = Double.parseDouble(cursor.getString(cursor.getColumnIndex(DraftsConstants.LONGITUDE)));
                        double latitude = Double.parseDouble(cursor.getString(cursor.getColumnIndex(DraftsConstants.LATITUDE)));
                        String locationBase = cursor.getString(cursor.getColumnIndex(DraftsConstants.LOCATION_BASE));
                        String locationInfoStr = cursor.getString(cursor.getColumnIndex(DraftsConstants.LOCATION_INFO_STR));
                        int width = cursor.getInt(cursor.getColumnIndex(DraftsConstants.WIDTH));
                        int height = cursor.getInt(cursor.getColumnIndex(DraftsConstants.HEIGHT));
                        int type = cursor.getInt(cursor.getColumnIndex(DraftsConstants.TYPE));
                        int photoExist = 0;
                        // The stored photo_exist column is not read. The flag is recomputed from
                        // whether localPath names a file that exists now, so a draft saved with 1
                        // reads as 0 once its file is gone.
                        if(!TextUtils.isEmpty(localPath)&&new File(localPath).exists()){
                            photoExist = 1;
                        }
                        draftList.add(new Draft(id, subjectId, userName, photoPath, 
                                localPath, description, location, environmentInfo, 
                                weatherInfo, imei, size, time, width, height, longitude, latitude, type, photoExist, locationBase, locationInfoStr));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally{
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
        }
		return draftList;
	}

	/**
	 * Counts the current user's drafts, the rows that getDrafts() reads.
	 */
	public int getCount() {
		// Stays zero when no one is logged in, when the resolver returns no cursor, or when the
		// query throws.
		int count = 0;
		if(LoginUtil.isLoggedIn()){
			Cursor cursor = null;
			try {
				cursor = contentResolver.query(DraftsProvider.CONTENT_URI, null, DraftsConstants.USER_NAME+" = ?", new String[]{WeatherSettings.getUserName()}, null);
				if (cursor != null) {
					count = cursor.getCount();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
					cursor = null;
				}
			}
		}
		return count;
	}

	/**
	 * Each call inserts a new row without checking for duplicates. The draft's id is not sent, so
	 * the provider's table assigns a fresh _id.
	 */
	public void addToDB(Draft draft) {
	    if(draft != null){
	        contentResolver.insert(DraftsProvider.CONTENT_URI, this.getContentValues(draft));
	    }
	}

	/**
	 * Matches the row by the draft's id and rewrites every other column, including user_name. An
	 * id with no matching row updates nothing and raises no error.
	 */
	public void updateToDB(Draft draft) {
		if(draft != null){
			contentResolver.update(DraftsProvider.CONTENT_URI, this.getContentValues(draft), DraftsConstants._ID + " = ?", new String[] { String.valueOf(draft.getId()) });
		}
	}

    /**
     * Builds the full column set that the provider's insert checks for. _ID is left out, so an
     * insert gets a fresh key and an update keeps the existing one. Long and double values go into
     * TEXT columns and are parsed back by getDrafts. Returns null for a null draft.
     */
    private ContentValues getContentValues(Draft draft){
        ContentValues values = null;
        if(draft != null){
            values = new ContentValues();
            values.put(DraftsConstants.SUBJECT_ID, draft.getSubjectId());
            values.put(DraftsConstants.USER_NAME, draft.getUserName());
            values.put(DraftsConstants.PHOTO_PATH, draft.getPhotoPath());
            values.put(DraftsConstants.LOCAL_PATH, draft.getLocalPath());
            values.put(DraftsConstants.DESCRIPTION, draft.getDescription());
            values.put(DraftsConstants.LOCATION, draft.getLocation());
            values.put(DraftsConstants.ENVIRONMENT_INFO, draft.getEnvironmentInfo());
            values.put(DraftsConstants.WEATHER_INFO, draft.getWeatherInfo());
            values.put(DraftsConstants.IMEI, draft.getImei());
            values.put(DraftsConstants.SIZE, draft.getSize());
            values.put(DraftsConstants.TIME, draft.getTime());
            values.put(DraftsConstants.WIDTH, draft.getWidth());
            values.put(DraftsConstants.HEIGHT, draft.getHeight());
            values.put(DraftsConstants.LONGITUDE, draft.getLongitude());
            values.put(DraftsConstants.LATITUDE, draft.getLatitude());
            values.put(DraftsConstants.TYPE, draft.getType());
            values.put(DraftsConstants.PHOTO_EXIST, draft.getPhotoExist());
            values.put(DraftsConstants.LOCATION_BASE, draft.getLocationBase());
            values.put(DraftsConstants.LOCATION_INFO_STR, draft.getLocationInfoStr());
        }
        return values;
    }
    
    /**
     * 根据id删除草稿箱
     * @param id　要删除的草稿箱id
     */
    public void delete(int id){
    	// Deletes by id alone, whichever user owns the row.
    	contentResolver.delete(DraftsProvider.CONTENT_URI, DraftsConstants._ID+" = ?", new String[]{String.valueOf(id)});
    }

    /**
     * 清空草稿箱
     */
    public void clear() {
        // A null where clause on the collection URI removes every draft of every user.
        contentResolver.delete(DraftsProvider.CONTENT_URI, null, null);
    }
}
