/*
 * Holds a result made of a status code, a message and a success flag that wrap one DataBean
 * payload, and passes all of it through Android Parcels. The DataBean carries a header amount,
 * four value and label pairs, a page message and type, and two labelled lists of FirstListBean
 * rows. Each of the three classes writes its fields in a fixed order in writeToParcel and reads
 * them back in the same order in its Parcel constructor, which its CREATOR calls. The DataBean is
 * nested through writeParcelable and the rows through writeList, so a field order changed in one
 * class's writer must be changed in its constructor too.
 */
package com.beltezo.biz.investment.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer result: code, msg and success describe the outcome and data holds the payload; the
 * no-argument constructor leaves data null, msg null, code zero and success false until the
 * setters run.
 */
public class WebMoney implements Parcelable {

    private int code;
    private String msg;
    private boolean success;
    private DataBean data;

    public WebMoney() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, string, one byte, then the nested
     * parcelable; reordering either side shifts every later read. The success byte counts as true
     * for any nonzero value, matching the 1 or 0 that is written.
     */
    public WebMoney(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        success = in.readByte() != 0;
        // DataBean's class loader lets readParcelable resolve the class name stored in the parcel
        // and find DataBean.CREATOR; a data field that was written as null comes back null.
        data = in.readParcelable(DataBean.class.getClassLoader());
    }

    /**
     * Static field that the Parcelable machinery looks up by name to rebuild instances, for
     * example when this object travels in an Intent extra or Bundle.
     */
    public static final Creator<WebMoney> CREATOR = new Creator<WebMoney>() {
        @Override
        public WebMoney createFromParcel(Parcel in) {
            return new WebMoney(in);
        }

        @Override
        public WebMoney[] newArray(int size) {
            return new WebMoney[size];
        }
    };

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Writes code, msg, the success flag as byte 1 or 0, then data; the flags are passed on to the
     * nested DataBean unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeParcelable(data, flags);
    }

    /**
     * Payload with a header amount, four numbered value and label pairs, a page message, an
     * integer page type and two labelled row lists that share the FirstListBean row type.
     */
    public static class DataBean implements Parcelable {

        private String headerAmountValue;
        private String headerAmountLabel;
        private String firstValue;
        private String firstLabel;
        private String secondValue;
        private String secondLabel;
        private String thirdValue;
        private String thirdLabel;
        private String fourthValue;
        private String fourthLabel;
        private String pageMsg;
        private int pageType;
        private String firstListLabel;
        private String secondListLabel;
        /**
         * Both lists are null on a default-constructed DataBean until the setters run. After
         * unparcelling they are always non-null ArrayList instances, because the Parcel
         * constructor creates them before filling them.
         */
        private List<FirstListBean> firstList;
        private List<FirstListBean> secondList;

        public DataBean() {
        }

        /**
         * Mirrors writeToParcel field for field: eleven strings, the page type int, the first list
         * label, then the two lists and the second label in the order noted below.
         */
        public DataBean(Parcel in) {
            headerAmountValue = in.readString();
            headerAmountLabel = in.readString();
            firstValue = in.readString();
            firstLabel = in.readString();
            secondValue = in.readString();
            secondLabel = in.readString();
            thirdValue = in.readString();
            thirdLabel = in.readString();
            fourthValue = in.readString();
            fourthLabel = in.readString();
            pageMsg = in.readString();
            pageType = in.readInt();
            firstListLabel = in.readString();
            // the second list is parcelled before the first one, matching writeToParcel
            in.readList(secondList = new ArrayList<DataBean.FirstListBean>(),FirstListBean.class.getClassLoader());
            // secondListLabel sits between the two lists in the stream, so it must be read after
            // secondList and before firstList; reading it at any other point would misalign every
            // later read.
            secondListLabel = in.readString();
            // writeList stored each row with its class name, so the FirstListBean class loader
            // lets readList find FirstListBean.CREATOR for every element.
            in.readList(firstList = new ArrayList<DataBean.FirstListBean>(),FirstListBean.class.getClassLoader());

        }

        /**
         * Found by readParcelable in WebMoney's Parcel constructor to rebuild the nested payload.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        public String getFirstLabel() {
            return firstLabel;
        }

        /**
         * Returns the live list, not a copy, so changes a caller makes show up in this bean and in
         * anything parcelled from it afterwards.
         */
        public List<FirstListBean> getFirstList() {
            return firstList;
        }

        public String getFirstListLabel() {
            return firstListLabel;
        }

        public String getFirstValue() {
            return firstValue;
        }

        public String getFourthLabel() {
            return fourthLabel;
        }

        public String getFourthValue() {
            return fourthValue;
        }

        public String getHeaderAmountLabel() {
            return headerAmountLabel;
        }

        public String getHeaderAmountValue() {
            return headerAmountValue;
        }

        public String getPageMsg() {
            return pageMsg;
        }

        public int getPageType() {
            return pageType;
        }

        public String getSecondLabel() {
            return secondLabel;
        }

        public List<FirstListBean> getSecondList() {
            return secondList;
        }

        public String getSecondListLabel() {
            return secondListLabel;
        }

        public String getSecondValue() {
            return secondValue;
        }

        public String getThirdLabel() {
            return thirdLabel;
        }

        public String getThirdValue() {
            return thirdValue;
        }

        public void setFirstLabel(String firstLabel) {
            this.firstLabel = firstLabel;
        }

        /**
         * Stores the caller's list itself, so later edits to that list change this bean.
         */
        public void setFirstList(List<FirstListBean> firstList) {
            this.firstList = firstList;
        }

        public void setFirstListLabel(String firstListLabel) {
            this.firstListLabel = firstListLabel;
        }

        public void setFirstValue(String firstValue) {
            this.firstValue = firstValue;
        }

        public void setFourthLabel(String fourthLabel) {
            this.fourthLabel = fourthLabel;
        }

        public void setFourthValue(String fourthValue) {
            this.fourthValue = fourthValue;
        }

        public void setHeaderAmountLabel(String headerAmountLabel) {
            this.headerAmountLabel = headerAmountLabel;
        }

        public void setHeaderAmountValue(String headerAmountValue) {
            this.headerAmountValue = headerAmountValue;
        }

        public void setPageMsg(String pageMsg) {
            this.pageMsg = pageMsg;
        }

        public void setPageType(int pageType) {
            this.pageType = pageType;
        }

        public void setSecondLabel(String secondLabel) {
            this.secondLabel = secondLabel;
        }

        public void setSecondList(List<FirstListBean> secondList) {
            this.secondList = secondList;
        }

        public void setSecondListLabel(String secondListLabel) {
            this.secondListLabel = secondListLabel;
        }

        public void setSecondValue(String secondValue) {
            this.secondValue = secondValue;
        }

        public void setThirdLabel(String thirdLabel) {
            this.thirdLabel = thirdLabel;
        }

        public void setThirdValue(String thirdValue) {
            this.thirdValue = thirdValue;
        }

        /**
         * The order here is the contract for the Parcel constructor: firstListLabel, then
         * secondList, secondListLabel and only then firstList, which differs from the field
         * declaration order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(headerAmountValue);
            dest.writeString(headerAmountLabel);
            dest.writeString(firstValue);
            dest.writeString(firstLabel);
            dest.writeString(secondValue);
            dest.writeString(secondLabel);
            dest.writeString(thirdValue);
            dest.writeString(thirdLabel);
            dest.writeString(fourthValue);
            dest.writeString(fourthLabel);
            dest.writeString(pageMsg);
            dest.writeInt(pageType);
            dest.writeString(firstListLabel);
            dest.writeList(secondList);
            dest.writeString(secondListLabel);
            dest.writeList(firstList);
        }

        /**
         * One row of either list: three label and value pairs, two item messages, and an item type
         * kept both as display text and as a string code, all ten fields being strings.
         */
        public static class FirstListBean implements Parcelable {

            private String firstLabel;
            private String firstValue;
            private String secondLabel;
            private String secondValue;
            private String thirdLabel;
            private String thirdValue;
            private String itemFirstMsg;
            private String itemSecondMsg;
            private String itemTypeText;
            private String itemType;

            public FirstListBean() {
            }

            /**
             * Reads the ten strings in the order writeToParcel writes them, with the label before
             * the value in each pair.
             */
            public FirstListBean(Parcel in) {
                firstLabel = in.readString();
                firstValue = in.readString();
                secondLabel = in.readString();
                secondValue = in.readString();
                thirdLabel = in.readString();
                thirdValue = in.readString();
                itemFirstMsg = in.readString();
                itemSecondMsg = in.readString();
                itemTypeText = in.readString();
                itemType = in.readString();
            }

            /**
             * Used through readList in DataBean's Parcel constructor to rebuild each row from the
             * stream.
             */
            public static final Creator<FirstListBean> CREATOR = new Creator<FirstListBean>() {
                @Override
                public FirstListBean createFromParcel(Parcel in) {
                    return new FirstListBean(in);
                }

                @Override
                public FirstListBean[] newArray(int size) {
                    return new FirstListBean[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            public String getFirstLabel() {
                return firstLabel;
            }

            public String getFirstValue() {
                return firstValue;
            }

            public String getItemFirstMsg() {
                return itemFirstMsg;
            }

            public String getItemSecondMsg() {
                return itemSecondMsg;
            }

            /**
             * itemType is a String with no parsing, unlike the int returned by
             * WebMoneyDetailItemVo.getItemType.
             */
            public String getItemType() {
                return itemType;
            }

            public String getItemTypeText() {
                return itemTypeText;
            }

            public String getSecondLabel() {
                return secondLabel;
            }

            public String getSecondValue() {
                return secondValue;
            }

            public String getThirdLabel() {
                return thirdLabel;
            }

            public String getThirdValue() {
                return thirdValue;
            }

            public void setFirstLabel(String firstLabel) {
                this.firstLabel = firstLabel;
            }

            public void setFirstValue(String firstValue) {
                this.firstValue = firstValue;
            }

            public void setItemFirstMsg(String itemFirstMsg) {
                this.itemFirstMsg = itemFirstMsg;
            }

            public void setItemSecondMsg(String itemSecondMsg) {
                this.itemSecondMsg = itemSecondMsg;
            }

            public void setItemType(String itemType) {
                this.itemType = itemType;
            }

            public void setItemTypeText(String itemTypeText) {
                this.itemTypeText = itemTypeText;
            }

            public void setSecondLabel(String secondLabel) {
                this.secondLabel = secondLabel;
            }

            public void setSecondValue(String secondValue) {
                this.secondValue = secondValue;
            }

            public void setThirdLabel(String thirdLabel) {
                this.thirdLabel = thirdLabel;
            }

            public void setThirdValue(String thirdValue) {
                this.thirdValue = thirdValue;
            }

            /**
             * Writes each pair label first and value second, then the two messages, the type text
             * and the type code; the Parcel constructor must read them in this order.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(firstLabel);
                dest.writeString(firstValue);
                dest.writeString(secondLabel);
                dest.writeString(secondValue);
                dest.writeString(thirdLabel);
                dest.writeString(thirdValue);
                dest.writeString(itemFirstMsg);
                dest.writeString(itemSecondMsg);
                dest.writeString(itemTypeText);
                dest.writeString(itemType);
            }
        }
    }
}
