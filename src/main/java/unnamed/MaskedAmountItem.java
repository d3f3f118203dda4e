/*
 * Uses mode 8, and getContent returns "****" whenever isAvailable() is true and the inherited
 * content otherwise.
 */
package unnamed;

/**
 *
 * 金额设置为不可见时，输出的金额为[****]
 *
 */

public class MaskedAmountItem extends AssetTagItem {

     public MaskedAmountItem() {
         this.mode = 8;
     }

    @Override
    public String getContent() {
        if(isAvailable()){
            return "****";
        }

        return super.getContent();
    }



}
