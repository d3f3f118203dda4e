/*
 * An account investment entry with an added enabled flag; its constructor passes 8 to the base
 * class.
 */
package unnamed;

import com.beltezo.biz.basicdatamanagement.biz.account.entity.AccountInvestBase;

/**
 * 可选择的账户item
 * 
 */
public class SelectableAccountItem extends AccountInvestBase {
    public boolean enabled;
    
    public SelectableAccountItem() {
        super(8);
    }
    
    /**
     * 设置账户选中状态
     */
    public void setEnabled(boolean t) {
        enabled = t;
    }
}
