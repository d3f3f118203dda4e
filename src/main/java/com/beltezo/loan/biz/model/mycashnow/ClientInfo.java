/*
 * Carries device details and a list of installed apps, together with a status code and message,
 * between Android components as a Parcelable. Gson fills it from JSON with the nested bean under
 * the key "clientInfo". There are three nesting levels: ClientInfo holds one ClientInfoBean, which
 * holds a list of AppListBean. At each level, writeToParcel and the Parcel constructor handle the
 * fields in the same order, so the two must be changed together. setSuccess and setFailure stamp
 * the matching code and message in one call.
 */
package com.beltezo.loan.biz.model.mycashnow;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ClientInfo implements Parcelable {


    /**
     * Maps the JSON key "clientInfo" onto mClientInfo, so the m prefix never appears in JSON.
     */
    @SerializedName("clientInfo")
    private ClientInfoBean mClientInfo;
    private int code;
    private String msg;

    /**
     * Reads code, then msg, then the nested bean, in exactly the order writeToParcel writes them;
     * if either side is reordered, later fields are read from the wrong bytes. The bean's class
     * loader lets readParcelable find ClientInfoBean, and a null bean that was written comes back
     * as null.
     */
    public ClientInfo(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        mClientInfo = in.readParcelable(ClientInfoBean.class.getClassLoader());
    }


    public ClientInfo() {
    }

    /**
     * Code 1 marks a failure, paired with the fixed message "获取数据失败".
     */
    public void setFailure() {
        this.code = 1;
        this.msg = "获取数据失败";
    }

    /**
     * Code 0 marks success; setCode can still store any other value.
     */
    public void setSuccess() {
        this.code = 0;
        this.msg = "获取数据成功";
    }

    public ClientInfoBean getClientInfo() {
        return mClientInfo;
    }

    public void setClientInfo(ClientInfoBean clientInfo) {
        mClientInfo = clientInfo;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: int code, string msg, then the nested Parcelable, which writeParcelable
        // records with its class name.
        dest.writeInt(this.code);
        dest.writeString(this.msg);
        dest.writeParcelable(this.mClientInfo, flags);
    }

    /**
     * Delegates to the Parcel constructor, which is the only path by which a parcelled ClientInfo
     * is rebuilt.
     */
    public static final Creator<ClientInfo> CREATOR = new Creator<ClientInfo>() {
        @Override
        public ClientInfo createFromParcel(Parcel in) {
            return new ClientInfo(in);
        }

        @Override
        public ClientInfo[] newArray(int size) {
            return new ClientInfo[size];
        }
    };

    /**
     * Device description: OS version, product, identifiers, brand and OS as strings, plus the app
     * list. Every field may be null until set.
     */
    public static class ClientInfoBean implements Parcelable {

        private String osVersion;
        private String product;
        private String imei;
        private String idfa;
        private String phoneBrand;

        private String os;
        private List<AppListBean> appList;

        public ClientInfoBean() {
        }

        public String getOsVersion() {
            return osVersion;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public String getProduct() {
            return product;
        }

        public void setProduct(String product) {
            this.product = product;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getIdfa() {
            return idfa;
        }

        public void setIdfa(String idfa) {
            this.idfa = idfa;
        }


        public String getPhoneBrand() {
            return phoneBrand;
        }

        public void setPhoneBrand(String phoneBrand) {
            this.phoneBrand = phoneBrand;
        }

        public String getOs() {
            return os;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public List<AppListBean> getAppList() {
            return appList;
        }

        public void setAppList(List<AppListBean> appList) {
            this.appList = appList;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The six strings are written in field order and then the list; the Parcel constructor
            // below must read them in that same order.
            dest.writeString(this.osVersion);
            dest.writeString(this.product);
            dest.writeString(this.imei);
            dest.writeString(this.idfa);
            dest.writeString(this.phoneBrand);
            dest.writeString(this.os);
            // Each AppListBean is written with its class name and contents. A null list is written
            // as a size of -1.
            dest.writeList(this.appList);
        }

        /**
         * Mirrors writeToParcel: six strings, then the list.
         */
        public ClientInfoBean(Parcel in) {
            this.osVersion = in.readString();
            this.product = in.readString();
            this.imei = in.readString();
            this.idfa = in.readString();
            this.phoneBrand = in.readString();
            this.os = in.readString();
            // A fresh list is created before readList because readList appends into the list it is
            // given. A null appList written at -1 therefore comes back as an empty list, not null.
            this.appList = new ArrayList<AppListBean>();
            // The AppListBean class loader is needed so that readList can rebuild each element
            // from its recorded class name.
            in.readList(this.appList, AppListBean.class.getClassLoader());
        }

        public static final Creator<ClientInfoBean> CREATOR = new Creator<ClientInfoBean>() {
            @Override
            public ClientInfoBean createFromParcel(Parcel source) {
                return new ClientInfoBean(source);
            }

            @Override
            public ClientInfoBean[] newArray(int size) {
                return new ClientInfoBean[size];
            }
        };

        /**
         * One entry of appList, holding packName, name and version strings, which are parcelled in
         * that order.
         */
        public static class AppListBean implements Parcelable {

            private String packName;
            private String name;
            private String version;

            public AppListBean() {
            }


            public String getPackName() {
                return packName;
            }

            public void setPackName(String packName) {
                this.packName = packName;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.packName);
                dest.writeString(this.name);
                dest.writeString(this.version);
            }

            /**
             * Reads the three strings in the same order writeToParcel wrote them.
             */
            public AppListBean(Parcel in) {
                this.packName = in.readString();
                this.name = in.readString();
                this.version = in.readString();
            }

            /**
             * Used by readList in the enclosing bean to rebuild each list element.
             */
            public static final Creator<AppListBean> CREATOR = new Creator<AppListBean>() {
                @Override
                public AppListBean createFromParcel(Parcel source) {
                    return new AppListBean(source);
                }

                @Override
                public AppListBean[] newArray(int size) {
                    return new AppListBean[size];
                }
            };
        }
    }
}
