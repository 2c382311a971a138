/*
 * Groups one reminder rule's id, name and owner user name with its list of RemindTime entries. The
 * list is stored and returned as the same reference, so editing the list obtained from getTimes
 * changes this object too.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 提醒pojo类
 * 
 *
 */
public class RemindTimePojo implements Serializable {
    private static final long serialVersionUID = 1176403521991708949L;
    
    // 提醒id
    private String ruleId;
    
    // 提醒name
    private String ruleName;

    // 表识符
	private String username;
	
	// 提醒时间集合
	private List<RemindTime> time;
	
	/**
	 * 提醒时间Pojo类
	 * 
	 * @param ruleId
	 *            提醒id
	 * @param ruleName
	 *            提醒名称
	 * @param username
	 *            表识
	 * @param time
	 *            提醒时间
	 */
	public RemindTimePojo(String ruleId, String ruleName, String username,
			List<RemindTime> time) {
		this.ruleId = ruleId;
		this.ruleName = ruleName;
		this.time = time;
		this.username = username;
	}

    /**
     * The getter names drop the rule prefix: getId returns ruleId and getName returns ruleName.
     */
    public String getId() {
        return ruleId;
    }
    
    public void setId(String ruleId) {
        this.ruleId = ruleId;
    }
    
    public String getName() {
        return ruleName;
    }
    
    public void setName(String ruleName) {
        this.ruleName = ruleName;
    }
    
    public String getUserName() {
        return username;
    }
    
    public void setUserName(String username) {
        this.username = username;
    }
    
    /**
     * Can be null if constructed or set with null, because no empty list is substituted.
     */
    public List<RemindTime> getTimes() {
        return time;
    }
    
    public void setTimes(List<RemindTime> time) {
        this.time = time;
    }

}
