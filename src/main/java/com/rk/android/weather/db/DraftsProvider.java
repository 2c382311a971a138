/*
 * Exposes the drafts table as a content provider with two URI forms: the whole collection, and a
 * single row addressed by numeric id. Each operation matches the URI, then locks on the shared
 * DBHelper instance while it runs SQL and notifies observers of the affected URI. Insert accepts
 * only the collection URI and rejects values lacking any of the nineteen columns listed by
 * DraftsConstants. The id form narrows queries, updates and deletes by putting an _id condition in
 * front of any caller filter.
 */
package com.rk.android.weather.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;

public class DraftsProvider extends ContentProvider {

	/**
	 * Column names of the drafts table; _ID and _COUNT come from BaseColumns.
	 */
	public static final class DraftsConstants implements BaseColumns {

		public static final String SUBJECT_ID = "subject_id";
		public static final String USER_NAME = "user_name";
		public static final String PHOTO_PATH = "photo_path";
		public static final String LOCAL_PATH = "local_path";
		public static final String DESCRIPTION = "description";
		public static final String LOCATION = "location";
		public static final String ENVIRONMENT_INFO = "environment_info";
        public static final String WEATHER_INFO = "weather_info";
		public static final String IMEI = "imei";
		public static final String SIZE = "size";
		public static final String TIME = "time";
		public static final String WIDTH = "width";
		public static final String HEIGHT = "height";
		public static final String LONGITUDE = "longitude";
		public static final String LATITUDE = "latitude";
		public static final String TYPE = "type";
		public static final String PHOTO_EXIST = "photo_exist";
		public static final String LOCATION_BASE = "location_base";
		public static final String LOCATION_INFO_STR = "location_info_str";


		/**
		 * Used by query whenever the caller passes a null or empty sort order.
		 */
		public static final String DEFAULT_SORT_ORDER = "time DESC";
		/**
		 * MIME types that getType returns for the collection URI and the single-row URI.
		 */
		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.rk.drafts";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.rk.drafts";
		
		private DraftsConstants() {
		}

        /**
         * Builds a fresh list on each call. It names every drafts column except _id, which SQLite
         * assigns.
         */
        public static ArrayList<String> getRequiredColumns() {
			ArrayList<String> tmpList = new ArrayList<String>();
			tmpList.add(SUBJECT_ID);
			tmpList.add(USER_NAME);
			tmpList.add(PHOTO_PATH);
			tmpList.add(LOCAL_PATH);
			tmpList.add(DESCRIPTION);
			tmpList.add(LOCATION);
			tmpList.add(ENVIRONMENT_INFO);
			tmpList.add(WEATHER_INFO);
			tmpList.add(IMEI);
			tmpList.add(SIZE);
			tmpList.add(TIME);
			tmpList.add(WIDTH);
			tmpList.add(HEIGHT);
			tmpList.add(LONGITUDE);
			tmpList.add(LATITUDE);
			tmpList.add(TYPE);
			tmpList.add(PHOTO_EXIST);
			tmpList.add(LOCATION_BASE);
			tmpList.add(LOCATION_INFO_STR);
			return tmpList;
		}
	}

	/**
	 * Filled by the static block at the end of the class. Static initializers run in textual
	 * order, so this field already exists when that block runs.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	
	/**
	 * Match codes: DRAFTS for .../drafts and DRAFTS_ID for .../drafts/<number>.
	 */
	private static final int DRAFTS = 1;
	private static final int DRAFTS_ID = 2;

	private static final String AUTHORITY = "com.rk.android.weather.db.drafts";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/drafts");

	private DBHelper dbHelper;

	@Override
	public boolean onCreate() {
		// Uses the process-wide helper, so every synchronized block below locks the same object
		// that other code gets from getInstance.
		dbHelper = DBHelper.getInstance(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (URI_MATCHER.match(uri)) {
		case DRAFTS:
			qb.setTables(DBHelper.DRAFTS_TABLE_NAME);
			break;
		case DRAFTS_ID:
			qb.setTables(DBHelper.DRAFTS_TABLE_NAME);
			// The # pattern guarantees the second path segment is digits, so appending it raw
			// gives _id=12 for .../drafts/12. The query builder ANDs this with any selection
			// passed in.
			qb.appendWhere(DraftsConstants._ID + "=");
			qb.appendWhere(uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}

		String orderBy;
		if (TextUtils.isEmpty(sortOrder)) {
			orderBy = DraftsConstants.DEFAULT_SORT_ORDER;
		} else {
			orderBy = sortOrder;
		}

		Cursor c;
		if (dbHelper != null) {
			// Serializes this call with every other operation of this class, since they all lock
			// the same helper.
			synchronized (dbHelper) {
				SQLiteDatabase db = dbHelper.getReadableDatabase();
				c = qb.query(db, projection, selection, selectionArgs, null,
						null, orderBy);
				if (c != null) {
					// Tell the cursor what Uri to watch, so it knows when its
					// source data changes
					c.setNotificationUri(getContext().getContentResolver(), uri);
				}
			}
		} else {
			// Without a helper, the query yields null rather than throwing.
			c = null;
		}
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		if (URI_MATCHER.match(uri) != DRAFTS) {
			throw new IllegalArgumentException("Cannot insert into URL: " + uri);
		}

		ContentValues valueAdd;

		// Every required column must be present, otherwise the insert is rejected
		if (values != null) {
			// Works on a copy. A null values argument becomes an empty set, which then fails the
			// column check below.
			valueAdd = new ContentValues(values);
		} else {
			valueAdd = new ContentValues();
		}

		ArrayList<String> requiredValues = DraftsConstants.getRequiredColumns();
		for (String requiredValue : requiredValues) {
			if (valueAdd.containsKey(requiredValue) == false) {
				throw new IllegalArgumentException("Missing column: " + requiredValue);
			}
		}

		Uri rowUri;
		if (dbHelper != null) {
			synchronized (dbHelper) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				long rowID = db.insert(DBHelper.DRAFTS_TABLE_NAME, DraftsConstants._ID, valueAdd);
				if (rowID < 0) {
					throw new SQLException("Failed to insert row into " + uri);
				}
				rowUri = ContentUris.withAppendedId(CONTENT_URI, rowID);
				getContext().getContentResolver().notifyChange(rowUri, null);
			}
		} else {
			rowUri = null;
		}
		return rowUri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		int count;
		int match = URI_MATCHER.match(uri);
		if (dbHelper != null) {
			synchronized (dbHelper) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				switch (match) {
				case DRAFTS: {
					count = db.update(DBHelper.DRAFTS_TABLE_NAME, values,
							where, whereArgs);
					break;
				}

				case DRAFTS_ID: {
					// Long.parseLong re-reads the digits. For example, .../drafts/5 with where
					// "type = ?" becomes _id=5 AND (type = ?), and whereArgs bind only the
					// caller's placeholders.
					String id = uri.getPathSegments().get(1);
					count = db.update(
							DBHelper.DRAFTS_TABLE_NAME,
							values,
							DraftsConstants._ID + "=" + Long.parseLong(id)
									+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"),
							whereArgs);
					break;
				}

				default: {
					throw new UnsupportedOperationException(
							"Cannot update URL: " + uri);
				}
				}
				// The notification is sent even when no row matched.
				getContext().getContentResolver().notifyChange(uri, null);
			}
		} else {
			// -1 signals that no helper was available, which is distinct from 0 rows updated.
			count = -1;
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		int count;
		if (dbHelper != null) {
			synchronized (dbHelper) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				switch (URI_MATCHER.match(uri)) {
				case DRAFTS: {
					count = db.delete(DBHelper.DRAFTS_TABLE_NAME, where, whereArgs);
					break;
				}
				case DRAFTS_ID: {
					String id = uri.getPathSegments().get(1);
					String finalWhere;
					if (TextUtils.isEmpty(where)) {
						// Same _id prefix as update, but here the segment is appended as text
						// without being parsed.
						finalWhere = DraftsConstants._ID + "=" + id;
					} else {
						finalWhere = DraftsConstants._ID + "=" + id + " AND (" + where + ")";
					}
					count = db.delete(DBHelper.DRAFTS_TABLE_NAME, finalWhere, whereArgs);
					break;
				}
				default: {
					throw new IllegalArgumentException("Cannot delete from URL: " + uri);
				}
				}
				getContext().getContentResolver().notifyChange(uri, null);
			}
		} else {
			// As in update, -1 means no helper rather than no rows deleted.
			count = -1;
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		// An unknown URI throws rather than returning null.
		switch (URI_MATCHER.match(uri)) {
		case DRAFTS:
			type = DraftsConstants.CONTENT_TYPE;
			break;
		case DRAFTS_ID:
			type = DraftsConstants.CONTENT_ITEM_TYPE;
			break;
		default:
			throw new IllegalArgumentException("Unknown URL");
		}
		return type;
	}

	static {
		// # matches digits only, so .../drafts/abc gets NO_MATCH and every operation throws for
		// it.
		URI_MATCHER.addURI(AUTHORITY, "drafts", DRAFTS);
		URI_MATCHER.addURI(AUTHORITY, "drafts/#", DRAFTS_ID);
	}
}
