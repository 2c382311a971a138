/*
 * Holds a list of location strings with a base location and the current location. Values are
 * stored exactly as given. Nothing checks that currentLocation or locationBase appears in the
 * list, and the getter returns the same List instance that the constructor or setter received.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;
import java.util.List;

public class LocationInfo implements Serializable {

    private static final long serialVersionUID = -7866716638730675318L;

    private List<String> locations;
    private String locationBase;
    private String currentLocation;

    public LocationInfo(List<String> locations, String locationBase, String currentLocation) {
        super();
        this.locations = locations;
        this.locationBase = locationBase;
        this.currentLocation = currentLocation;
    }

    public List<String> getLocations() {
        return locations;
    }

    public void setLocations(List<String> locations) {
        this.locations = locations;
    }

    public String getLocationBase() {
        return locationBase;
    }

    public void setLocationBase(String locationBase) {
        this.locationBase = locationBase;
    }

    public String getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(String currentLocation) {
        this.currentLocation = currentLocation;
    }
}
