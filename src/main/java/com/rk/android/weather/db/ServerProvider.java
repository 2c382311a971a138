/*
 * Exposes the SQLite "server" table through a content provider. A URI is either the table path or
 * the table path plus a digit segment naming one _id. ServerDBUtil is the client shown here: it
 * writes all six required columns through insert, updates by server_id and clears the table. Each
 * operation takes a lock on the shared DBHelper from onCreate before opening the database and, for
 * writes, notifies the resolver so cursors returned by query can refresh.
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
import java.util.Iterator;

public class ServerProvider extends ContentProvider {
	
	private DBHelper dbHelper; 
	
	private static final String AUTHORITY = "com.rk.android.weather.db.server";
	private static final int SERVER = 1;
	/**
	 * SERVER covers the whole table and SERVER_ID one row; UriMatcher returns NO_MATCH (-1) for
	 * any other path under this authority.
	 */
	private static final int SERVER_ID = 2;
	
	public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY+"/server");
	
	private static final UriMatcher URI_MATCHER;
    
    static {
    	URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	    URI_MATCHER.addURI(AUTHORITY, "server", SERVER);
	    // Digits only: ".../server/42" maps to SERVER_ID, while ".../server/x" matches nothing.
	    URI_MATCHER.addURI(AUTHORITY, "server/#", SERVER_ID);
    }
    
	/**
	 * server_id, kept as its own column, differs from the inherited _ID ("_id") that row URIs
	 * select on.
	 */
	public static final class ServerConstants implements BaseColumns {
		private ServerConstants(){
		}
		
		public static final String ID = "server_id";
        public static final String SERVICE_NAME = "service_name";
        public static final String IP = "ip";
        public static final String NAME_SPACE = "name_space";
        public static final String PORT = "port";
        public static final String TYPE = "type";
        public static final String DEFAULT_SORT_ORDER = "server_id ASC";
        
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.rk.server";
		public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.rk.server";
		
		/**
		 * All six names are required, so a Server insert missing even one, for example type, is
		 * rejected before the database is opened.
		 */
		public static ArrayList<String> getRequiredColumns(){
			ArrayList<String> tmplist = new ArrayList<String>();
			tmplist.add(ID);
			tmplist.add(SERVICE_NAME);
			tmplist.add(IP);
			tmplist.add(NAME_SPACE);
			tmplist.add(PORT);
			tmplist.add(TYPE);
			return tmplist;
		}
		
	}
	
	/**
	 * Returning true marks the provider as ready. Every later operation tests dbHelper for null
	 * rather than failing here.
	 */
	@Override
	public boolean onCreate() {
		dbHelper = DBHelper.getInstance(getContext());
		return true;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
	    Cursor c = null;
	    
	    switch (URI_MATCHER.match(uri)) {
	    case SERVER:
	        qb.setTables("server");
	        break;
	        
	    case SERVER_ID:
	        qb.setTables("server");
	        // ".../server/42" restricts the query to "_id=42", combined by SQLiteQueryBuilder with
	        // AND against the caller's selection.
	        qb.appendWhere(ServerConstants._ID + "=");
	        qb.appendWhere(uri.getPathSegments().get(1));
	        break;

	    default:
	        throw new IllegalArgumentException("Unknown URL " + uri);
	   
	    }
	    
	    String orderBy;
	    // Without an explicit order, rows come back by ascending server_id.
	    if (TextUtils.isEmpty(sortOrder)) {
	        orderBy = ServerConstants.DEFAULT_SORT_ORDER;
	    } else {
	        orderBy = sortOrder;
	    }
	    if(dbHelper != null){
	    	synchronized (dbHelper) {
	    		c = qb.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, orderBy);
	    	    if (c != null) {
	    	        c.setNotificationUri(getContext().getContentResolver(), uri);
	    	    }
	    	}
	    }
	    return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		// Row URIs cannot be inserted into; an insert must target CONTENT_URI itself.
		if (URI_MATCHER.match(uri) != SERVER) {
			throw new IllegalArgumentException("Cannot insert into URL: " + uri);
		}
		
		// Copying keeps later checks and the insert from altering the caller's object.
		ContentValues values = (initialValues != null) ? new ContentValues(initialValues) : new ContentValues();
		
		ArrayList<String> reqCols = ServerConstants.getRequiredColumns();
		Iterator<String> iter = reqCols.iterator();
		while(iter.hasNext()) {
			String colName = iter.next();
			if(!values.containsKey(colName)) {
				throw new IllegalArgumentException("Missing column: " + colName);
			}
		}

		// A missing helper leaves rowID at 0, so no exception is thrown and the returned URI is
		// null.
		long rowID = 0;
		Uri insertUri = null;
		if(dbHelper != null){
			synchronized (dbHelper) {
				// The value -1 signals failure and reaches the SQLException below. Any other id,
				// say 5, is returned as ".../server/5" after notifying observers of that URI.
				rowID = dbHelper.getWritableDatabase().insert("server", ServerConstants.ID, values);
				// If record is added successfully
				if (rowID >= 0) {
					insertUri = ContentUris.withAppendedId(CONTENT_URI, rowID);
					getContext().getContentResolver().notifyChange(insertUri, null);
				}
			}
		}
		
		if (rowID < 0) {
			throw new SQLException("Failed to insert row into " + uri);
		}

		return insertUri;
	}

	
	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs){
		// count stays -1 only when there is no helper; otherwise it is the number of rows changed,
		// possibly 0.
		int count = -1;
		int match = URI_MATCHER.match(uri);

		if(dbHelper != null){
			synchronized (dbHelper) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();

				switch (match)	{
				case SERVER:
					count = db.update("server", values, where, whereArgs);
					break;
				case SERVER_ID:
					String taskID = uri.getPathSegments().get(1);
					// For ".../server/42" with where "port = ?", the clause becomes "_id=42 AND
					// (port = ?)". whereArgs still binds the caller's placeholders.
					count = db.update("server", values, ServerConstants._ID + "=" + Long.parseLong(taskID)
							+ (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")"), whereArgs);
					break;
				default:
					throw new UnsupportedOperationException("Cannot update URL: " + uri);
				}
				// Notification is sent for the URI as given, even if no row changed.
				getContext().getContentResolver().notifyChange(uri, null);
			}
		}

		return count;
	}
		
	@Override	
	public int delete(Uri uri, String where, String[] whereArgs)
	{
		int count = -1;
		
		if(dbHelper != null){
			synchronized (dbHelper) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();

				switch (URI_MATCHER.match(uri)){
				case SERVER:
					count = db.delete("server", where, whereArgs);
					break;

				case SERVER_ID:
					String taskID = uri.getPathSegments().get(1);
					// The digit segment is joined as text; the caller's where is parenthesised and
					// ANDed, as in update.
					String whereClause = ServerConstants._ID + "=" + taskID;

					if (!TextUtils.isEmpty(where)) {
						whereClause = whereClause + " AND (" + where + ")";
					}
					count = db.delete("server", whereClause, whereArgs);
					break;

				default:
					throw new IllegalArgumentException("Cannot delete from URL: " + uri);
				}
				getContext().getContentResolver().notifyChange(uri, null);
			}
		}
		return count;
	}


	@Override
	public String getType(Uri uri){
		// Table URIs give the directory MIME type and row URIs the item type. Any other URI throws
		// with a message that does not include it.
		String contentType = ServerConstants.CONTENT_TYPE;
		switch (URI_MATCHER.match(uri)){
			case SERVER_ID:
				contentType = ServerConstants.CONTENT_ITEM_TYPE;
				break;	
			case SERVER:
				contentType = ServerConstants.CONTENT_TYPE;
				break;
			default:
				throw new IllegalArgumentException("Unknown URL");
			}		
		return contentType;
	}

}
