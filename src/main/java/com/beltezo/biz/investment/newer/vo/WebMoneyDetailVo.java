/*
 * Carries the figures for one wealth-management detail screen as public fields: profit and loss,
 * cost, shares, market and net value, seven-slot chart series, product name, term text and a list
 * of InvestmentDetailWrapper rows. It is Parcelable. writeToParcel flattens most fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.beltezo.biz.investment.newer.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltezo.biz.investment.model.InvestmentDetailWrapper;

import java.util.ArrayList;

import unnamed.AffineMatrix;

public class WebMoneyDetailVo implements Parcelable {
	public double stableProfitLoss;//定期理财
	public double variableProfitLoss;//活期理财
	public boolean isFundMonetary;//是否为货币基金
	public double totalCost = 0.0;//投入本金
	public double totalShares = 0.0;
	public double marketValue = 0.0;
	public double totalProfit = 0.0;//总收益
	public double yesterdayProfit = 0.0;//昨日收益
	public double netValue;//净值
	public int netValueType;//净值显示类型
	/**
	 * Both chart arrays start with seven slots. After unparceling, each has whatever length was
	 * written, or is null if null was written.
	 */
	public double[] chartData = new double[7];//图表数据
	public long[] dateTime = new long[7];//图表日期
	/**
	 * Written with writeList, so each element must be a value Parcel.writeList supports, or
	 * writing throws at runtime.
	 */
	public ArrayList<InvestmentDetailWrapper> mInvestmentDetailWrappers = new ArrayList<>();//理财产品详情
	public int type;//理财类型
	public int mGroupType;//分组类型
	public String productName;//产品名称
	public String investTimeDurationText;//投资期限文本信息
	public boolean isP2pCurrentEarningsExist;//p2p投资中数据是否存在
	/**
	 * isP2pCurrentEarningsExist and p2pData are not written to the Parcel, so a rebuilt instance
	 * has them at false and null.
	 */
	public AffineMatrix p2pData;

	public WebMoneyDetailVo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(stableProfitLoss);
		dest.writeDouble(variableProfitLoss);
		// The boolean is written as one byte, 1 or 0.
		dest.writeByte(isFundMonetary ? (byte) 1 : (byte) 0);
		dest.writeDouble(totalCost);
		dest.writeDouble(totalShares);
		dest.writeDouble(marketValue);
		dest.writeDouble(totalProfit);
		dest.writeDouble(yesterdayProfit);
		// Arrays are written together with their length, so createLongArray and createDoubleArray
		// rebuild arrays of the written size.
		dest.writeLongArray(dateTime);
		dest.writeDoubleArray(chartData);
		dest.writeString(productName);
		dest.writeString(investTimeDurationText);
		dest.writeDouble(netValue);
		dest.writeInt(netValueType);
		dest.writeInt(type);
		dest.writeList(mInvestmentDetailWrappers);
		dest.writeInt(mGroupType);
	}

	/**
	 * Each read must mirror the matching write in writeToParcel position by position. Moving one
	 * call shifts every later value into the wrong field.
	 */
	public WebMoneyDetailVo(Parcel dest) {
		this.stableProfitLoss = dest.readDouble();
		this.variableProfitLoss = dest.readDouble();
		this.isFundMonetary = dest.readByte() != 0;
		this.totalCost = dest.readDouble();
		this.totalShares = dest.readDouble();
		this.marketValue = dest.readDouble();
		this.totalProfit = dest.readDouble();
		this.yesterdayProfit = dest.readDouble();
		this.dateTime = dest.createLongArray();
		this.chartData = dest.createDoubleArray();
		this.productName = dest.readString();
		this.investTimeDurationText = dest.readString();
		this.netValue = dest.readDouble();
		this.netValueType = dest.readInt();
		this.type = dest.readInt();
		// readList appends into the list it is given. InvestmentDetailWrapper's class loader is
		// used to resolve the element classes.
		mInvestmentDetailWrappers = new ArrayList<>();
		dest.readList(mInvestmentDetailWrappers, InvestmentDetailWrapper.class.getClassLoader());
		this.mGroupType = dest.readInt();
	}

	public static final Creator<WebMoneyDetailVo> CREATOR = new Creator<WebMoneyDetailVo>() {
		@Override
		public WebMoneyDetailVo createFromParcel(Parcel dest) {
			return new WebMoneyDetailVo(dest);
		}

		@Override
		public WebMoneyDetailVo[] newArray(int size) {
			return new WebMoneyDetailVo[size];
		}
	};
}
