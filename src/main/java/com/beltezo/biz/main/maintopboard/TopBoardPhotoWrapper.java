/*
 * Serializable holder for a list of top-board photo groups and a last-modified time kept as a
 * string, with plain getters and setters.
 */
package com.beltezo.biz.main.maintopboard;

import java.io.Serializable;
import java.util.List;

public class TopBoardPhotoWrapper implements Serializable {
    /**
     * A fixed version id lets stored instances deserialize while the field set stays the same.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 最后更新时间
     */
    private String lastModifiedTime;
    private List<TopBoardPhotoGroup> topBoardPhotoGroups;

    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    public List<TopBoardPhotoGroup> getTopBoardPhotoGroups() {
        return topBoardPhotoGroups;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public void setTopBoardPhotoGroups(List<TopBoardPhotoGroup> topBoardPhotoGroups) {
        this.topBoardPhotoGroups = topBoardPhotoGroups;
    }
}
