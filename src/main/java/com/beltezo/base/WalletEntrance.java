/*
 * Gson model for a wallet entrance response, with each field mapped by @SerializedName. The top
 * level carries status (code, msg, succeed) and display flags, and data nests URLs, texts, custom
 * colors, account types and an asset breakdown. Asset holds five beans of identical shape
 * (balance, fundb, fund, p2p, summary), each with day income, cumulative income and total position
 * as doubles. The ApiErrorInfo methods expose the status: an error whenever succeed is false, the
 * code parsed as an int, and msg as the message.
 */
package com.beltezo.base;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import unnamed.ApiErrorInfo;

public final class WalletEntrance implements ApiErrorInfo{

    /**
     * Kept as text; getCode parses it each time it is called.
     */
    @SerializedName("code")
    public String code;

    @SerializedName("msg")
    public String msg;

    @SerializedName("cache")
    public String cache;

    /**
     * Also false when the response has no succeed key, so such a response counts as an error in
     * isApiError.
     */
    @SerializedName("succeed")
    public boolean succeed = false;

    //是否有活动
    @SerializedName("doingActivity")
    public boolean doingActivity;

    //是否托管
    @SerializedName("isCustody")
    public boolean custody;

    //余额是否隐藏
    @SerializedName("isMoneyHide")
    public boolean moneyHidden;

    /**
     * Null when the response has no data key; nested fields must be null-checked level by level.
     */
    @SerializedName("data")
    public Data data;

    // P2P账户是否激活
    @SerializedName("isP2PAccountActive")
    public boolean p2pAccountActive;

    // 账户是否激活
    @SerializedName("isAccountActive")
    public boolean accountActive;

    public boolean extraFlag;

    // 是否H5
    @SerializedName("isH5Wallet")
    public boolean h5Wallet;

    /**
     * Several yes/no values here, such as isNative, isActivity, isbank and useCustomColor, are
     * typed as String. Gson's String adapter also accepts JSON booleans and numbers and stores
     * their text, so a JSON true becomes "true".
     */
    public static class Data{
        @SerializedName("isNative")
        public String isNative;

        @SerializedName("loginMsg")
        public String mLoginMsg;

        @SerializedName("walletWords")
        public String mWalletWords;

        @SerializedName("profitAll")
        public String mProfitAll;

        @SerializedName("submatAll")
        public String mSubmatAll;

        @SerializedName("dayprofitAll")
        public String mDayprofitAll;

        @SerializedName("openAccountUrl")
        public String mOpenAccountUrl;

        @SerializedName("activityURL")
        public String mActivityURL;

        @SerializedName("isActivity")
        public String mIsActivity;

        @SerializedName("walletUrl")
        public String mWalletUrl;

        @SerializedName("walletDes")
        public String mWalletDes;

        @SerializedName("isbank")
        public String mIsbank;

        @SerializedName("useCustomColor")
        public String useCustomColor;

        @SerializedName("customColor")
        public CustomColor mCustomColor;

        /**
         * Null, not an empty list, when the key is missing from the response.
         */
        @SerializedName("accountType")
        public List<String> mAccountType;

        // 资产，分为balance,fundb,fund,p2p,summary，
        // 每项包含dayIncome日收益、cumulativeIncome累计收益、totalPosition持有
        @SerializedName("asset")
        public Asset mAsset;

        /**
         * One color per area key (board, personal, finance), kept as raw strings; nothing in this
         * class parses them.
         */
        public static class CustomColor{
            @SerializedName("board")
            public String mBoard;

            @SerializedName("personal")
            public String mPersonal;

            @SerializedName("finance")
            public String mFinance;
        }

        /**
         * Gson fills the private fields by reflection, so no setters are needed for parsing. A
         * getter returns null for any asset kind missing from the response.
         */
        public static class Asset{
            @SerializedName("balance")
            private BalanceBean balance;

            @SerializedName("fundb")
            private FundbBean fundb;

            @SerializedName("fund")
            private FundBean fund;

            @SerializedName("p2p")
            private P2pBean p2p;

            @SerializedName("summary")
            private SummaryBean summary;

            public BalanceBean getBalance(){
                return balance;
            }

            public FundbBean getFundb(){
                return fundb;
            }

            public FundBean getFund(){
                return fund;
            }

            public P2pBean getP2p(){
                return p2p;
            }

            public SummaryBean getSummary(){
                return summary;
            }

            public void setBalance(BalanceBean balance){
                this.balance = balance;
            }

            public void setFundb(FundbBean fundb){
                this.fundb = fundb;
            }

            public void setFund(FundBean fund){
                this.fund = fund;
            }

            public void setP2p(P2pBean p2p){
                this.p2p = p2p;
            }

            public void setSummary(SummaryBean summaryBean){
                this.summary = summaryBean;
            }

            /**
             * Uses the same three keys as the other four beans. A missing key leaves its double at
             * 0.0, so a zero value and an absent one cannot be told apart.
             */
            public static class FundbBean{
                @SerializedName("dayIncome")
                private double dayIncome;

                @SerializedName("cumulativeIncome")
                private double cumulativeIncome;

                @SerializedName("totalPosition")
                private double totalPosition;


                public double getDayIncome(){
                    return dayIncome;
                }

                public double getCumulativeIncome(){
                    return cumulativeIncome;
                }

                public double getTotalPosition(){
                    return totalPosition;
                }

                public void setDayIncome(double dayIncome){
                    this.dayIncome = dayIncome;
                }

                public void setCumulativeIncome(double cumulativeIncome){
                    this.cumulativeIncome = cumulativeIncome;
                }

                public void setTotalPosition(double totalPosition){
                    this.totalPosition = totalPosition;
                }

            }


            /**
             * Same shape and defaults as FundbBean, read from the fund key.
             */
            public static class FundBean{
                @SerializedName("dayIncome")
                private double dayIncome;

                @SerializedName("cumulativeIncome")
                private double cumulativeIncome;

                @SerializedName("totalPosition")
                private double totalPosition;


                public double getDayIncome(){
                    return dayIncome;
                }

                public double getCumulativeIncome(){
                    return cumulativeIncome;
                }

                public double getTotalPosition(){
                    return totalPosition;
                }

                public void setDayIncome(double dayIncome){
                    this.dayIncome = dayIncome;
                }

                public void setCumulativeIncome(double cumulativeIncome){
                    this.cumulativeIncome = cumulativeIncome;
                }

                public void setTotalPosition(double totalPosition){
                    this.totalPosition = totalPosition;
                }

            }

            /**
             * Same shape and defaults as FundbBean, read from the p2p key.
             */
            public static class P2pBean{
                @SerializedName("dayIncome")
                private double dayIncome;

                @SerializedName("cumulativeIncome")
                private double cumulativeIncome;

                @SerializedName("totalPosition")
                private double totalPosition;


                public double getDayIncome(){
                    return dayIncome;
                }

                public double getCumulativeIncome(){
                    return cumulativeIncome;
                }

                public double getTotalPosition(){
                    return totalPosition;
                }

                public void setDayIncome(double dayIncome){
                    this.dayIncome = dayIncome;
                }

                public void setCumulativeIncome(double cumulativeIncome){
                    this.cumulativeIncome = cumulativeIncome;
                }

                public void setTotalPosition(double totalPosition){
                    this.totalPosition = totalPosition;
                }

            }

            /**
             * Read as sent from the summary key; nothing in this class adds it up from the other
             * beans.
             */
            public static class SummaryBean{
                @SerializedName("dayIncome")
                private double dayIncome;

                @SerializedName("cumulativeIncome")
                private double cumulativeIncome;

                @SerializedName("totalPosition")
                private double totalPosition;


                public double getDayIncome(){
                    return dayIncome;
                }

                public double getCumulativeIncome(){
                    return cumulativeIncome;
                }

                public double getTotalPosition(){
                    return totalPosition;
                }

                public void setDayIncome(double dayIncome){
                    this.dayIncome = dayIncome;
                }

                public void setCumulativeIncome(double cumulativeIncome){
                    this.cumulativeIncome = cumulativeIncome;
                }

                public void setTotalPosition(double totalPosition){
                    this.totalPosition = totalPosition;
                }

            }

            /**
             * Same shape and defaults as FundbBean, read from the balance key.
             */
            public static class BalanceBean{
                @SerializedName("dayIncome")
                private double dayIncome;

                @SerializedName("cumulativeIncome")
                private double cumulativeIncome;

                @SerializedName("totalPosition")
                private double totalPosition;


                public double getDayIncome(){
                    return dayIncome;
                }

                public double getCumulativeIncome(){
                    return cumulativeIncome;
                }

                public double getTotalPosition(){
                    return totalPosition;
                }

                public void setDayIncome(double dayIncome){
                    this.dayIncome = dayIncome;
                }

                public void setCumulativeIncome(double cumulativeIncome){
                    this.cumulativeIncome = cumulativeIncome;
                }

                public void setTotalPosition(double totalPosition){
                    this.totalPosition = totalPosition;
                }

            }


        }

    }

    /**
     * Depends on succeed alone; code and msg are not consulted, so a succeed of true counts as
     * success whatever code arrives.
     */
    @Override
    public boolean isApiError() {
        //true表示发生了异常
        //false表示没有发生异常
        return !succeed;
    }

    /**
     * A null, empty, non-numeric or out-of-int-range code makes parseInt throw
     * NumberFormatException, which yields 0. For example, "200" gives 200, while "A1" and
     * "99999999999" both give 0.
     */
    @Override
    public int getCode() {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns msg exactly as parsed, which may be null.
     */
    @Override
    public String getMessage() {
        return msg;
    }

    @Override
    public String getDetailMessage() {
        // This response carries no detail text, so the result is always the empty string.
        return "";
    }

}
