/*
 * Holds one reminder time as a cycle sign (S, W or D) and a colon-separated time string, and
 * derives display values from them. For W the time carries a third weekday part, which getTime
 * drops and which getCycleStr and getCycle turn into a weekday name.
 */
package com.rk.android.weather.entity;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 提醒时间
 * 
 *
 */
public class RemindTime implements Serializable {
    private static final long serialVersionUID = -8970725155776917705L;

    // 提醒的类别,S:工作日,W:每周,D:每天
	private String s;
	
	// S:格式 hh:mm,D:格式时分
	// W:格式 hh:mm:w w的取值是0到6的整数 0表示周一 6表示周日
	private String t;
	
	public RemindTime(String sign, String time) {
		this.s = sign;
		this.t = time;
	}

	public String getSign() {
		return s;
	}

	public void setSign(String sign) {
		this.s = sign;
	}

	/**
	 * Only a W sign with exactly three parts is shortened, so "08:30:2" becomes "08:30". Any other
	 * sign or shape returns t unchanged, including null.
	 */
	public String getTime() {
		if (!TextUtils.isEmpty(t) && !TextUtils.isEmpty(s)) {
			if (s.equals("W")) {
				String[] times = t.split(":");
				if (times != null && times.length == 3) {
					return times[0] + ":" + times[1];
				}
			}
		}
		return t;
	}

    public void setTime(String time) {
        this.t = time;
    }
    
    /**
     * Returns the first colon part when there are at least two, so "08:30:2" gives "08"; with no
     * colon the whole string comes back, and null stays null.
     */
    public String getHour() {
        String hour = t;
        if (!TextUtils.isEmpty(hour)) {
            String[] times = hour.split(":");
            if (times != null && times.length >= 2) {
                hour = times[0];
            }
        }
        return hour;
    }
    
    /**
     * Uses the same split as getHour but returns the second part, so "08:30:2" gives "30".
     */
    public String getMinute() {
        String minute = t;
        if (!TextUtils.isEmpty(minute)) {
            String[] times = minute.split(":");
            if (times != null && times.length >= 2) {
                minute = times[1];
            }
        }
        return minute;
    }
    
    /**
     * A null, empty or unknown sign falls back to the every-day text. For W, a weekday that is
     * missing, not a number or outside 0 to 6 shows as Monday, so "07:00:4" gives Friday and
     * "07:00:9" gives Monday.
     */
    public String getCycleStr() {
		String cycler = "每天";
		if (!TextUtils.isEmpty(s)) {
			if (s.equals("D")) {
				cycler = "每天";
			} else if (s.equals("S")) {
				cycler = "工作日";
			} else if (s.equals("W")) {
				cycler = "周一";
				if (TextUtils.isEmpty(t)) {
					cycler = "周一";
				} else {
					String[] times = t.split(":");
					if (times == null || times.length != 3) {
						cycler = "周一";
					} else {
						int weekInt = 0;
						try {
							weekInt = Integer.parseInt(times[2]);
						} catch (Exception e) {
						}
						cycler = weekInt == 0 ? "周一"
								: (weekInt == 1 ? "周二"
										: (weekInt == 2 ? "周三"
												: (weekInt == 3 ? "周四"
														: (weekInt == 4 ? "周五"
																: (weekInt == 5 ? "周六"
																		: (weekInt == 6 ? "周日"
																				: "周一"))))));
					}
				}
			}
		}
		return cycler;
	}
    
    /**
     * Decodes the weekday the same way as getCycleStr but yields only the single day character
     * that getCycle appends after the every-week prefix.
     */
    private String getWeek() {
        String week = "一";
        if (TextUtils.isEmpty(t)) {
            week = "一";
        } else {
            String[] times = t.split(":");
            if (times == null || times.length != 3) {
                week = "一";
            } else {
                int weekInt = 0;
                try {
                    weekInt = Integer.parseInt(times[2]);
                } catch (Exception e) {
                }
                week = weekInt == 0 ? "一" : 
                    (weekInt == 1 ? "二" : 
                        (weekInt == 2 ? "三" : 
                            (weekInt == 3 ? "四" : 
                                (weekInt == 4 ? "五" : 
                                    (weekInt == 5 ? "六" : 
                                        (weekInt == 6 ? "日" : "一"))))));
            }
        }
        return week;
    }
    
    public String getCycle() {
        String cycler = "每天";
        if (!TextUtils.isEmpty(s)) {
            if (s.equals("D")) {
                cycler = "每天";
            } else if (s.equals("S")) {
                cycler = "工作日";
            } else if (s.equals("W")) {
                cycler = "每周" + getWeek();
            }
        }
        return cycler;
    }

}
