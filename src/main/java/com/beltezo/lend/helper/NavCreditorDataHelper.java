/*
 * Collects a creditor's transactions of one loan type into a NavCreditEditDataProvider, leaving
 * out one transaction by id.
 */
package com.beltezo.lend.helper;

import com.beltezo.book.db.model.CreditorTransListItemVo;
import com.beltezo.book.db.model.TransFilterParams;
import com.beltezo.book.db.service.common.ServiceFactory;
import com.beltezo.lend.biz.data.NavCreditEditDataProvider;
import com.ixterio.android.extensions.collection.CollectionUtils;

import java.util.List;

public class NavCreditorDataHelper {
    public static NavCreditEditDataProvider buildEditDataProvider(long creditorId, int loanType, TransFilterParams filterParam, long excludeTransId){
        NavCreditEditDataProvider result = new NavCreditEditDataProvider();
        // A creditorId of -1 skips the query and returns an empty provider; filterParam is handed
        // straight to the service.
        if(creditorId != -1){
            List<CreditorTransListItemVo> creditorTransList = ServiceFactory.getInstance().getCreditorService().listCreditorTransItems(creditorId,filterParam);
            if(CollectionUtils.isNotEmpty(creditorTransList)){
                for(CreditorTransListItemVo temp : creditorTransList){
                    if(temp.getLoanType() == loanType){
                        // An item is kept, in service order, when its loan type matches and its id
                        // differs from excludeTransId, so passing 0 leaves out only a transaction
                        // whose id is 0.
                        if(temp.getTransId() != excludeTransId){// 过滤掉排除的交易
                            result.addItem(temp);
                        }
                    }
                }
            }
        }

        return result;
    }
}
