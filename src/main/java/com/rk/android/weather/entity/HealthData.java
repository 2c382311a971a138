/*
 * Pairs a list of HealthTrack points with a list of HealthEntity items. getTrackList and
 * getHealthList return the very lists passed in, which may be null.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;
import java.util.List;

public class HealthData implements Serializable {

    private static final long serialVersionUID = -1810059609723384776L;

    private List<HealthTrack> track;
    private List<HealthEntity> msg;

    /**
     * No copy is made, so later changes to the caller's lists show through the getters.
     */
    public HealthData(List<HealthTrack> track, List<HealthEntity> msg) {
        super();
        this.track = track;
        this.msg = msg;
    }

    public List<HealthTrack> getTrackList() {
        return track;
    }

    public void setTrackList(List<HealthTrack> track) {
        this.track = track;
    }

    public List<HealthEntity> getHealthList() {
        return msg;
    }

    public void setHealthList(List<HealthEntity> msg) {
        this.msg = msg;
    }
}
