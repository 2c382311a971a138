/*
 * Groups a leading ShiKePhoto with a list of ShiKePhotoArray entries and a count. The count is
 * stored on its own and is not derived from the list size, so the two can differ.
 */
package com.rk.android.weather.entity;

import java.io.Serializable;
import java.util.List;

public class HotPhoto implements Serializable {

    private static final long serialVersionUID = -6212057951957794676L;

    private ShiKePhoto headPhoto;
    private List<ShiKePhotoArray> photos;
    private int count;

    /**
     * Leaves headPhoto and photos null and count at 0 until setters fill them.
     */
    public HotPhoto() {
    }

    public HotPhoto(ShiKePhoto headPhoto, List<ShiKePhotoArray> photos, int count) {
        super();
        this.headPhoto = headPhoto;
        this.photos = photos;
        this.count = count;
    }

    public ShiKePhoto getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(ShiKePhoto headPhoto) {
        this.headPhoto = headPhoto;
    }

    public List<ShiKePhotoArray> getPhotos() {
        return photos;
    }

    public void setPhotos(List<ShiKePhotoArray> photos) {
        this.photos = photos;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
