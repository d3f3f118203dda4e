/*
 * Lists share targets, each with a platform type string, a display name read from app resources
 * and an icon resource. The type converts between three vocabularies. Platform types come from
 * toString, getType, getPlatformType and fromString. Web share names come from the WEB_SHARETYPE_
 * constants, getShareType and getWebShareTypeName. Quick-dialog menu entries come from
 * getShareTargets. The social, common and menu lists call PackageGate each time to decide which
 * targets appear. Names are read from BaseApplication.application when the enum initialises, so
 * that field must be set before ShareType is first used.
 */
package com.beltezo.vendor.socialshare;

import com.zenlanix.lib.base.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseApplication;
import unnamed.MenuItemInfo;
import unnamed.PackageGate;

/*
 * 分享的平台类型
 */
public enum ShareType {
    WEIXIN_FRIEND("weixin", BaseApplication.application.getString(R.string.ShareType_res_id_0), R.drawable.icon_weixin),
    WEIXIN_TIMELINE("weixin_moment", BaseApplication.application.getString(R.string.ShareType_res_id_1), R.drawable.icon_weixin_timeline),
    QQ("qq", BaseApplication.application.getString(R.string.ShareType_res_id_qq), R.drawable.icon_qq),
    QZONE("qzone", BaseApplication.application.getString(R.string.ShareType_res_id_2), R.drawable.icon_qzone),
    SINA_WEIBO("sina_weibo", BaseApplication.application.getString(R.string.ShareType_res_id_3), R.drawable.icon_sinaweibo),
    SMS("sms", BaseApplication.application.getString(R.string.ShareType_res_id_5), R.drawable.icon_send_sms),
    COPYLINK("copy_link", BaseApplication.application.getString(R.string.ShareType_res_id_6), R.drawable.icon_copylink),
    BBS("ssj_bbs", BaseApplication.application.getString(R.string.ShareType_res_id_7), R.drawable.share_to_pyq_icon),
    OTHER("other", BaseApplication.application.getString(R.string.ShareType_res_id_8), R.drawable.icon_copylink);

    //链接-分享网页链接，message-分享为短信，weixin-分享到微信好友，pyq-分享到朋友圈，qzone-分享到空间，qq-分享到qq聊天，sina_weibo-分享到微博
    public static final String WEB_SHARETYPE_LINK = "link";
    public static final String WEB_SHARETYPE_MESSAGE = "message";
    public static final String WEB_SHARETYPE_WEIXIN = "weixin";
    public static final String WEB_SHARETYPE_PYQ = "pyq";
    public static final String WEB_SHARETYPE_QZONE = "qzone";
    public static final String WEB_SHARETYPE_QQ = "qq";
    public static final String WEB_SHARETYPE_WEIBO = "sina_weibo";
    public static final String WEB_SHARETYPE_SAVE = "save";
    public static final String WEB_SHARETYPE_BBS = "bbs";

    /**
     * Insertion order here fixes the order of getSupportedShareType. OTHER is never registered, so
     * fromString("other") throws and the supported list leaves it out.
     */
    private static LinkedHashMap<String, ShareType> sShareMap = new LinkedHashMap<String, ShareType>();
    static {
        sShareMap.put(WEIXIN_FRIEND.toString(), WEIXIN_FRIEND);
        sShareMap.put(WEIXIN_TIMELINE.toString(), WEIXIN_TIMELINE);
        sShareMap.put(QQ.toString(), QQ);
        sShareMap.put(QZONE.toString(), QZONE);
        sShareMap.put(SINA_WEIBO.toString(), SINA_WEIBO);
        sShareMap.put(SMS.toString(), SMS);
        sShareMap.put(COPYLINK.toString(), COPYLINK);
        sShareMap.put(BBS.toString(), BBS);
    }

    private final String type;
    private final String name;
    private final int icon;

    ShareType(String type, String name, int icon) {
        this.type = type;
        this.name = name;
        this.icon = icon;
    }

    public final String getType(){
        return type;
    }

    public final String getName(){
        return name;
    }

    public final int getIcon(){
        return icon;
    }

    /**
     * Maps a web share name to a constant, for example "pyq" to WEIXIN_TIMELINE and "link" to
     * COPYLINK. Unknown names return null, and that includes WEB_SHARETYPE_SAVE, which has no
     * case. A null argument throws NullPointerException, because Java's switch on a String does
     * so.
     */
    public static ShareType getShareType(String webShare) {
        switch (webShare) {
            case WEB_SHARETYPE_LINK:
                return COPYLINK;
            case WEB_SHARETYPE_MESSAGE:
                return SMS;
            case WEB_SHARETYPE_WEIXIN:
                return WEIXIN_FRIEND;
            case WEB_SHARETYPE_PYQ:
                return WEIXIN_TIMELINE;
            case WEB_SHARETYPE_QZONE:
                return QZONE;
            case WEB_SHARETYPE_QQ:
                return QQ;
            case WEB_SHARETYPE_WEIBO:
                return SINA_WEIBO;
            case WEB_SHARETYPE_BBS:
                return BBS;
        }
        return null;
    }

    /**
     * Inverse of getShareType for the eight mapped constants. OTHER has no web name and yields
     * null.
     */
    public String getWebShareTypeName() {
        switch(this) {
            case COPYLINK:
                return WEB_SHARETYPE_LINK;
            case SMS:
                return WEB_SHARETYPE_MESSAGE;
            case WEIXIN_FRIEND:
                return WEB_SHARETYPE_WEIXIN;
            case WEIXIN_TIMELINE:
                return WEB_SHARETYPE_PYQ;
            case QZONE:
                return WEB_SHARETYPE_QZONE;
            case QQ:
                return WEB_SHARETYPE_QQ;
            case SINA_WEIBO:
                return WEB_SHARETYPE_WEIBO;
            case BBS:
                return WEB_SHARETYPE_BBS;
        }
        return null;
    }

    /**
     * For each of the nine constants this returns the same string as its type field, so the result
     * matches getType().
     */
    public String getPlatformType(){
        switch(this) {
            case WEIXIN_FRIEND:
                return "weixin";
            case WEIXIN_TIMELINE:
                return "weixin_moment";
            case QZONE:
                return "qzone";
            case SINA_WEIBO:
                return "sina_weibo";
            case QQ:
                return "qq";
            case SMS:
                return "sms";
            case COPYLINK:
                return "copy_link";
            case BBS:
                return "ssj_bbs";
            case OTHER:
                return "other";
        }
        return null;
    }

    /**
     * Keys are platform type strings, so "weixin" yields WEIXIN_FRIEND. A web name such as "pyq",
     * or null, is not a key and throws IllegalArgumentException.
     */
    public static ShareType fromString(String type) {
        if (sShareMap.containsKey(type)) {
            return sShareMap.get(type);
        }
        throw new IllegalArgumentException("ShareType invalid");
    }

    /**
     * Returning the platform type here is what makes the static map's keys platform types.
     */
    @Override
    public String toString() {
        return type;
    }

    /**
     * Builds a new list on each call, holding the eight registered constants in insertion order.
     */
    public static List<ShareType> getSupportedShareType() {
        List<ShareType> shareTypeList = new ArrayList<>();
        for (Map.Entry<String, ShareType> map : sShareMap.entrySet()) {
            shareTypeList.add(map.getValue());
        }

        return shareTypeList;
    }

    //社交分享类型
    public static List<ShareType> getSocialShareTypes(){
        List<ShareType> shareTypes = new ArrayList<>();

        // The two weixin targets need isInSupportedPackages, and SINA_WEIBO needs
        // isRestrictedForAdFeature. If both checks are false, the list is empty.
        if(PackageGate.isInSupportedPackages()) {
            shareTypes.add(WEIXIN_FRIEND);
            shareTypes.add(WEIXIN_TIMELINE);
        }

        if(PackageGate.isRestrictedForAdFeature()) {
            shareTypes.add(SINA_WEIBO);
        }

        return shareTypes;
    }

    //常用分享类型
    public static List<ShareType> getCommonShareTypes(){
        List<ShareType> shareTypes = new ArrayList<>();

        if(PackageGate.isInSupportedPackages()) {
            shareTypes.add(WEIXIN_FRIEND);
            shareTypes.add(WEIXIN_TIMELINE);
        }

        if(PackageGate.isRestrictedForAdFeature()) {
            shareTypes.add(SINA_WEIBO);
        }

        // These two targets are added whatever the PackageGate checks return, so the list always
        // holds between two and five entries.
        shareTypes.add(SMS);
        shareTypes.add(COPYLINK);

        return shareTypes;
    }

    /**
     * Builds menu items in the order of the input names, each with a fixed id: weibo 1, qq 2,
     * weixin 3, pyq 4, qzone 5, bbs 6, message 7, link 8. Unmatched names such as "save" are
     * skipped, and duplicate names give duplicate items. A null list, or a null element, throws
     * NullPointerException.
     */
    public static List<MenuItemInfo> getShareTargets(List<String> supportShareTypes) {
        List<MenuItemInfo> menuItems = new ArrayList<>();

        for (String shareType : supportShareTypes) {
            switch (shareType) {
                case WEB_SHARETYPE_MESSAGE:
                    menuItems.add(new MenuItemInfo(7,
                            R.string.quick_dialog_title_sms,
                            R.drawable.icon_quick_dialog_sms));
                    break;
                case WEB_SHARETYPE_LINK:
                    menuItems.add(new MenuItemInfo(8,
                            R.string.quick_dialog_title_copy_link,
                            R.drawable.icon_quick_dialog_copy_link));
                    break;
                case WEB_SHARETYPE_WEIXIN:
                    // weixin and pyq depend on isInSupportedPackages; qzone, qq and weibo depend
                    // on isRestrictedForAdFeature; message, link and bbs are always added.
                    if(PackageGate.isInSupportedPackages()) {
                        menuItems.add(new MenuItemInfo(3,
                                R.string.quick_dialog_title_wechat,
                                R.drawable.icon_quick_dialog_wx));
                    }
                    break;
                case WEB_SHARETYPE_PYQ:
                    if(PackageGate.isInSupportedPackages()) {
                        menuItems.add(new MenuItemInfo(4,
                                R.string.quick_dialog_title_wechat_friend,
                                R.drawable.icon_quick_dialog_wechat_friend));
                    }
                    break;
                case WEB_SHARETYPE_QZONE:
                    if(PackageGate.isRestrictedForAdFeature()) {
                        menuItems.add(new MenuItemInfo(5,
                                R.string.quick_dialog_title_qzone,
                                R.drawable.icon_quick_dialog_qzone));
                    }
                    break;
                case WEB_SHARETYPE_QQ:
                    if(PackageGate.isRestrictedForAdFeature()) {
                        menuItems.add(new MenuItemInfo(2,
                                R.string.quick_dialog_title_qq,
                                R.drawable.icon_quick_dialog_qq));
                    }
                    break;
                case WEB_SHARETYPE_WEIBO:
                    if(PackageGate.isRestrictedForAdFeature()) {
                        menuItems.add(new MenuItemInfo(1,
                                R.string.quick_dialog_title_weibo,
                                R.drawable.icon_quick_dialog_weibo));
                    }
                    break;
                case WEB_SHARETYPE_BBS:
                    menuItems.add(new MenuItemInfo(6,
                            R.string.quick_dialog_title_licai_bbs,
                            R.drawable.icon_quick_dialog_ssj));
            }
        }

        return menuItems;
    }

}
