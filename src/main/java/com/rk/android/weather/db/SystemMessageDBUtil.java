/*
 * Wraps a ContentResolver to read, insert, update and delete system message rows through
 * SystemMessageProvider.CONTENT_URI. It converts between SystemMessage objects and ContentValues
 * keyed by the SystemMessageConstants column names. Reads build the whole list in one pass. Writes
 * send all six columns, so the provider's required-column check in insert passes.
 */
package com.rk.android.weather.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.rk.android.weather.db.SystemMessageProvider.SystemMessageConstants;
import com.rk.android.weather.entity.SystemMessage;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageDBUtil {
	
	private ContentResolver contentResolver;
	
	public SystemMessageDBUtil(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
	}
    
    /**
     * Queries every row with no projection, selection or sort order, so the provider applies its
     * default of newest time first. Any exception is printed and swallowed, and the method returns
     * whatever was collected, possibly an empty list. The cursor is closed in finally even when a
     * read fails.
     */
    public List<SystemMessage> getMessages() {
        Cursor cursor = null;
        List<SystemMessage> messages = new ArrayList<SystemMessage>();
        try {
        	cursor = contentResolver.query(SystemMessageProvider.CONTENT_URI, null, null, null, null);
        	if (cursor != null && cursor.getCount() > 0) {
        		String id, title, content, from, type;
        		long time;
                while (cursor.moveToNext()) {
                	id = cursor.getString(cursor.getColumnIndex(SystemMessageConstants.ID));
                	title = cursor.getString(cursor.getColumnIndex(SystemMessageConstants.TITLE));
                	content = cursor.getString(cursor.getColumnIndex(SystemMessageConstants.CONTENT));
                	from = cursor.getString(cursor.getColumnIndex(SystemMessageConstants.FROM));
                	type = cursor.getString(cursor.getColumnIndex(SystemMessageConstants.TYPE));
                	// Falls back to the current time if the stored value is missing or malformed
                	time = System.currentTimeMillis();
                	try {
						time = Long.parseLong(cursor.getString(cursor.getColumnIndex(SystemMessageConstants.TIME)));
					} catch (Exception e) {
					}
                    SystemMessage message = new SystemMessage(id, title, content, from, type, time);
                    messages.add(message);
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
            if (cursor != null) 
            	cursor.close();
        }
        return messages;
    }
    
    /**
     * Does nothing for null. Otherwise it sends all six columns, because the provider's insert
     * rejects values missing any of them. A null field still counts as present, since
     * ContentValues keeps the key.
     */
    public void addToDB(SystemMessage message) {
    	if(message != null){	
    		ContentValues cv = new ContentValues();
	    	cv.put(SystemMessageConstants.ID, message.getId());
	        cv.put(SystemMessageConstants.TITLE, message.getTitle());
	        cv.put(SystemMessageConstants.CONTENT, message.getContent());
	        cv.put(SystemMessageConstants.FROM, message.getFrom());
	        cv.put(SystemMessageConstants.TYPE, message.getType());
	        cv.put(SystemMessageConstants.TIME, message.getTime());
	        
	        contentResolver.insert(SystemMessageProvider.CONTENT_URI, cv);
	    }
    }
    
    /**
     * Matches rows on the message_id column, not the provider's _id, through the whole-table URI.
     * Every row sharing that message id is therefore overwritten.
     */
    public void updateToDB(SystemMessage message) {
    	if(message != null){	
    		ContentValues cv = new ContentValues();
	    	cv.put(SystemMessageConstants.ID, message.getId());
	        cv.put(SystemMessageConstants.TITLE, message.getTitle());
	        cv.put(SystemMessageConstants.CONTENT, message.getContent());
	        cv.put(SystemMessageConstants.FROM, message.getFrom());
	        cv.put(SystemMessageConstants.TYPE, message.getType());
	        cv.put(SystemMessageConstants.TIME, message.getTime());
	        
	        contentResolver.update(SystemMessageProvider.CONTENT_URI, cv, SystemMessageConstants.ID + " = ?", new String[]{ message.getId() });
	    }
    }
    
    /**
     * Removes every row, because the whole-table URI with a null selection reaches the provider's
     * unfiltered delete.
     */
    public void clear() {
    	contentResolver.delete(SystemMessageProvider.CONTENT_URI , null, null);
    }
    
}
