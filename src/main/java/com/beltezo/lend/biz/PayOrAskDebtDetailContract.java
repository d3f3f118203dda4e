/*
 * Pairs an empty presenter type with a view that receives debt detail data, a flag and lists of
 * Long ids.
 */
package com.beltezo.lend.biz;

import com.beltezo.base.mvp.BaseView;
import unnamed.LendDetailBuilder;

import java.util.List;

public class PayOrAskDebtDetailContract {

    public interface Presenter {
    }

    public interface View extends BaseView<Presenter> {
        void showDebtDetail(LendDetailBuilder debtDetailDataProvider, boolean z, List<Long> list);

        void showTransIds(List<Long> list);
    }
}
