/*
 * Header data for an investment detail screen. It holds the investment type, whether a web-money
 * type applies and which one, a p2p type, and the detail object to show. It is filled either all
 * at once by the five-argument constructor or field by field through the setters.
 */
package com.beltezo.biz.investment.model;

import com.beltezo.biz.investment.model.body.BaseInvestmentDetailVo;
import com.beltezo.biz.investment.newer.vo.WebMoneyDetailVo;

/**
 * @description 流水详情Header信息实体类
 */
public class InvestmentDetailHeaderVo extends BaseInvestmentDetailVo {
    private int investmentType;
    private int webMoneyType;
    private boolean isWebMoney;
    private int p2pType;
    private WebMoneyDetailVo detailVo;

    public WebMoneyDetailVo getDetailVo() {
        return detailVo;
    }

    public int getInvestmentType() {
        return investmentType;
    }

    public int getP2pType() {
        return p2pType;
    }

    public int getWebMoneyType() {
        return webMoneyType;
    }

    public boolean isWebMoney() {
        return isWebMoney;
    }

    public void setDetailVo(WebMoneyDetailVo detailVo) {
        this.detailVo = detailVo;
    }

    public void setInvestmentType(int investmentType) {
        this.investmentType = investmentType;
    }

    public void setP2pType(int p2pType) {
        this.p2pType = p2pType;
    }

    /**
     * Writes the isWebMoney field that isWebMoney returns.
     */
    public void setWebMoney(boolean webMoney) {
        isWebMoney = webMoney;
    }

    public void setWebMoneyType(int webMoneyType) {
        this.webMoneyType = webMoneyType;
    }

    public InvestmentDetailHeaderVo(int investmentType, int webMoneyType, boolean isWebMoney, int p2pType, WebMoneyDetailVo detailVo) {
        this.investmentType = investmentType;
        this.webMoneyType = webMoneyType;
        this.isWebMoney = isWebMoney;
        this.p2pType = p2pType;
        this.detailVo = detailVo;
    }

    /**
     * Leaves the integer fields at zero, the flag false and detailVo null until they are set.
     */
    public InvestmentDetailHeaderVo() {
    }
}
