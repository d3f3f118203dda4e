package com.beltezo.bbs.biz.forum.model;

import java.io.Serializable;

/**
 * One forum group of the team list (GroupsWrapper.teamList): its ids, name, hint text and icon.
 */
public class GroupBean implements Serializable {
    private long fid;
    private long id;
    private String name;
    private String info;
    private String icon;

    public long getFid() {
        return this.fid;
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getInfo() {
        return this.info;
    }

    public String getIcon() {
        return this.icon;
    }

    public void setFid(long fid) {
        this.fid = fid;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
