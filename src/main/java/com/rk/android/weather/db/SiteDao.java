/*
 * Reads and writes the "site" and "site_msg" tables by building SQL text and passing it to the
 * helper returned by DBHelper.getInstance(context), whose execute, exists and query methods run
 * it. Text values are wrapped in single quotes after escapeSql doubles any quote inside them.
 * Numeric fields and the condition and order arguments go in unquoted, so callers must hand over
 * valid SQL fragments. Rows come back as maps of column name to string, which GetSite and
 * getSiteMsgList parse into WeatherStationInfo and SiteMsg objects.
 */
package com.rk.android.weather.db;

import android.content.Context;

import com.rk.android.weather.entity.SiteMsg;
import com.rk.android.weather.entity.WeatherAirRealtimeCacheData;
import com.rk.android.weather.entity.WeatherStationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SiteDao {
	private Context context;

    public SiteDao(Context context) {
        super();
        this.context = context;
    }
    
    /**
     * 转义SQL字符串值中的单引号
     */
    private static String escapeSql(Object value) {
    	// Doubling a quote keeps it inside the literal: "O'Brien" becomes "O''Brien". For a null
    	// value the caller's concatenation produces the four-letter text 'null', not SQL NULL.
    	return value == null ? null : value.toString().replace("'", "''");
    }
    
    public boolean exists(String where){
    	DBHelper dbHelper = DBHelper.getInstance(context);
    	// The where argument is used verbatim, so any text values inside it must already be quoted
    	// by the caller.
    	String selectStr = "select * from site where "+where;
    	return dbHelper.exists(selectStr);
    }
    
    public boolean addSite(WeatherStationInfo item) {
    	StringBuilder saveStr = new StringBuilder();
    	//执行存储操作
    	saveStr.append("insert into site(");
    	// The column list must stay in the same order as the appended values. s_distance and s_aqi
    	// come from getNote and getData().getAqi() unquoted, and a null getData() throws before
    	// any SQL runs.
    	saveStr.append("s_id,s_mn,s_name,s_distance,s_aqi,s_add_time,s_pwd,s_store_pwd,s_fav");
		saveStr.append(") values (");
		saveStr.append("'"+item.getId()+"',");
		saveStr.append("'"+escapeSql(item.getMn())+"',");
		saveStr.append("'"+escapeSql(item.getAddress())+"',");
		saveStr.append(item.getNote()+",");
		saveStr.append(item.getData().getAqi()+",");
		saveStr.append(System.currentTimeMillis()+",");
		saveStr.append("'"+escapeSql(item.getPs())+"',");
		// A new site always starts with s_store_pwd 0; only updateSitePwdStatus changes it.
		saveStr.append("0,");
		if(item.isFav()){
			saveStr.append("1");
		}else{
			saveStr.append("0");
		}
		saveStr.append(") ");
		DBHelper dbHelper = DBHelper.getInstance(context);
		return dbHelper.execute(saveStr.toString());
    }
    
    public boolean addSiteMsg(SiteMsg item) {
    	StringBuilder saveStr = new StringBuilder();
    	//执行存储操作
    	saveStr.append("insert into site_msg(");
    	saveStr.append("s_id,s_site_id,s_aqi,s_content,s_time,s_msg_type");
		saveStr.append(") values (");
		saveStr.append("'"+escapeSql(item.getId())+"',");
		// The message's mn is stored as s_site_id, so deleteSiteMsg must be given that mn to
		// remove these rows.
		saveStr.append("'"+escapeSql(item.getMn())+"',");
		saveStr.append(item.getAqi()+",");
		saveStr.append("'"+escapeSql(item.getContent())+"',");
		saveStr.append(item.getTime()+",");
		saveStr.append("'"+escapeSql(item.getTypeShb())+"'");
		saveStr.append(") ");
		DBHelper dbHelper = DBHelper.getInstance(context);
		return dbHelper.execute(saveStr.toString());
    }
    
    
    public boolean existsSiteMsg(String where){
    	DBHelper dbHelper = DBHelper.getInstance(context);
    	String selectStr = "select * from site_msg where "+where;
    	return dbHelper.exists(selectStr);
    }
    
    /**
     * 更新密码存储状态
     * @return boolean
     */
    public boolean updateSitePwdStatus(String id,boolean storePwd) {
    	StringBuilder updateStr = new StringBuilder();
    	
    	updateStr.append(" update site");
    	updateStr.append(" set ");
    	if(storePwd){
    		// Only s_store_pwd is written; every other column of the matching row keeps its value.
    		updateStr.append("s_store_pwd=1");
    	}else{
    		updateStr.append("s_store_pwd=0");
    	}
    	updateStr.append(" where s_id='"+escapeSql(id)+"'");
    	
    	DBHelper dbHelper = DBHelper.getInstance(context);
		return dbHelper.execute(updateStr.toString());
    }
    
    /**
     * 更新收藏状态
     * @return boolean
     */
    public boolean updateSiteFavStatusById( int siteId,String favStatus) {
    	// favStatus is inserted as a raw SQL value, so callers should pass "1" or "0"; GetSite
    	// treats only "1" as a favourite.
    	String updateStr = " update site set s_fav="+favStatus
    			+" where s_id='"+siteId+"'";
    	DBHelper dbHelper = DBHelper.getInstance(context);
		return dbHelper.execute(updateStr);
    }
    /**
     * 更新收藏状态
     * @return boolean
     */
    public boolean updateSiteFavStatusByMn( String mn,String favStatus) {
    	String updateStr = " update site set s_fav="+favStatus
    			+" where s_mn='"+escapeSql(mn)+"'";
    	DBHelper dbHelper = DBHelper.getInstance(context);
		return dbHelper.execute(updateStr);
    }
    
    
    /**
     * 更新站点信息
     * @return boolean
     */
    public boolean updateSite( WeatherStationInfo item) {
    	StringBuilder updateStr = new StringBuilder();
    	
    	updateStr.append(" update site");
    	updateStr.append(" set ");
    	// Overwrites every column except s_store_pwd and resets s_add_time to now, which moves
    	// this site to the top of GetSite's default ordering.
    	updateStr.append(" s_name='"+escapeSql(item.getAddress())+"',");
    	updateStr.append(" s_mn='"+escapeSql(item.getMn())+"',");
    	updateStr.append(" s_distance="+item.getNote()+",");
    	updateStr.append(" s_aqi="+item.getData().getAqi()+",");
    	updateStr.append(" s_add_time="+System.currentTimeMillis()+",");
    	updateStr.append(" s_pwd='"+escapeSql(item.getPs())+"',");
    	if(item.isFav()){
    		updateStr.append(" s_fav=1");
    	}else{
    		updateStr.append(" s_fav=0");
    	}
    	updateStr.append(" where s_id='"+item.getId()+"'");
    	
    	DBHelper dbHelper = DBHelper.getInstance(context);
		return dbHelper.execute(updateStr.toString());
    }
    /**
     * 删除数据库表中符合条件的数据
     * @param id 站点ID
     * @return boolean
     */
    public boolean deleteSite(String id) {
    	String whereS = " where  s_id='"+escapeSql(id)+"'";
    	String deleSql = "delete from site" + whereS;
    	DBHelper dbHelper = DBHelper.getInstance(context);
        return dbHelper.execute(deleSql);
    }
    
    
    /**
     * 删除数据库表中符合条件的数据
     * @param siteId 站点ID
     * @return boolean
     */
    public boolean deleteSiteMsg(String siteId) {
    	// Matches on s_site_id, the column addSiteMsg fills from the message's mn.
    	String whereS = " where  s_site_id='"+escapeSql(siteId)+"'";
    	String deleSql = "delete from site_msg" + whereS;
    	DBHelper dbHelper = DBHelper.getInstance(context);
        return dbHelper.execute(deleSql);
    }
    
    
    
    /**
     * 删除数据库表中的全部站点数据
     * @return boolean
     */
    public boolean deleteAll() {
    	StringBuilder deleSql = new StringBuilder();
    	// Clears only "site"; rows in "site_msg" stay.
    	deleSql.append("delete from site");
    	DBHelper dbHelper = DBHelper.getInstance(context);
        return dbHelper.execute(deleSql.toString());
    }
    
    
    /**
     * 根据条件查询单点信息
     * @param condition 条件sql
     * @return WeatherStationInfo 第一条记录，无结果时为null
     */
    public synchronized WeatherStationInfo GetSite(String condition,String order){
    	// The method is synchronized on this SiteDao instance only. A null condition selects all
    	// rows, and the result is the first row in the chosen order.
    	StringBuilder queryStr = new StringBuilder();
    	queryStr.append("select * from site");
    	if(condition !=null ){
    		queryStr.append(" where  ");
    		queryStr.append(condition);
    	}
    	
    	if(order !=null && !order.equals("")){
    		queryStr.append(" ORDER BY  "+order);
    	}else{
    		// By default the newest s_add_time comes first, so with no condition the most recently
    		// added or updated site is returned.
    		queryStr.append(" ORDER BY s_add_time desc");
    	}
    	
    	DBHelper dbHelper = DBHelper.getInstance(context);
    	List<HashMap<String,String>> list = dbHelper.query(queryStr.toString());
    	WeatherStationInfo site = new WeatherStationInfo();
    	
    	if(list != null && !list.isEmpty() && list.size()>0){
    		// Integer.parseInt and Float.parseFloat throw if s_id or s_aqi is null or not numeric;
    		// the exception is not caught here.
    		site.setId(Integer.parseInt(list.get(0).get("s_id")));
    		site.setAddress(list.get(0).get("s_name"));
    		site.setMn(list.get(0).get("s_mn"));
    		site.setNote(list.get(0).get("s_distance"));
        	
        	WeatherAirRealtimeCacheData data = new WeatherAirRealtimeCacheData();
        	data.setAqi(Float.parseFloat(list.get(0).get("s_aqi")));
        	site.setData(data);
        	
        	site.setPs(list.get(0).get("s_pwd"));
        	site.setStorePwd(Integer.parseInt(list.get(0).get("s_store_pwd")));
        	// A null s_fav, or any value other than "1", leaves the site marked as not a
        	// favourite.
        	if(list.get(0).get("s_fav") !=null && list.get(0).get("s_fav").equals("1")){
        		site.setFav(true);
        	}else{
        		site.setFav(false);
        	}
    	}else{
    		site = null;
    	}
        return site;
    }
    
    
    /**
     * 根据条件查询站点消息
     * @param condition 条件sql
     * @return List<SiteMsg> 获取对象集合，无结果时为null
     */
    public List<SiteMsg> getSiteMsgList(String condition,String order){
    	StringBuilder queryStr = new StringBuilder();
    	queryStr.append("select * ");
    	queryStr.append(" FROM site_msg");

    	// condition must not be null, because trim is called on it; a blank condition reads every
    	// message.
    	if(!condition.trim().equals("")){
    		queryStr.append(" where "+condition);
    	}
    	
    	if(order !=null && !order.equals("")){
    		queryStr.append(" ORDER BY  "+order);
    	}else{
    		queryStr.append(" ORDER BY s_time desc");
    	}
    	
    	DBHelper dbHelper = DBHelper.getInstance(context);
    	List<HashMap<String,String>> list = dbHelper.query(queryStr.toString());
    	
    	List<SiteMsg> siteMsgs = new ArrayList<SiteMsg>();
    			
    	// s_site_id is not copied into the SiteMsg objects. Each row's s_aqi and s_time must parse
    	// as numbers or the whole call throws.
    	if(list != null && !list.isEmpty() && list.size()>0){
    		for(int i = 0;i<list.size();i++){
    			SiteMsg siteMsg = new SiteMsg();
    			siteMsg.setId(list.get(i).get("s_id"));
    			siteMsg.setAqi(Float.parseFloat(list.get(i).get("s_aqi")));
        		siteMsg.setContent(list.get(i).get("s_content"));
        		siteMsg.setTime(Long.parseLong(list.get(i).get("s_time")));
        		siteMsg.setTypeShb(list.get(i).get("s_msg_type"));
        		siteMsgs.add(siteMsg);
    		}
    	}else{
    		// With no rows the method returns null rather than an empty list, so callers must
    		// check for null.
    		return null;
    	}
    	
        return siteMsgs;
    }
    

}
