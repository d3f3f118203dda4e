/*
 * Plain serializable holder of a page's url, title, style, path and default-show flag, all kept as
 * strings.
 */
package com.beltezo.loan.biz.model.mycashnow;

import java.io.Serializable;

public class CashBean implements Serializable {
    public String url;
    public String title;
    public String style;
    public String path;
    public String defaultShow;
}
