package com.beltezo.bbs.biz.forum.model;

import java.io.Serializable;

/** An entry of the forum help list: the name its row shows. */
public class ForumHelpItem implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
