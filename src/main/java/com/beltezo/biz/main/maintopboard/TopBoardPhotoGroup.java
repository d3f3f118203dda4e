package com.beltezo.biz.main.maintopboard;

import java.io.Serializable;
import java.util.List;

/**
 * A category of top-board photos: its id (index in the server's list), name, position (the
 * server's itemTypeId) and photos.
 */
public class TopBoardPhotoGroup implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String category;
    private int position;
    private List<TopBoardPhoto> topBoardPhotos;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<TopBoardPhoto> getTopBoardPhotos() {
        return topBoardPhotos;
    }

    public void setTopBoardPhotos(List<TopBoardPhoto> topBoardPhotos) {
        this.topBoardPhotos = topBoardPhotos;
    }
}
