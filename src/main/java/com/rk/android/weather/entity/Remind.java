/*
 * Holds one reminder rule: an id, a name, a numeric type and an isPush state, exposed through
 * getId, getName, getType and getState. The meanings of the type and state numbers are not defined
 * here.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;

/**
 * 提醒信息
 * 
 *
 */
public class Remind implements Serializable {
    private static final long serialVersionUID = 9177690705104347836L;
    
    // 提醒id
    private String ruleId;
    // 提醒名称
    private String ruleName;
    // 提醒类型
    private int type;
    // 提醒的状态
    private int isPush;
    
    public Remind(String ruleId, String ruleName, int type, int isPush) {
        this.ruleId = ruleId;
        this.ruleName = ruleName;
        this.type = type;
        this.isPush = isPush;
    }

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
    
    public int getType() {
        return type;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    
    /**
     * Returns isPush unchanged under the name getState.
     */
    public int getState() {
        return isPush;
    }
    
    public void setState(int isPush) {
        this.isPush = isPush;
    }

}
