/*
 * Response model for the board request: a status code that HiddenBoardDataHelper treats as success
 * when it is 1, an error message, and a list of post items. The id and ab_plan of the first item
 * select the view event that is logged.
 */
package com.beltezo.bbs.card;

import java.io.Serializable;
import java.util.List;

public class HiddenBoardResult implements Serializable {

  public int errCode;
  public String errMsg;
  public List<HiddenBoardItem> items;

  @Override
  public String toString() {
    return "HiddenBoardResult{"
        + "errCode='" + errCode + '\''
        + ", errMsg='" + errMsg + '\''
        + ", items=" + items + '}';
  }

  public static class HiddenBoardItem implements Serializable {
    /**
     * HiddenBoardDataHelper compares an item's id with ALGORITHM_ID and its ab_plan with PLAN_A.
     */
    public static final String ALGORITHM_ID = "0"; //算法帖子id
    //A组
    public static final String PLAN_A = "a";
    //B组
    public static final String PLAN_B = "b";

    public String title;
    public String icon;
    public String tag;
    public String view;
    public String url;//如果不为空就跳转
    public int tid;
    public String avatar;
    public int is_vip;
    public String id;
    //区分A组和B组
    public String ab_plan;

    /**
     * Leaves out id and ab_plan.
     */
    @Override
    public String toString() {
      return "HiddenBoardItem{"
          + "title='" + title + '\''
          + ", icon='" + icon + '\''
          + ", tag='" + tag + '\''
          + ", view='" + view + '\''
          + ", url='" + url + '\''
          + ", tid='" + tid + '\''
          + ", avatar='" + avatar + '\''
          + ", is_vip='" + is_vip + '\'' + '}';
    }
  }
}
