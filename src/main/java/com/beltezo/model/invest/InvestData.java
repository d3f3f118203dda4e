/*
 * Holds a response about investment assets: a status code, a message and a success flag, wrapping
 * one DataBean tree of asset summaries, current and fixed product lists, fund holdings and trade
 * records. Every class in the tree implements Parcelable. Each writes its fields in a fixed order
 * in writeToParcel and reads them back in that same order in a Parcel constructor, which Parcel
 * reaches through the class's static CREATOR, so the whole tree travels in one Parcel from the
 * root down. Nested objects go through writeParcelable and readParcelable, lists through writeList
 * and readList, and each read needs the element class's loader. toJsonStr hands the root to
 * JsonUtils3, and two yearProfitRate getters turn stored percentages into fractions.
 */
package com.beltezo.model.invest;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils3;

/**
 * Root of the response and the only level that carries status fields; every nested bean below
 * holds data only.
 */
public class InvestData implements Parcelable {

  /**
   * Status code kept exactly as set; nothing in this class interprets its value, and it is the
   * first value written to a Parcel.
   */
  private int code;
  /**
   * Message text, which may be null; Parcel's writeString and readString carry a null through
   * unchanged.
   */
  private String msg;
  /**
   * Raw success flag; on its own it does not say whether data is present, which is why
   * isSuccessData also exists.
   */
  private boolean success;
  /**
   * Payload tree, null until set; when null, writeParcelable records a null marker and the
   * constructor reads it back as null.
   */
  private DataBean data;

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

  /**
   * Returns only the raw flag; a caller that goes on to read getData should check isSuccessData
   * instead, or it may get a null payload.
   */
  public boolean isSuccess() {
    return success;
  }

  /**
   * Both conditions must hold: success=true with data=null gives false, and success=false gives
   * false whatever data holds.
   */
  public boolean isSuccessData() {
    return success && data != null;
  }

  public void setSuccess(boolean success) {
    this.success = success;
  }

  public DataBean getData() {
    return data;
  }

  public void setData(DataBean data) {
    this.data = data;
  }

  /**
   * Passes this class and this instance to JsonUtils3 and returns its result unchanged; any
   * IOException it raises goes straight to the caller.
   */
  public String toJsonStr() throws IOException {
    return JsonUtils3.toJson(InvestData.class, this);
  }

  /**
   * Returns 0 because no field holds a file descriptor; every nested bean below returns 0 for the
   * same reason.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Writes the four fields in the order code, msg, success, data, and the Parcel constructor reads
   * them in that order. Parcel stores no field names, so adding, removing or reordering a field
   * here without the same change there shifts every later value.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.code);
    dest.writeString(this.msg);
    // The boolean travels as a single byte, 1 for true and 0 for false, because Parcel here is
    // written with writeByte and read with readByte.
    dest.writeByte(this.success ? (byte) 1 : (byte) 0);
    // Writes the nested DataBean's class name and then its contents, or a null marker when data is
    // null; the same flags are passed down to the nested writes.
    dest.writeParcelable(this.data, flags);
  }

  /**
   * No-arg constructor; it leaves code at 0, msg and data at null and success at false, for
   * setters to fill in.
   */
  public InvestData() {
  }

  /**
   * Rebuilds an instance from a Parcel written by writeToParcel. Reads must follow the write order
   * and use matching types (readInt for writeInt, and so on), or later fields receive the wrong
   * bytes.
   */
  public InvestData(Parcel in) {
    this.code = in.readInt();
    this.msg = in.readString();
    // Any nonzero byte counts as true, so the 1 written for true reads back as true and the 0
    // written for false reads back as false.
    this.success = in.readByte() != 0;
    // The DataBean class loader lets readParcelable resolve the class name stored in the Parcel
    // and find DataBean.CREATOR.
    this.data = in.readParcelable(DataBean.class.getClassLoader());
  }

  /**
   * Parcel looks up a public static field with exactly this name to rebuild InvestData, so
   * renaming or removing it breaks every read of an InvestData from a Parcel.
   */
  public static final Parcelable.Creator<InvestData> CREATOR = new Parcelable.Creator<InvestData>() {
    @Override
    public InvestData createFromParcel(Parcel source) {
      // Delegates to the Parcel constructor, which starts reading at the Parcel's current
      // position.
      return new InvestData(source);
    }

    @Override
    public InvestData[] newArray(int size) {
      // Returns an array of the requested length filled with nulls; Parcel calls this when it
      // needs a typed array of InvestData.
      return new InvestData[size];
    }
  };

  /**
   * Payload of the response: two asset summaries and three lists. Every member is itself
   * Parcelable, so writing this bean writes the whole subtree below it.
   */
  public static class DataBean implements Parcelable {

    /**
     * 站内理财资产信息
     */
    private SiteAssetsInfoBean siteAssetsInfo;

    /**
     * 基金理财资产信息
     */
    private FundAssetsInfoBean fundAssetsInfo;

    /**
     * 活期理财列表
     */
    private List<CurrentInvestListBean> currentInvestList;

    /**
     * 定期理财列表
     */
    private List<FixedInvestListBean> fixedInvestList;

    /**
     * 交易流水
     */
    private List<TradeFlowListBean> tradeFlowList;

    public SiteAssetsInfoBean getSiteAssetsInfo() {
      return siteAssetsInfo;
    }

    public void setSiteAssetsInfo(SiteAssetsInfoBean siteAssetsInfo) {
      this.siteAssetsInfo = siteAssetsInfo;
    }

    public FundAssetsInfoBean getFundAssetsInfo() {
      return fundAssetsInfo;
    }

    public void setFundAssetsInfo(FundAssetsInfoBean fundAssetsInfo) {
      this.fundAssetsInfo = fundAssetsInfo;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds to or removes from it
     * changes this bean's contents.
     */
    public List<CurrentInvestListBean> getCurrentInvestList() {
      return currentInvestList;
    }

    /**
     * Stores the given reference as it is; later changes the caller makes to that list show
     * through this bean.
     */
    public void setCurrentInvestList(List<CurrentInvestListBean> currentInvestList) {
      this.currentInvestList = currentInvestList;
    }

    public List<FixedInvestListBean> getFixedInvestList() {
      return fixedInvestList;
    }

    public void setFixedInvestList(List<FixedInvestListBean> fixedInvestList) {
      this.fixedInvestList = fixedInvestList;
    }

    public List<TradeFlowListBean> getTradeFlowList() {
      return tradeFlowList;
    }

    public void setTradeFlowList(List<TradeFlowListBean> tradeFlowList) {
      this.tradeFlowList = tradeFlowList;
    }

    /**
     * Returns 0 because none of the fields or list elements holds a file descriptor.
     */
    @Override
    public int describeContents() {
      return 0;
    }

    /**
     * Writes the two summaries and then the three lists; the Parcel constructor mirrors this exact
     * order. writeList writes each element with writeValue, which for Parcelable elements also
     * stores the element's class name for the reader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // A null summary is written as a null marker and reads back as null.
      dest.writeParcelable(this.siteAssetsInfo, flags);
      dest.writeParcelable(this.fundAssetsInfo, flags);
      // A null list is written as a length of -1; readList then adds nothing, so after a round
      // trip the list is an empty ArrayList rather than null.
      dest.writeList(this.currentInvestList);
      dest.writeList(this.fixedInvestList);
      dest.writeList(this.tradeFlowList);
    }

    /**
     * No-arg constructor; both summaries and all three lists stay null until set.
     */
    public DataBean() {
    }

    /**
     * Reads the two summaries and then the three lists in the order writeToParcel wrote them; each
     * nested read resolves its element class through the loader given.
     */
    public DataBean(Parcel in) {
      this.siteAssetsInfo = in.readParcelable(SiteAssetsInfoBean.class.getClassLoader());
      this.fundAssetsInfo = in.readParcelable(FundAssetsInfoBean.class.getClassLoader());
      // Each list is created before readList because readList appends into an existing list
      // instead of returning a new one, so all three lists are non-null after construction.
      this.currentInvestList = new ArrayList<CurrentInvestListBean>();
      // The element class loader resolves the class names that writeList stored, so readValue can
      // find CurrentInvestListBean.CREATOR for each element.
      in.readList(this.currentInvestList, CurrentInvestListBean.class.getClassLoader());
      this.fixedInvestList = new ArrayList<FixedInvestListBean>();
      in.readList(this.fixedInvestList, FixedInvestListBean.class.getClassLoader());
      this.tradeFlowList = new ArrayList<TradeFlowListBean>();
      in.readList(this.tradeFlowList, TradeFlowListBean.class.getClassLoader());
    }

    /**
     * Parcel finds this field by name when it reads a DataBean through readParcelable, as the root
     * InvestData constructor does.
     */
    public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
      @Override
      public DataBean createFromParcel(Parcel source) {
        return new DataBean(source);
      }

      @Override
      public DataBean[] newArray(int size) {
        return new DataBean[size];
      }
    };

    /**
     * Summary of on-site assets: one remark string and eleven double amounts. Nothing here checks
     * that the parts add up to totalAssets; each amount is stored exactly as set.
     */
    public static class SiteAssetsInfoBean implements Parcelable {
      /**
       * 备注
       */
      private String remark;

      /**
       * 总资产
       */
      private double totalAssets;

      /**
       * 总资产成本
       */
      private double totalAssetsCost;

      /**
       * 总收益
       */
      private double totalProfit;

      /**
       * 最新收益
       */
      private double newestProfit;

      /**
       * 最新低风险收益
       */
      private double newestLowRiskProfit;

      /**
       * 最新高风险收益
       */
      private double newestHighRiskProfit;

      /**
       * 账户余额
       */
      private double accountBalance;

      /**
       * 活期理财资产
       */
      private double currentInvestAssets;

      /**
       * 定期理财资产
       */
      private double fixedInvestAssets;

      /**
       * 基金资产
       */
      private double fundAssets;

      /**
       * 股票资产
       */
      private double stockAssets;

      public String getRemark() {
        return remark;
      }

      public void setRemark(String remark) {
        this.remark = remark;
      }

      /**
       * Amounts come back exactly as stored, with no rounding or unit conversion in this class.
       */
      public double getTotalAssets() {
        return totalAssets;
      }

      public void setTotalAssets(double totalAssets) {
        this.totalAssets = totalAssets;
      }

      public double getTotalAssetsCost() {
        return totalAssetsCost;
      }

      public void setTotalAssetsCost(double totalAssetsCost) {
        this.totalAssetsCost = totalAssetsCost;
      }

      public double getTotalProfit() {
        return totalProfit;
      }

      public void setTotalProfit(double totalProfit) {
        this.totalProfit = totalProfit;
      }

      public double getNewestProfit() {
        return newestProfit;
      }

      public void setNewestProfit(double newestProfit) {
        this.newestProfit = newestProfit;
      }

      public double getNewestLowRiskProfit() {
        return newestLowRiskProfit;
      }

      public void setNewestLowRiskProfit(double newestLowRiskProfit) {
        this.newestLowRiskProfit = newestLowRiskProfit;
      }

      public double getNewestHighRiskProfit() {
        return newestHighRiskProfit;
      }

      public void setNewestHighRiskProfit(double newestHighRiskProfit) {
        this.newestHighRiskProfit = newestHighRiskProfit;
      }

      public double getAccountBalance() {
        return accountBalance;
      }

      public void setAccountBalance(double accountBalance) {
        this.accountBalance = accountBalance;
      }

      public double getCurrentInvestAssets() {
        return currentInvestAssets;
      }

      public void setCurrentInvestAssets(double currentInvestAssets) {
        this.currentInvestAssets = currentInvestAssets;
      }

      public double getFixedInvestAssets() {
        return fixedInvestAssets;
      }

      public void setFixedInvestAssets(double fixedInvestAssets) {
        this.fixedInvestAssets = fixedInvestAssets;
      }

      public double getFundAssets() {
        return fundAssets;
      }

      public void setFundAssets(double fundAssets) {
        this.fundAssets = fundAssets;
      }

      public double getStockAssets() {
        return stockAssets;
      }

      public void setStockAssets(double stockAssets) {
        this.stockAssets = stockAssets;
      }

      /**
       * Returns 0 because the bean holds only a string and doubles.
       */
      @Override
      public int describeContents() {
        return 0;
      }

      /**
       * Writes remark and then the eleven doubles in declaration order. All eleven share one type,
       * so a swapped pair between this method and the constructor would not throw: it would
       * silently exchange the two values, and only the order keeps them apart.
       */
      @Override
      public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.remark);
        dest.writeDouble(this.totalAssets);
        dest.writeDouble(this.totalAssetsCost);
        dest.writeDouble(this.totalProfit);
        dest.writeDouble(this.newestProfit);
        dest.writeDouble(this.newestLowRiskProfit);
        dest.writeDouble(this.newestHighRiskProfit);
        dest.writeDouble(this.accountBalance);
        dest.writeDouble(this.currentInvestAssets);
        dest.writeDouble(this.fixedInvestAssets);
        dest.writeDouble(this.fundAssets);
        dest.writeDouble(this.stockAssets);
      }

      /**
       * No-arg constructor; remark is null and every amount starts at 0.0.
       */
      public SiteAssetsInfoBean() {
      }

      /**
       * Reads remark and then the eleven doubles in the same order writeToParcel wrote them, so
       * each readDouble lands on the field that was written at that position.
       */
      public SiteAssetsInfoBean(Parcel in) {
        this.remark = in.readString();
        this.totalAssets = in.readDouble();
        this.totalAssetsCost = in.readDouble();
        this.totalProfit = in.readDouble();
        this.newestProfit = in.readDouble();
        this.newestLowRiskProfit = in.readDouble();
        this.newestHighRiskProfit = in.readDouble();
        this.accountBalance = in.readDouble();
        this.currentInvestAssets = in.readDouble();
        this.fixedInvestAssets = in.readDouble();
        this.fundAssets = in.readDouble();
        this.stockAssets = in.readDouble();
      }

      /**
       * Parcel finds this field by name when DataBean reads its siteAssetsInfo with
       * readParcelable.
       */
      public static final Parcelable.Creator<SiteAssetsInfoBean> CREATOR = new Parcelable.Creator<SiteAssetsInfoBean>() {
        @Override
        public SiteAssetsInfoBean createFromParcel(Parcel source) {
          return new SiteAssetsInfoBean(source);
        }

        @Override
        public SiteAssetsInfoBean[] newArray(int size) {
          return new SiteAssetsInfoBean[size];
        }
      };
    }

    /**
     * Fund holdings summary: a remark, three totals and a list of held funds, where each fund
     * carries its own trade records.
     */
    public static class FundAssetsInfoBean implements Parcelable {
      /**
       * 备注
       */
      private String remark;

      /**
       * 总资产
       */
      private double totalAssets;

      /**
       * 最新收益
       */
      private double newestProfit;

      /**
       * 总收益
       */
      private double totalProfit;

      /**
       * 基金列表
       */
      private List<ItemListBean> itemList;

      public String getRemark() {
        return remark;
      }

      public void setRemark(String remark) {
        this.remark = remark;
      }

      public double getTotalAssets() {
        return totalAssets;
      }

      public void setTotalAssets(double totalAssets) {
        this.totalAssets = totalAssets;
      }

      public double getNewestProfit() {
        return newestProfit;
      }

      public void setNewestProfit(double newestProfit) {
        this.newestProfit = newestProfit;
      }

      public double getTotalProfit() {
        return totalProfit;
      }

      public void setTotalProfit(double totalProfit) {
        this.totalProfit = totalProfit;
      }

      public List<ItemListBean> getItemList() {
        return itemList;
      }

      public void setItemList(List<ItemListBean> itemList) {
        this.itemList = itemList;
      }

      /**
       * Returns 0; the nested list elements hold no file descriptors either.
       */
      @Override
      public int describeContents() {
        return 0;
      }

      /**
       * Writes remark, totalAssets, newestProfit, totalProfit and then the fund list. This puts
       * newestProfit before totalProfit, the reverse of SiteAssetsInfoBean, so the constructor
       * must follow this class's own order.
       */
      @Override
      public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.remark);
        dest.writeDouble(this.totalAssets);
        dest.writeDouble(this.newestProfit);
        dest.writeDouble(this.totalProfit);
        // Each ItemListBean is written with writeValue, including its own trade list, so the whole
        // fund subtree is written here.
        dest.writeList(this.itemList);
      }

      /**
       * No-arg constructor; the fund list stays null until set.
       */
      public FundAssetsInfoBean() {
      }

      /**
       * Reads the three doubles in the write order (totalAssets, newestProfit, totalProfit) before
       * the list; exchanging the two profit reads would swap their values without any error.
       */
      public FundAssetsInfoBean(Parcel in) {
        this.remark = in.readString();
        this.totalAssets = in.readDouble();
        this.newestProfit = in.readDouble();
        this.totalProfit = in.readDouble();
        // The list is created first because readList fills an existing list; a list written as
        // null arrives here as an empty one.
        this.itemList = new ArrayList<ItemListBean>();
        in.readList(this.itemList, ItemListBean.class.getClassLoader());
      }

      /**
       * Parcel finds this field by name when DataBean reads its fundAssetsInfo.
       */
      public static final Parcelable.Creator<FundAssetsInfoBean> CREATOR = new Parcelable.Creator<FundAssetsInfoBean>() {
        @Override
        public FundAssetsInfoBean createFromParcel(Parcel source) {
          return new FundAssetsInfoBean(source);
        }

        @Override
        public FundAssetsInfoBean[] newArray(int size) {
          return new FundAssetsInfoBean[size];
        }
      };

      /**
       * One held fund: identity codes, net values and rates, share counts, cost and profit
       * figures, and a list of the fund's trade records.
       */
      public static class ItemListBean implements Parcelable {
        /**
         * 备注
         */
        private String remark;

        /**
         * 是否货币基金
         */
        private boolean currencyFund;

        /**
         * 万份收益(日涨幅)
         */
        private double dayIncomeRate;

        /**
         * 最新净值
         */
        private double newestNetValue;

        /**
         * 净值类型
         */
        private int netValueType;

        /**
         * 7日年化收益率(%)
         */
        private double sevenProfitRate;

        /**
         * 日收益
         */
        private double dailyProfit;

        /**
         * 基金代码
         */
        private String fundCode;

        /**
         * 基金名称
         */
        private String fundName;

        /**
         * 持有份额
         */
        private double fundNumber;

        /**
         * 可用份额
         */
        private double fundUsableNumber;

        /**
         * 持仓成本
         */
        private double costAmount;

        /**
         * 持仓均价
         */
        private double costNetValue;

        /**
         * 最新收益
         */
        private double newestProfit;

        /**
         * 总收益
         */
        private double totalProfit;

        /**
         * 交易流水列表
         */
        private List<TradeItemListBean> tradeItemList;

        public String getRemark() {
          return remark;
        }

        public void setRemark(String remark) {
          this.remark = remark;
        }

        /**
         * Reads the same currencyFund field as isCurrencyFund, so the two getters always return
         * the same value.
         */
        public boolean isMoneyFund() {
          return currencyFund;
        }

        public boolean isCurrencyFund() {
          return currencyFund;
        }

        /**
         * Sets the one flag behind both isMoneyFund and isCurrencyFund.
         */
        public void setCurrencyFund(boolean currencyFund) {
          this.currencyFund = currencyFund;
        }

        public double getDayIncomeRate() {
          return dayIncomeRate;
        }

        public void setDayIncomeRate(double dayIncomeRate) {
          this.dayIncomeRate = dayIncomeRate;
        }

        public double getNewestNetValue() {
          return newestNetValue;
        }

        public void setNewestNetValue(double newestNetValue) {
          this.newestNetValue = newestNetValue;
        }

        /**
         * Returned as stored; no constants in this class give meaning to its values.
         */
        public int getNetValueType() {
          return netValueType;
        }

        public void setNetValueType(int netValueType) {
          this.netValueType = netValueType;
        }

        /**
         * Returned as stored, without the division by 100 that getYearProfitRate applies in
         * CurrentInvestListBean and ItemListBeanX.
         */
        public double getSevenProfitRate() {
          return sevenProfitRate;
        }

        public void setSevenProfitRate(double sevenProfitRate) {
          this.sevenProfitRate = sevenProfitRate;
        }

        public double getDailyProfit() {
          return dailyProfit;
        }

        public void setDailyProfit(double dailyProfit) {
          this.dailyProfit = dailyProfit;
        }

        public String getFundCode() {
          return fundCode;
        }

        public void setFundCode(String fundCode) {
          this.fundCode = fundCode;
        }

        public String getFundName() {
          return fundName;
        }

        public void setFundName(String fundName) {
          this.fundName = fundName;
        }

        public double getFundNumber() {
          return fundNumber;
        }

        public void setFundNumber(double fundNumber) {
          this.fundNumber = fundNumber;
        }

        public double getFundUsableNumber() {
          return fundUsableNumber;
        }

        public void setFundUsableNumber(double fundUsableNumber) {
          this.fundUsableNumber = fundUsableNumber;
        }

        public double getCostAmount() {
          return costAmount;
        }

        public void setCostAmount(double costAmount) {
          this.costAmount = costAmount;
        }

        public double getCostNetValue() {
          return costNetValue;
        }

        public void setCostNetValue(double costNetValue) {
          this.costNetValue = costNetValue;
        }

        public double getNewestProfit() {
          return newestProfit;
        }

        public void setNewestProfit(double newestProfit) {
          this.newestProfit = newestProfit;
        }

        public double getTotalProfit() {
          return totalProfit;
        }

        public void setTotalProfit(double totalProfit) {
          this.totalProfit = totalProfit;
        }

        public List<TradeItemListBean> getTradeItemList() {
          return tradeItemList;
        }

        public void setTradeItemList(List<TradeItemListBean> tradeItemList) {
          this.tradeItemList = tradeItemList;
        }

        /**
         * Returns 0; the bean holds only strings, numbers and a list of plain beans.
         */
        @Override
        public int describeContents() {
          return 0;
        }

        /**
         * Writes sixteen values that mix strings, a byte, an int and doubles, ending with the
         * trade list. The constructor must read the same sequence with matching read methods,
         * because Parcel stores no field names.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
          dest.writeString(this.remark);
          // currencyFund goes in as one byte, 1 for true and 0 for false.
          dest.writeByte(this.currencyFund ? (byte) 1 : (byte) 0);
          dest.writeDouble(this.dayIncomeRate);
          dest.writeDouble(this.newestNetValue);
          // netValueType is written as an int between two doubles; reading it with readDouble
          // would take the wrong bytes and shift every later field.
          dest.writeInt(this.netValueType);
          dest.writeDouble(this.sevenProfitRate);
          dest.writeDouble(this.dailyProfit);
          dest.writeString(this.fundCode);
          dest.writeString(this.fundName);
          dest.writeDouble(this.fundNumber);
          dest.writeDouble(this.fundUsableNumber);
          dest.writeDouble(this.costAmount);
          dest.writeDouble(this.costNetValue);
          dest.writeDouble(this.newestProfit);
          dest.writeDouble(this.totalProfit);
          // The trade list goes last, after totalProfit, and each TradeItemListBean element is
          // written with its class name.
          dest.writeList(this.tradeItemList);
        }

        /**
         * No-arg constructor; strings and the trade list start null, numbers start at 0 and the
         * flag starts false.
         */
        public ItemListBean() {
        }

        /**
         * Reads the fields back in the exact write order, ending with the trade list.
         */
        public ItemListBean(Parcel in) {
          this.remark = in.readString();
          // Any nonzero byte counts as true, mirroring the 1 or 0 that writeToParcel wrote.
          this.currencyFund = in.readByte() != 0;
          this.dayIncomeRate = in.readDouble();
          this.newestNetValue = in.readDouble();
          this.netValueType = in.readInt();
          this.sevenProfitRate = in.readDouble();
          this.dailyProfit = in.readDouble();
          this.fundCode = in.readString();
          this.fundName = in.readString();
          this.fundNumber = in.readDouble();
          this.fundUsableNumber = in.readDouble();
          this.costAmount = in.readDouble();
          this.costNetValue = in.readDouble();
          this.newestProfit = in.readDouble();
          this.totalProfit = in.readDouble();
          // The list is created before readList, which only appends, so tradeItemList is never
          // null after this constructor.
          this.tradeItemList = new ArrayList<TradeItemListBean>();
          in.readList(this.tradeItemList, TradeItemListBean.class.getClassLoader());
        }

        /**
         * Parcel finds this field when FundAssetsInfoBean's readList reads each fund element.
         */
        public static final Parcelable.Creator<ItemListBean> CREATOR = new Parcelable.Creator<ItemListBean>() {
          @Override
          public ItemListBean createFromParcel(Parcel source) {
            return new ItemListBean(source);
          }

          @Override
          public ItemListBean[] newArray(int size) {
            return new ItemListBean[size];
          }
        };

        /**
         * One fund trade record. Dates stay as strings, so no parsing or validation happens here.
         * CurrentInvestListBean reuses this class for its own trade list, so changes here affect
         * both places.
         */
        public static class TradeItemListBean implements Parcelable {
          /**
           * 备注
           */
          private String remark;

          /**
           * 基金代码
           */
          private String fundCode;

          /**
           * 产品名称
           */
          private String productName;

          /**
           * 交易日期
           */
          private String tradeDate;

          /**
           * 确认日期
           */
          private String confirmDate;

          /**
           * 交易类型名
           */
          private String typeText;

          /**
           * 交易类型
           */
          private int tradeType;

          /**
           * 交易金额
           */
          private double tradeAmount;

          /**
           * 成交份额
           */
          private double tradeNumber;

          /**
           * 成交净值
           */
          private double tradeNetValue;

          /**
           * 手续费
           */
          private double tradeFee;

          /**
           * 交易状态
           */
          private String tradeStatus;

          public String getRemark() {
            return remark;
          }

          public void setRemark(String remark) {
            this.remark = remark;
          }

          public String getFundCode() {
            return fundCode;
          }

          public void setFundCode(String fundCode) {
            this.fundCode = fundCode;
          }

          public String getProductName() {
            return productName;
          }

          public void setProductName(String productName) {
            this.productName = productName;
          }

          public String getTradeDate() {
            return tradeDate;
          }

          public void setTradeDate(String tradeDate) {
            this.tradeDate = tradeDate;
          }

          public String getConfirmDate() {
            return confirmDate;
          }

          public void setConfirmDate(String confirmDate) {
            this.confirmDate = confirmDate;
          }

          public String getTypeText() {
            return typeText;
          }

          public void setTypeText(String typeText) {
            this.typeText = typeText;
          }

          /**
           * The numeric tradeType and its text label typeText are stored separately; nothing in
           * this class ties one to the other.
           */
          public int getTradeType() {
            return tradeType;
          }

          public void setTradeType(int tradeType) {
            this.tradeType = tradeType;
          }

          public double getTradeAmount() {
            return tradeAmount;
          }

          public void setTradeAmount(double tradeAmount) {
            this.tradeAmount = tradeAmount;
          }

          public double getTradeNumber() {
            return tradeNumber;
          }

          public void setTradeNumber(double tradeNumber) {
            this.tradeNumber = tradeNumber;
          }

          public double getTradeNetValue() {
            return tradeNetValue;
          }

          public void setTradeNetValue(double tradeNetValue) {
            this.tradeNetValue = tradeNetValue;
          }

          public double getTradeFee() {
            return tradeFee;
          }

          public void setTradeFee(double tradeFee) {
            this.tradeFee = tradeFee;
          }

          public String getTradeStatus() {
            return tradeStatus;
          }

          public void setTradeStatus(String tradeStatus) {
            this.tradeStatus = tradeStatus;
          }

          /**
           * Returns 0; all fields are strings and numbers.
           */
          @Override
          public int describeContents() {
            return 0;
          }

          /**
           * Writes six strings, then an int, four doubles and a final string. tradeStatus comes
           * after the doubles even though it is a string, and the constructor must match that
           * position.
           */
          @Override
          public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.remark);
            dest.writeString(this.fundCode);
            dest.writeString(this.productName);
            dest.writeString(this.tradeDate);
            dest.writeString(this.confirmDate);
            dest.writeString(this.typeText);
            dest.writeInt(this.tradeType);
            dest.writeDouble(this.tradeAmount);
            dest.writeDouble(this.tradeNumber);
            dest.writeDouble(this.tradeNetValue);
            dest.writeDouble(this.tradeFee);
            dest.writeString(this.tradeStatus);
          }

          /**
           * No-arg constructor; strings start null and numbers start at 0.
           */
          public TradeItemListBean() {
          }

          /**
           * Reads six strings, the int, four doubles and tradeStatus in that order, matching
           * writeToParcel exactly.
           */
          public TradeItemListBean(Parcel in) {
            this.remark = in.readString();
            this.fundCode = in.readString();
            this.productName = in.readString();
            this.tradeDate = in.readString();
            this.confirmDate = in.readString();
            this.typeText = in.readString();
            this.tradeType = in.readInt();
            this.tradeAmount = in.readDouble();
            this.tradeNumber = in.readDouble();
            this.tradeNetValue = in.readDouble();
            this.tradeFee = in.readDouble();
            this.tradeStatus = in.readString();
          }

          /**
           * Parcel finds this field by name for both the fund trade list and the current product
           * trade list, since both lists hold this type.
           */
          public static final Parcelable.Creator<TradeItemListBean> CREATOR = new Parcelable.Creator<TradeItemListBean>() {
            @Override
            public TradeItemListBean createFromParcel(Parcel source) {
              return new TradeItemListBean(source);
            }

            @Override
            public TradeItemListBean[] newArray(int size) {
              return new TradeItemListBean[size];
            }
          };
        }
      }
    }

    /**
     * One current-product holding: rate and totals, an optional bound fund with its net value
     * snapshot, and trade records that reuse the fund trade record type.
     */
    public static class CurrentInvestListBean implements Parcelable {
      /**
       * 备注
       */
      private String remark;

      /**
       * 产品类型
       */
      private int productType;

      /**
       * 产品名称
       */
      private String productName;

      /**
       * 总资产
       */
      private double totalAssets;

      /**
       * 冻结中的资产
       */
      private double frozenAssets;

      /**
       * 年化收益率(%)
       */
      private double yearProfitRate;

      /**
       * 最新收益
       */
      private double newestProfit;

      /**
       * 总收益
       */
      private double totalProfit;

      /**
       * 绑定基金代码
       */
      private String bindFundCode;

      /**
       * 绑定基金净值信息
       */
      private BindFundNetValueBean bindFundNetValue;

      /**
       * 交易流水
       */
      private List<FundAssetsInfoBean.ItemListBean.TradeItemListBean> tradeItemList;

      public String getRemark() {
        return remark;
      }

      public void setRemark(String remark) {
        this.remark = remark;
      }

      public int getProductType() {
        return productType;
      }

      public void setProductType(int productType) {
        this.productType = productType;
      }

      public String getProductName() {
        return productName;
      }

      public void setProductName(String productName) {
        this.productName = productName;
      }

      public double getTotalAssets() {
        return totalAssets;
      }

      public void setTotalAssets(double totalAssets) {
        this.totalAssets = totalAssets;
      }

      public double getFrozenAssets() {
        return frozenAssets;
      }

      public void setFrozenAssets(double frozenAssets) {
        this.frozenAssets = frozenAssets;
      }

      /**
       * Turns the stored percentage into a fraction: a stored 3.5 returns 0.035. The setter and
       * the Parcel code use the raw percentage, so passing this getter's result back into
       * setYearProfitRate would store a value a hundred times smaller.
       */
      public double getYearProfitRate() {
        return yearProfitRate / 100.0;
      }

      /**
       * Takes the percentage form as held in the field, for example 3.5 for 3.5%.
       */
      public void setYearProfitRate(double yearProfitRate) {
        this.yearProfitRate = yearProfitRate;
      }

      public double getNewestProfit() {
        return newestProfit;
      }

      public void setNewestProfit(double newestProfit) {
        this.newestProfit = newestProfit;
      }

      public double getTotalProfit() {
        return totalProfit;
      }

      public void setTotalProfit(double totalProfit) {
        this.totalProfit = totalProfit;
      }

      public String getBindFundCode() {
        return bindFundCode;
      }

      public void setBindFundCode(String bindFundCode) {
        this.bindFundCode = bindFundCode;
      }

      public BindFundNetValueBean getBindFundNetValue() {
        return bindFundNetValue;
      }

      public void setBindFundNetValue(BindFundNetValueBean bindFundNetValue) {
        this.bindFundNetValue = bindFundNetValue;
      }

      public List<FundAssetsInfoBean.ItemListBean.TradeItemListBean> getTradeItemList() {
        return tradeItemList;
      }

      public void setTradeItemList(List<FundAssetsInfoBean.ItemListBean.TradeItemListBean> tradeItemList) {
        this.tradeItemList = tradeItemList;
      }

      /**
       * Returns 0; the nested net value bean and trade records hold no file descriptors.
       */
      @Override
      public int describeContents() {
        return 0;
      }

      /**
       * Writes the scalar fields, then the bound net value object, then the trade list. The
       * constructor reads in this order and with the same class loaders.
       */
      @Override
      public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.remark);
        dest.writeInt(this.productType);
        dest.writeString(this.productName);
        dest.writeDouble(this.totalAssets);
        dest.writeDouble(this.frozenAssets);
        // Writes the raw percentage field, not the getter's fraction, so a stored 3.5 is still 3.5
        // after a round trip.
        dest.writeDouble(this.yearProfitRate);
        dest.writeDouble(this.newestProfit);
        dest.writeDouble(this.totalProfit);
        dest.writeString(this.bindFundCode);
        // Writes a null marker when there is no bound net value, which reads back as null.
        dest.writeParcelable(this.bindFundNetValue, flags);
        // Each element is a FundAssetsInfoBean.ItemListBean.TradeItemListBean and is written with
        // its class name.
        dest.writeList(this.tradeItemList);
      }

      /**
       * No-arg constructor; strings, the bound net value and the trade list start null, and
       * numbers start at 0.
       */
      public CurrentInvestListBean() {
      }

      /**
       * Reads the fields back in write order, ending with the bound net value and the trade list.
       */
      public CurrentInvestListBean(Parcel in) {
        this.remark = in.readString();
        this.productType = in.readInt();
        this.productName = in.readString();
        this.totalAssets = in.readDouble();
        this.frozenAssets = in.readDouble();
        // The raw percentage comes back unchanged; only the getter divides by 100.
        this.yearProfitRate = in.readDouble();
        this.newestProfit = in.readDouble();
        this.totalProfit = in.readDouble();
        this.bindFundCode = in.readString();
        // BindFundNetValueBean's class loader lets readParcelable find its CREATOR from the stored
        // class name.
        this.bindFundNetValue = in.readParcelable(BindFundNetValueBean.class.getClassLoader());
        // The list is created before readList because readList appends into an existing list; the
        // loader given resolves the shared fund trade record class.
        this.tradeItemList = new ArrayList<FundAssetsInfoBean.ItemListBean.TradeItemListBean>();
        in.readList(this.tradeItemList, FundAssetsInfoBean.ItemListBean.TradeItemListBean.class.getClassLoader());
      }

      /**
       * Parcel finds this field by name when DataBean's readList reads each current-product
       * element.
       */
      public static final Parcelable.Creator<CurrentInvestListBean> CREATOR = new Parcelable.Creator<CurrentInvestListBean>() {
        @Override
        public CurrentInvestListBean createFromParcel(Parcel source) {
          return new CurrentInvestListBean(source);
        }

        @Override
        public CurrentInvestListBean[] newArray(int size) {
          return new CurrentInvestListBean[size];
        }
      };

      /**
       * Net value snapshot of the fund bound to a current product: two code strings, a date
       * string, four doubles and a memo.
       */
      public static class BindFundNetValueBean implements Parcelable {
        /**
         * 交易代码
         */
        private String tradeCode;

        /**
         * 后端代码
         */
        private String backendCode;

        /**
         * 净值时间
         */
        private String netValueDate;

        /**
         * 万份收益(日涨幅)
         */
        private double dailyProfit;

        /**
         * 7日年化收益率(%)
         */
        private double sevenProfitRate;

        /**
         * 最新净值
         */
        private double netValue;

        /**
         * 累计净值
         */
        private double totalNetValue;

        /**
         * 备注
         */
        private String memo;

        public String getTradeCode() {
          return tradeCode;
        }

        public void setTradeCode(String tradeCode) {
          this.tradeCode = tradeCode;
        }

        public String getBackendCode() {
          return backendCode;
        }

        public void setBackendCode(String backendCode) {
          this.backendCode = backendCode;
        }

        public String getNetValueDate() {
          return netValueDate;
        }

        public void setNetValueDate(String netValueDate) {
          this.netValueDate = netValueDate;
        }

        public double getDailyProfit() {
          return dailyProfit;
        }

        public void setDailyProfit(double dailyProfit) {
          this.dailyProfit = dailyProfit;
        }

        /**
         * Returned as stored; unlike the yearProfitRate getters, this getter does not divide by
         * 100.
         */
        public double getSevenProfitRate() {
          return sevenProfitRate;
        }

        public void setSevenProfitRate(double sevenProfitRate) {
          this.sevenProfitRate = sevenProfitRate;
        }

        public double getNetValue() {
          return netValue;
        }

        public void setNetValue(double netValue) {
          this.netValue = netValue;
        }

        public double getTotalNetValue() {
          return totalNetValue;
        }

        public void setTotalNetValue(double totalNetValue) {
          this.totalNetValue = totalNetValue;
        }

        public String getMemo() {
          return memo;
        }

        public void setMemo(String memo) {
          this.memo = memo;
        }

        /**
         * Returns 0; all fields are strings and doubles.
         */
        @Override
        public int describeContents() {
          return 0;
        }

        /**
         * Writes three strings, four doubles and then memo; the constructor reads the same
         * sequence. The four doubles share one type, so their order is the only thing that keeps
         * them apart.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
          dest.writeString(this.tradeCode);
          dest.writeString(this.backendCode);
          dest.writeString(this.netValueDate);
          dest.writeDouble(this.dailyProfit);
          dest.writeDouble(this.sevenProfitRate);
          dest.writeDouble(this.netValue);
          dest.writeDouble(this.totalNetValue);
          dest.writeString(this.memo);
        }

        /**
         * No-arg constructor; strings start null and doubles start at 0.0.
         */
        public BindFundNetValueBean() {
        }

        /**
         * Mirrors writeToParcel: tradeCode, backendCode and netValueDate, then dailyProfit,
         * sevenProfitRate, netValue and totalNetValue, and finally memo.
         */
        public BindFundNetValueBean(Parcel in) {
          this.tradeCode = in.readString();
          this.backendCode = in.readString();
          this.netValueDate = in.readString();
          this.dailyProfit = in.readDouble();
          this.sevenProfitRate = in.readDouble();
          this.netValue = in.readDouble();
          this.totalNetValue = in.readDouble();
          this.memo = in.readString();
        }

        /**
         * Parcel finds this field when CurrentInvestListBean reads bindFundNetValue with
         * readParcelable.
         */
        public static final Parcelable.Creator<BindFundNetValueBean> CREATOR = new Parcelable.Creator<BindFundNetValueBean>() {
          @Override
          public BindFundNetValueBean createFromParcel(Parcel source) {
            return new BindFundNetValueBean(source);
          }

          @Override
          public BindFundNetValueBean[] newArray(int size) {
            return new BindFundNetValueBean[size];
          }
        };
      }
    }

    /**
     * One fixed-term product series: a name, three totals and the individual products held within
     * the series.
     */
    public static class FixedInvestListBean implements Parcelable {
      /**
       * 备注
       */
      private String remark;

      /**
       * 产品系列名
       */
      private String productSeriesName;

      /**
       * 总资产
       */
      private double totalAssets;

      /**
       * 总收益
       */
      private double totalProfit;

      /**
       * 最新收益
       */
      private double newestProfit;

      /**
       * 产品列表
       */
      private List<ItemListBeanX> itemList;

      public String getRemark() {
        return remark;
      }

      public void setRemark(String remark) {
        this.remark = remark;
      }

      public String getProductSeriesName() {
        return productSeriesName;
      }

      public void setProductSeriesName(String productSeriesName) {
        this.productSeriesName = productSeriesName;
      }

      public double getTotalAssets() {
        return totalAssets;
      }

      public void setTotalAssets(double totalAssets) {
        this.totalAssets = totalAssets;
      }

      public double getTotalProfit() {
        return totalProfit;
      }

      public void setTotalProfit(double totalProfit) {
        this.totalProfit = totalProfit;
      }

      public double getNewestProfit() {
        return newestProfit;
      }

      public void setNewestProfit(double newestProfit) {
        this.newestProfit = newestProfit;
      }

      public List<ItemListBeanX> getItemList() {
        return itemList;
      }

      public void setItemList(List<ItemListBeanX> itemList) {
        this.itemList = itemList;
      }

      /**
       * Returns 0; the nested product beans hold no file descriptors.
       */
      @Override
      public int describeContents() {
        return 0;
      }

      /**
       * Writes remark, the series name, three doubles in the order totalAssets, totalProfit,
       * newestProfit, and then the product list.
       */
      @Override
      public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.remark);
        dest.writeString(this.productSeriesName);
        dest.writeDouble(this.totalAssets);
        dest.writeDouble(this.totalProfit);
        dest.writeDouble(this.newestProfit);
        dest.writeList(this.itemList);
      }

      /**
       * No-arg constructor; strings and the product list start null.
       */
      public FixedInvestListBean() {
      }

      /**
       * Reads back in write order; the three doubles must keep the order totalAssets, totalProfit,
       * newestProfit to land in the right fields.
       */
      public FixedInvestListBean(Parcel in) {
        this.remark = in.readString();
        this.productSeriesName = in.readString();
        this.totalAssets = in.readDouble();
        this.totalProfit = in.readDouble();
        this.newestProfit = in.readDouble();
        // The list is created before readList, which only appends; ItemListBeanX's loader resolves
        // each stored element class.
        this.itemList = new ArrayList<ItemListBeanX>();
        in.readList(this.itemList, ItemListBeanX.class.getClassLoader());
      }

      /**
       * Parcel finds this field when DataBean's readList reads each fixed-term series.
       */
      public static final Parcelable.Creator<FixedInvestListBean> CREATOR = new Parcelable.Creator<FixedInvestListBean>() {
        @Override
        public FixedInvestListBean createFromParcel(Parcel source) {
          return new FixedInvestListBean(source);
        }

        @Override
        public FixedInvestListBean[] newArray(int size) {
          return new FixedInvestListBean[size];
        }
      };

      /**
       * One fixed-term product holding: rate settings, a span of date strings, a duration, payback
       * details, a status, an investment number, and two lists holding the payback plan and the
       * trade records.
       */
      public static class ItemListBeanX implements Parcelable {
        /**
         * 备注
         */
        private String remark;

        /**
         * 产品key
         */
        private String productKey;

        /**
         * 产品名称
         */
        private String productName;

        /**
         * 投资总额
         */
        private double investAmount;

        /**
         * 收益类型
         */
        private int yearProfitRateType;

        /**
         * 预期收益率(%)
         */
        private double yearProfitRate;

        /**
         * 预期收益区间(%)
         */
        private String yearProfitRateRange;

        /**
         * 支付日期
         */
        private String paymentDate;

        /**
         * 投资开始时间
         */
        private String investBeginDate;

        /**
         * 锁定周期结束时间
         */
        private String investLockingEndDate;

        /**
         * 产品到期时间
         */
        private String investEndDate;

        /**
         * 投资持续时长类型
         */
        private int investTimeDurationType;

        /**
         * 投资持续时长
         */
        private int investTimeDuration;

        /**
         * 投资持续时长文本
         */
        private String investTimeDurationText;

        /**
         * 回款类型
         */
        private int paybackType;

        /**
         * 预计回款日期
         */
        private String paybackDate;

        /**
         * 预计总收益
         */
        private double expectedTotalProfit;

        /**
         * 累计收益
         */
        private double totalProfit;

        /**
         * 产品状态
         */
        private int productStatus;

        /**
         * 产品投资单号
         */
        private String investNo;

        /**
         * 最新收益
         */
        private double lastDayProfit;

        /**
         * 回款计划
         */
        private List<PaybackItemListBean> paybackItemList;

        /**
         * 交易流水
         */
        private List<TradeItemListBeanX> tradeItemList;

        public String getRemark() {
          return remark;
        }

        public void setRemark(String remark) {
          this.remark = remark;
        }

        public String getProductKey() {
          return productKey;
        }

        public void setProductKey(String productKey) {
          this.productKey = productKey;
        }

        public String getProductName() {
          return productName;
        }

        public void setProductName(String productName) {
          this.productName = productName;
        }

        public double getInvestAmount() {
          return investAmount;
        }

        public void setInvestAmount(double investAmount) {
          this.investAmount = investAmount;
        }

        public int getYearProfitRateType() {
          return yearProfitRateType;
        }

        public void setYearProfitRateType(int yearProfitRateType) {
          this.yearProfitRateType = yearProfitRateType;
        }

        /**
         * Divides the stored percentage by 100: a stored 6.0 returns 0.06. yearProfitRateRange is
         * a separate string and is not scaled by this getter.
         */
        public double getYearProfitRate() {
          return yearProfitRate / 100.0;
        }

        /**
         * Takes the percentage form held in the field, for example 6.0 for 6%, the same form the
         * Parcel code writes and reads.
         */
        public void setYearProfitRate(double yearProfitRate) {
          this.yearProfitRate = yearProfitRate;
        }

        public String getYearProfitRateRange() {
          return yearProfitRateRange;
        }

        public void setYearProfitRateRange(String yearProfitRateRange) {
          this.yearProfitRateRange = yearProfitRateRange;
        }

        public String getPaymentDate() {
          return paymentDate;
        }

        public void setPaymentDate(String paymentDate) {
          this.paymentDate = paymentDate;
        }

        public String getInvestBeginDate() {
          return investBeginDate;
        }

        public void setInvestBeginDate(String investBeginDate) {
          this.investBeginDate = investBeginDate;
        }

        public String getInvestLockingEndDate() {
          return investLockingEndDate;
        }

        public void setInvestLockingEndDate(String investLockingEndDate) {
          this.investLockingEndDate = investLockingEndDate;
        }

        public String getInvestEndDate() {
          return investEndDate;
        }

        public void setInvestEndDate(String investEndDate) {
          this.investEndDate = investEndDate;
        }

        public int getInvestTimeDurationType() {
          return investTimeDurationType;
        }

        public void setInvestTimeDurationType(int investTimeDurationType) {
          this.investTimeDurationType = investTimeDurationType;
        }

        /**
         * Plain int, returned as stored; investTimeDurationType and the display text
         * investTimeDurationText are kept separately, and none of the three is derived from the
         * others here.
         */
        public int getInvestTimeDuration() {
          return investTimeDuration;
        }

        public void setInvestTimeDuration(int investTimeDuration) {
          this.investTimeDuration = investTimeDuration;
        }

        public String getInvestTimeDurationText() {
          return investTimeDurationText;
        }

        public void setInvestTimeDurationText(String investTimeDurationText) {
          this.investTimeDurationText = investTimeDurationText;
        }

        public int getPaybackType() {
          return paybackType;
        }

        public void setPaybackType(int paybackType) {
          this.paybackType = paybackType;
        }

        public String getPaybackDate() {
          return paybackDate;
        }

        public void setPaybackDate(String paybackDate) {
          this.paybackDate = paybackDate;
        }

        public double getExpectedTotalProfit() {
          return expectedTotalProfit;
        }

        public void setExpectedTotalProfit(double expectedTotalProfit) {
          this.expectedTotalProfit = expectedTotalProfit;
        }

        public double getTotalProfit() {
          return totalProfit;
        }

        public void setTotalProfit(double totalProfit) {
          this.totalProfit = totalProfit;
        }

        public int getProductStatus() {
          return productStatus;
        }

        public void setProductStatus(int productStatus) {
          this.productStatus = productStatus;
        }

        public String getInvestNo() {
          return investNo;
        }

        public void setInvestNo(String investNo) {
          this.investNo = investNo;
        }

        public double getLastDayProfit() {
          return lastDayProfit;
        }

        public void setLastDayProfit(double lastDayProfit) {
          this.lastDayProfit = lastDayProfit;
        }

        public List<PaybackItemListBean> getPaybackItemList() {
          return paybackItemList;
        }

        public void setPaybackItemList(List<PaybackItemListBean> paybackItemList) {
          this.paybackItemList = paybackItemList;
        }

        public List<TradeItemListBeanX> getTradeItemList() {
          return tradeItemList;
        }

        public void setTradeItemList(List<TradeItemListBeanX> tradeItemList) {
          this.tradeItemList = tradeItemList;
        }

        /**
         * Returns 0; both nested lists hold only plain beans.
         */
        @Override
        public int describeContents() {
          return 0;
        }

        /**
         * Writes the fields from remark through productStatus, then the two lists, then investNo
         * and lastDayProfit. investNo and lastDayProfit are declared before the lists but written
         * after them, so the constructor follows this write order, not the declaration order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
          dest.writeString(this.remark);
          dest.writeString(this.productKey);
          dest.writeString(this.productName);
          dest.writeDouble(this.investAmount);
          dest.writeInt(this.yearProfitRateType);
          // Writes the raw percentage, not the fraction from getYearProfitRate.
          dest.writeDouble(this.yearProfitRate);
          dest.writeString(this.yearProfitRateRange);
          dest.writeString(this.paymentDate);
          dest.writeString(this.investBeginDate);
          dest.writeString(this.investLockingEndDate);
          dest.writeString(this.investEndDate);
          dest.writeInt(this.investTimeDurationType);
          dest.writeInt(this.investTimeDuration);
          dest.writeString(this.investTimeDurationText);
          dest.writeInt(this.paybackType);
          dest.writeString(this.paybackDate);
          dest.writeDouble(this.expectedTotalProfit);
          dest.writeDouble(this.totalProfit);
          dest.writeInt(this.productStatus);
          // Payback plan first, then trade records; each list element is written with its class
          // name.
          dest.writeList(this.paybackItemList);
          dest.writeList(this.tradeItemList);
          // These last two values come after both lists in the Parcel.
          dest.writeString(this.investNo);
          dest.writeDouble(this.lastDayProfit);
        }

        /**
         * No-arg constructor; strings and both lists start null, and numbers start at 0.
         */
        public ItemListBeanX() {
        }

        /**
         * Reads back in the exact write order, so a change to writeToParcel's sequence needs the
         * same change here.
         */
        public ItemListBeanX(Parcel in) {
          this.remark = in.readString();
          this.productKey = in.readString();
          this.productName = in.readString();
          this.investAmount = in.readDouble();
          this.yearProfitRateType = in.readInt();
          // The raw percentage comes back unchanged; only the getter scales it.
          this.yearProfitRate = in.readDouble();
          this.yearProfitRateRange = in.readString();
          this.paymentDate = in.readString();
          this.investBeginDate = in.readString();
          this.investLockingEndDate = in.readString();
          this.investEndDate = in.readString();
          this.investTimeDurationType = in.readInt();
          this.investTimeDuration = in.readInt();
          this.investTimeDurationText = in.readString();
          this.paybackType = in.readInt();
          this.paybackDate = in.readString();
          this.expectedTotalProfit = in.readDouble();
          this.totalProfit = in.readDouble();
          this.productStatus = in.readInt();
          // read in the same order as writeToParcel: lists first, then investNo and lastDayProfit
          this.paybackItemList = new ArrayList<PaybackItemListBean>();
          in.readList(this.paybackItemList, PaybackItemListBean.class.getClassLoader());
          this.tradeItemList = new ArrayList<TradeItemListBeanX>();
          in.readList(this.tradeItemList, TradeItemListBeanX.class.getClassLoader());
          this.investNo = in.readString();
          this.lastDayProfit = in.readDouble();
        }

        /**
         * Parcel finds this field when FixedInvestListBean's readList reads each product.
         */
        public static final Parcelable.Creator<ItemListBeanX> CREATOR = new Parcelable.Creator<ItemListBeanX>() {
          @Override
          public ItemListBeanX createFromParcel(Parcel source) {
            return new ItemListBeanX(source);
          }

          @Override
          public ItemListBeanX[] newArray(int size) {
            return new ItemListBeanX[size];
          }
        };

        /**
         * One period of a payback plan: a period number, a date string, expected and actual
         * amounts, and status and remark strings.
         */
        public static class PaybackItemListBean implements Parcelable {
          /**
           * 回款期序号
           */
          private int currentPeriod;

          /**
           * 预计回款日期
           */
          private String paybackDate;

          /**
           * 预计回款金额
           */
          private double expectAmount;

          /**
           * 实际回款金额
           */
          private double actualAmount;

          /**
           * 回款状态
           */
          private String paybackStatus;

          /**
           * 备注
           */
          private String remark;

          /**
           * Period number returned as stored; nothing here checks its range or its order within
           * the plan list.
           */
          public int getCurrentPeriod() {
            return currentPeriod;
          }

          public void setCurrentPeriod(int currentPeriod) {
            this.currentPeriod = currentPeriod;
          }

          public String getPaybackDate() {
            return paybackDate;
          }

          public void setPaybackDate(String paybackDate) {
            this.paybackDate = paybackDate;
          }

          public double getExpectAmount() {
            return expectAmount;
          }

          public void setExpectAmount(double expectAmount) {
            this.expectAmount = expectAmount;
          }

          public double getActualAmount() {
            return actualAmount;
          }

          public void setActualAmount(double actualAmount) {
            this.actualAmount = actualAmount;
          }

          public String getPaybackStatus() {
            return paybackStatus;
          }

          public void setPaybackStatus(String paybackStatus) {
            this.paybackStatus = paybackStatus;
          }

          public String getRemark() {
            return remark;
          }

          public void setRemark(String remark) {
            this.remark = remark;
          }

          /**
           * Returns 0; all fields are numbers and strings.
           */
          @Override
          public int describeContents() {
            return 0;
          }

          /**
           * Starts with the int period and writes remark last, unlike most beans here, which start
           * with remark; the constructor reads in this same order.
           */
          @Override
          public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.currentPeriod);
            dest.writeString(this.paybackDate);
            dest.writeDouble(this.expectAmount);
            dest.writeDouble(this.actualAmount);
            dest.writeString(this.paybackStatus);
            dest.writeString(this.remark);
          }

          /**
           * No-arg constructor; currentPeriod and both amounts start at 0, and strings start null.
           */
          public PaybackItemListBean() {
          }

          /**
           * Reads currentPeriod, paybackDate, the two amounts, paybackStatus and then remark,
           * matching writeToParcel.
           */
          public PaybackItemListBean(Parcel in) {
            this.currentPeriod = in.readInt();
            this.paybackDate = in.readString();
            this.expectAmount = in.readDouble();
            this.actualAmount = in.readDouble();
            this.paybackStatus = in.readString();
            this.remark = in.readString();
          }

          /**
           * Parcel finds this field when ItemListBeanX reads its payback plan with readList.
           */
          public static final Parcelable.Creator<PaybackItemListBean> CREATOR = new Parcelable.Creator<PaybackItemListBean>() {
            @Override
            public PaybackItemListBean createFromParcel(Parcel source) {
              return new PaybackItemListBean(source);
            }

            @Override
            public PaybackItemListBean[] newArray(int size) {
              return new PaybackItemListBean[size];
            }
          };
        }

        /**
         * Fixed-term trade record. Compared with the fund trade record it has productCode and a
         * balance, no fee or share figures, and a text status.
         */
        public static class TradeItemListBeanX implements Parcelable {
          /**
           * 备注
           */
          private String remark;

          /**
           * 产品名称
           */
          private String productName;

          /**
           * 产品代码
           */
          private String productCode;

          /**
           * 交易日期
           */
          private String tradeDate;

          /**
           * 交易类型名
           */
          private String typeText;

          /**
           * 交易类型
           */
          private int tradeType;

          /**
           * 交易金额
           */
          private double tradeAmount;

          /**
           * 账户余额
           */
          private double balance;

          /**
           * 交易状态
           */
          private String statusText;

          public String getRemark() {
            return remark;
          }

          public void setRemark(String remark) {
            this.remark = remark;
          }

          public String getProductName() {
            return productName;
          }

          public void setProductName(String productName) {
            this.productName = productName;
          }

          public String getProductCode() {
            return productCode;
          }

          public void setProductCode(String productCode) {
            this.productCode = productCode;
          }

          public String getTradeDate() {
            return tradeDate;
          }

          public void setTradeDate(String tradeDate) {
            this.tradeDate = tradeDate;
          }

          public String getTypeText() {
            return typeText;
          }

          public void setTypeText(String typeText) {
            this.typeText = typeText;
          }

          public int getTradeType() {
            return tradeType;
          }

          public void setTradeType(int tradeType) {
            this.tradeType = tradeType;
          }

          public double getTradeAmount() {
            return tradeAmount;
          }

          public void setTradeAmount(double tradeAmount) {
            this.tradeAmount = tradeAmount;
          }

          public double getBalance() {
            return balance;
          }

          public void setBalance(double balance) {
            this.balance = balance;
          }

          public String getStatusText() {
            return statusText;
          }

          public void setStatusText(String statusText) {
            this.statusText = statusText;
          }

          /**
           * Returns 0; all fields are strings and numbers.
           */
          @Override
          public int describeContents() {
            return 0;
          }

          /**
           * Writes five strings, the int tradeType, two doubles and then statusText; the
           * constructor reads this same sequence.
           */
          @Override
          public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.remark);
            dest.writeString(this.productName);
            dest.writeString(this.productCode);
            dest.writeString(this.tradeDate);
            dest.writeString(this.typeText);
            dest.writeInt(this.tradeType);
            dest.writeDouble(this.tradeAmount);
            dest.writeDouble(this.balance);
            dest.writeString(this.statusText);
          }

          /**
           * No-arg constructor; strings start null and numbers start at 0.
           */
          public TradeItemListBeanX() {
          }

          /**
           * Mirrors writeToParcel, with tradeType read as an int between the strings and the two
           * doubles.
           */
          public TradeItemListBeanX(Parcel in) {
            this.remark = in.readString();
            this.productName = in.readString();
            this.productCode = in.readString();
            this.tradeDate = in.readString();
            this.typeText = in.readString();
            this.tradeType = in.readInt();
            this.tradeAmount = in.readDouble();
            this.balance = in.readDouble();
            this.statusText = in.readString();
          }

          /**
           * Parcel finds this field when ItemListBeanX reads its trade list with readList.
           */
          public static final Parcelable.Creator<TradeItemListBeanX> CREATOR = new Parcelable.Creator<TradeItemListBeanX>() {
            @Override
            public TradeItemListBeanX createFromParcel(Parcel source) {
              return new TradeItemListBeanX(source);
            }

            @Override
            public TradeItemListBeanX[] newArray(int size) {
              return new TradeItemListBeanX[size];
            }
          };
        }
      }
    }

    /**
     * Top-level trade flow entry kept in DataBean's tradeFlowList; its fields match
     * TradeItemListBeanX except that it has no productCode.
     */
    public static class TradeFlowListBean implements Parcelable {
      /**
       * 备注
       */
      private String remark;

      /**
       * 产品名称
       */
      private String productName;

      /**
       * 交易日期
       */
      private String tradeDate;

      /**
       * 交易类型名
       */
      private String typeText;

      /**
       * 交易类型
       */
      private int tradeType;

      /**
       * 交易金额
       */
      private double tradeAmount;

      /**
       * 账户余额
       */
      private double balance;

      /**
       * 交易状态
       */
      private String statusText;

      public String getRemark() {
        return remark;
      }

      public void setRemark(String remark) {
        this.remark = remark;
      }

      public String getProductName() {
        return productName;
      }

      public void setProductName(String productName) {
        this.productName = productName;
      }

      public String getTradeDate() {
        return tradeDate;
      }

      public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
      }

      public String getTypeText() {
        return typeText;
      }

      public void setTypeText(String typeText) {
        this.typeText = typeText;
      }

      public int getTradeType() {
        return tradeType;
      }

      public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
      }

      public double getTradeAmount() {
        return tradeAmount;
      }

      public void setTradeAmount(double tradeAmount) {
        this.tradeAmount = tradeAmount;
      }

      public double getBalance() {
        return balance;
      }

      public void setBalance(int value) {
        this.balance = value;
      }

      public String getStatusText() {
        return statusText;
      }

      public void setStatusText(String statusText) {
        this.statusText = statusText;
      }

      /**
       * Returns 0; all fields are strings and numbers.
       */
      @Override
      public int describeContents() {
        return 0;
      }

      /**
       * Writes four strings, the int tradeType, tradeAmount and balance as doubles, and then
       * statusText; the constructor reads in the same order.
       */
      @Override
      public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.remark);
        dest.writeString(this.productName);
        dest.writeString(this.tradeDate);
        dest.writeString(this.typeText);
        dest.writeInt(this.tradeType);
        dest.writeDouble(this.tradeAmount);
        // balance goes into the Parcel as a double, matching its field type and the readDouble in
        // the constructor.
        dest.writeDouble(this.balance);
        dest.writeString(this.statusText);
      }

      /**
       * No-arg constructor; strings start null and numbers start at 0.
       */
      public TradeFlowListBean() {
      }

      /**
       * Reads back in write order; tradeAmount and balance are both doubles, so only their order
       * keeps them apart.
       */
      public TradeFlowListBean(Parcel in) {
        this.remark = in.readString();
        this.productName = in.readString();
        this.tradeDate = in.readString();
        this.typeText = in.readString();
        this.tradeType = in.readInt();
        this.tradeAmount = in.readDouble();
        this.balance = in.readDouble();
        this.statusText = in.readString();
      }

      /**
       * Parcel finds this field when DataBean reads its tradeFlowList with readList.
       */
      public static final Parcelable.Creator<TradeFlowListBean> CREATOR = new Parcelable.Creator<TradeFlowListBean>() {
        @Override
        public TradeFlowListBean createFromParcel(Parcel source) {
          return new TradeFlowListBean(source);
        }

        @Override
        public TradeFlowListBean[] newArray(int size) {
          return new TradeFlowListBean[size];
        }
      };
    }
  }
}
