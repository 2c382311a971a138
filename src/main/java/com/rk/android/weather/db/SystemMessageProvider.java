/*
 * Serves the system_message SQLite table as a content provider with two URI shapes: the table
 * itself and the table followed by a numeric row id. Each operation resolves the URI through
 * URI_MATCHER, then works on the database from dbHelper, which onCreate sets. If dbHelper is null,
 * query and insert return null, and update and delete return -1. Database calls lock on dbHelper,
 * so they run one at a time. Writes notify observers of the affected URI, and query cursors
 * register for notifications on theirs.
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

public class SystemMessageProvider extends ContentProvider {
	
	private DBHelper dbHelper;
	
	private static final String AUTHORITY = "com.rk.android.weather.db.systemMessage";
	
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/system_message");
	
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	
	private static final int SYSTEM_MESSAGE = 1;
    private static final int SYSTEM_MESSAGE_ID = 2;
	
	static {
		URI_MATCHER.addURI(AUTHORITY, "system_message", SYSTEM_MESSAGE);
		URI_MATCHER.addURI(AUTHORITY, "system_message/#", SYSTEM_MESSAGE_ID);
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Stays -1 when dbHelper is null, which tells that case apart from zero rows deleted.
		int deletedNum = -1;
		if(dbHelper != null){
			synchronized (dbHelper) {
	    		SQLiteDatabase db = dbHelper.getWritableDatabase();
	    		switch (URI_MATCHER.match(uri)) {
	            case SYSTEM_MESSAGE:
	            	deletedNum = db.delete("system_message", selection, selectionArgs);
	                break;
	            case SYSTEM_MESSAGE_ID:
	        		// For …/system_message/5 the path segments are system_message and 5, so get(1)
	        		// yields the row id. Any caller selection is ANDed after it in brackets.
	        		String _id = uri.getPathSegments().get(1);
	        		selection = TextUtils.isEmpty(selection)
	                        ? SystemMessageConstants._ID + "=" + _id
	                        : SystemMessageConstants._ID + "=" + _id + " AND (" + selection + ")";
	        		deletedNum = db.delete("system_message", selection, selectionArgs);
	                break;
	            default:
	                throw new IllegalArgumentException("Cannot delete from URL: " + uri);
	    		}
	    		// Observers are notified even when no row was deleted.
	    		getContext().getContentResolver().notifyChange(uri , null);
	    	}
		}
		return deletedNum;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		// Table URIs report the dir MIME type and row URIs the item type; any other URI throws.
		switch (URI_MATCHER.match(uri)) {
        case SYSTEM_MESSAGE:
        	type = SystemMessageConstants.CONTENT_TYPE;
            break;
        case SYSTEM_MESSAGE_ID:
        	type = SystemMessageConstants.CONTENT_ITEM_TYPE;
            break;
        default:
            throw new IllegalArgumentException("Unknown URL");
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		if (URI_MATCHER.match(uri) != SYSTEM_MESSAGE) {
            throw new IllegalArgumentException("Cannot insert into URL: " + uri);
        }
        // Copies the caller's values so the check works on a private set. A null argument gives an
        // empty set, which fails the check on its first column.
        ContentValues values = (initialValues != null) ? new ContentValues(initialValues) : new ContentValues();
        for (String colName : SystemMessageConstants.getRequiredColumns()) {
            if (values.containsKey(colName) == false) {
                throw new IllegalArgumentException("Missing column: " + colName);
            }
        }
        SQLiteDatabase db;
        long rowId = 0;
        Uri scheduleUri = null;
        if(dbHelper != null){
        	synchronized (dbHelper) {
        		db = dbHelper.getWritableDatabase();
        		// The second argument is SQLite's null-column hack, used only for an empty values
        		// set, which the check above already prevents.
        		rowId = db.insert("system_message", SystemMessageConstants.ID, values);
           	 	if(rowId < 0){
           	 		throw new SQLException("Failed to insert row into " + uri);
           	 	}
           	 	// A row id of 7 gives CONTENT_URI/7. That URI is both returned and the one whose
           	 	// observers are notified.
           	 	scheduleUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
           	 	getContext().getContentResolver().notifyChange(scheduleUri, null);
        	}
        }
        return scheduleUri;
	}

	@Override
	public boolean onCreate() {
		dbHelper = DBHelper.getInstance(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Construct a query builder
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Generate the body of the query
        switch (URI_MATCHER.match(uri)) {
            case SYSTEM_MESSAGE:
                qb.setTables("system_message");
                break;
            case SYSTEM_MESSAGE_ID:
                qb.setTables("system_message");
                // Restricts the query to the one row whose _ID equals the path id. The builder
                // still ANDs the caller's selection on top.
                qb.appendWhere(SystemMessageConstants._ID + "=");
                qb.appendWhere(uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URL " + uri);
        }
        // A null or empty sort order falls back to newest time first.
        if (TextUtils.isEmpty(sortOrder)) {
            sortOrder = SystemMessageConstants.DEFAULT_SORT_ORDER;
        }
        Cursor cursor = null;
        if(dbHelper != null){
        	synchronized (dbHelper) {
        		cursor = qb.query(dbHelper.getReadableDatabase(), projection, selection,
                                         selectionArgs, null /* group */, null /* filter */, sortOrder);
		        if (cursor != null) {
		            // Lets the returned cursor observe the notifyChange calls made by the write
		            // methods.
		            cursor.setNotificationUri(getContext().getContentResolver(), uri);
		        }
        	}
        }
        return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int updatedNum = -1;
		if(dbHelper != null){
			synchronized (dbHelper) {
	    		SQLiteDatabase db = dbHelper.getWritableDatabase();
	    		switch (URI_MATCHER.match(uri)) {
	            case SYSTEM_MESSAGE:
	                updatedNum = db.update("system_message", values, selection, selectionArgs);
	                break;
	            case SYSTEM_MESSAGE_ID:
	        		String _id = uri.getPathSegments().get(1);
	        		// Parsing the segment as a long keeps only a number in the concatenated WHERE
	        		// clause; a caller selection is added to it.
	        		updatedNum = db.update("system_message", values, SystemMessageConstants._ID + "=" + Long.parseLong(_id)
	        				+ (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")"), selectionArgs);
	                break;
	            default:
	                throw new UnsupportedOperationException("Cannot update URL: " + uri);
	    		}
	    		// Notifies on the URI as given, whether or not any row changed.
	    		getContext().getContentResolver().notifyChange(uri , null);
	    	}
		}
		return updatedNum;
	}
	
	/**
	 * Column names and MIME types for the table. _ID comes from BaseColumns and is what row URIs
	 * match; it is separate from the message_id column named by ID.
	 */
	public static final class SystemMessageConstants implements BaseColumns {

		public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.rk.system_message";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.rk.system_message";
		
		public static final String DEFAULT_SORT_ORDER = "time DESC";
		
		public static final String ID = "message_id";
		public static final String TITLE = "title";
		public static final String CONTENT = "content";
		public static final String FROM = "sender";
		public static final String TYPE = "type";
		public static final String TIME = "time";

		private SystemMessageConstants() {};
		
		/**
		 * Builds a fresh list on each call naming all six data columns, which insert requires. _ID
		 * is not among them.
		 */
		public static ArrayList<String> getRequiredColumns() {
	        ArrayList<String> list = new ArrayList<String>();
	        list.add(ID);
	        list.add(TITLE);
	        list.add(CONTENT);
	        list.add(FROM);
	        list.add(TYPE);
	        list.add(TIME);
	        return list;
	    }
		
	}
	
}
