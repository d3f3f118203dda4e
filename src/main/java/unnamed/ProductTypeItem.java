/*
 * Product category with a count, where setting the type also resolves its display name from string
 * resources.
 */
package unnamed;

import com.beltezo.trans.R;

/**
 * 产品类型
 * 包含：类型名称、数量
 */
public class ProductTypeItem extends ProductBase {

    // 类型
    public int type = 1;

    // 类型名称
    public String typeName;

    // 数量
    public int amount;

    public ProductTypeItem(int type, int amount) {
        // Going through setType fills typeName at construction; this needs BaseApplication.context
        // to be set.
        setType(type);
        this.amount = amount;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getAmount() {
        return amount;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setType(int type){
        this.type = type;
        // Types 1 to 4 each map to one localized name; any other value keeps the previous
        // typeName, which is null on a new object.
        if(this.type == 1) {
            setTypeName(BaseApplication.context.getString(R.string.type_internet_financial_current_text_v12));
        } else if(this.type == 2) {
            setTypeName(BaseApplication.context.getString(R.string.type_internet_financial_fixed_text_v12));
        } else if(this.type == 3) {
            setTypeName(BaseApplication.context.getString(R.string.type_fund_text));
        } else if(this.type == 4) {
            setTypeName(BaseApplication.context.getString(R.string.type_stock_text));
        }
    }

    public int getType(){
        return this.type;
    }

}
