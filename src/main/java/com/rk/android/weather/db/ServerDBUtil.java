/*
 * Stores and reads Server records through ServerProvider's content URI using the ContentResolver
 * it is given. Each of the six columns passes through CryptoUtils.desEncrypt on the way in and
 * desDecrypt on the way out. Lookups by service name and updates by id compare encrypted values,
 * so they only find rows when desEncrypt returns the same output for the same input as when the
 * row was written.
 */
package com.rk.android.weather.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.rk.android.weather.db.ServerProvider.ServerConstants;
import com.rk.android.weather.entity.Server;
import com.rk.android.weather.util.CryptoUtils;

public class ServerDBUtil {
	
	private ContentResolver contentResolver;

	public ServerDBUtil(ContentResolver contentResolver) {
		super();
		this.contentResolver = contentResolver;
	}
	
	public Server getServer(String serviceName){
		Server server = null;
		
		// A null or empty name returns null before any query or encryption takes place.
		if(TextUtils.isEmpty(serviceName)){
			return null;
		}
		
		Cursor cursor = null;
		try {
			// A null projection fetches all columns. Only the first matching row is read, even
			// when several rows share the encrypted service name.
			cursor = contentResolver.query(ServerProvider.CONTENT_URI, null, 
					ServerConstants.SERVICE_NAME + " = ?", new String[]{CryptoUtils.desEncrypt(serviceName)}, null);
			if(cursor != null && cursor.getCount() > 0 && cursor.moveToNext()){
				String serverId = cursor.getString(cursor.getColumnIndex(ServerConstants.ID));
				/* 解密数据 */
				serverId = CryptoUtils.desDecrypt(serverId);
				// The service name is taken from the argument rather than decrypted from the row,
				// since the row matched on that exact name.
				String serviceName_ = serviceName;
				String serviceIP = cursor.getString(cursor.getColumnIndex(ServerConstants.IP));
				/* 解密数据 */
				serviceIP = CryptoUtils.desDecrypt(serviceIP);
				String nameSpace = cursor.getString(cursor.getColumnIndex(ServerConstants.NAME_SPACE));
				/* 解密数据 */
				nameSpace = CryptoUtils.desDecrypt(nameSpace);
				String port = cursor.getString(cursor.getColumnIndex(ServerConstants.PORT));
				/* 解密数据 */
				port = CryptoUtils.desDecrypt(port);
				String type = cursor.getString(cursor.getColumnIndex(ServerConstants.TYPE));
				/* 解密数据 */
				type = CryptoUtils.desDecrypt(type);
				server = new Server(serverId, serviceName_, serviceIP, nameSpace, port, type);
			}
		} catch (Exception e){
			e.printStackTrace();
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		
		return server;
	}
	
	public void addToDB(Server server){
		if(server == null){
			return;
		}
		
		// All six columns are always put, which satisfies the required-column check in
		// ServerProvider.insert. Exceptions that check or a failed insert throws propagate to the
		// caller.
		ContentValues values = new ContentValues();
		/* 加密数据 */
		values.put(ServerConstants.ID, CryptoUtils.desEncrypt(server.getId()));
		/* 加密数据 */
		values.put(ServerConstants.SERVICE_NAME, CryptoUtils.desEncrypt(server.getServiceName()));
		/* 加密数据 */
		values.put(ServerConstants.IP, CryptoUtils.desEncrypt(server.getIp()));
		/* 加密数据 */
		values.put(ServerConstants.NAME_SPACE, CryptoUtils.desEncrypt(server.getNameSpace()));
		/* 加密数据 */
		values.put(ServerConstants.PORT, CryptoUtils.desEncrypt(server.getPort()));
		/* 加密数据 */
		values.put(ServerConstants.TYPE, CryptoUtils.desEncrypt(server.getType()));
		contentResolver.insert(ServerProvider.CONTENT_URI, values);
	}
	
	public void updateToDB(Server server){
		if(server == null){
			return;
		}
		
		ContentValues values = new ContentValues();
		/* 加密数据 */
		values.put(ServerConstants.ID, CryptoUtils.desEncrypt(server.getId()));
		/* 加密数据 */
		values.put(ServerConstants.SERVICE_NAME, CryptoUtils.desEncrypt(server.getServiceName()));
		/* 加密数据 */
		values.put(ServerConstants.IP, CryptoUtils.desEncrypt(server.getIp()));
		/* 加密数据 */
		values.put(ServerConstants.NAME_SPACE, CryptoUtils.desEncrypt(server.getNameSpace()));
		/* 加密数据 */
		values.put(ServerConstants.PORT, CryptoUtils.desEncrypt(server.getPort()));
		/* 加密数据 */
		values.put(ServerConstants.TYPE, CryptoUtils.desEncrypt(server.getType()));
		// Matches on the encrypted server_id and rewrites every column, including server_id with
		// the same value. A row never written through addToDB, with an unencrypted id, is not
		// found.
		contentResolver.update(ServerProvider.CONTENT_URI, values, ServerConstants.ID + " = ?", new String[]{CryptoUtils.desEncrypt(server.getId())});
	}
	
	/**
	 * 清除表单数据
	 */
	public void clear(){
		// A null where clause on the table URI deletes every row in "server" and notifies
		// observers of that URI.
		contentResolver.delete(ServerProvider.CONTENT_URI, null, null);
	}
}
