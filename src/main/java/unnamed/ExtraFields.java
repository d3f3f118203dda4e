/*
 * Plain mutable holder of five string fields: ID number, bank name, code, phone and card number.
 */
package unnamed;

public class ExtraFields {
    public String idNo;
    public String bankName;
    public String code;
    /**
     * phone and cardNo have setters but no getters, so readers use the public fields directly.
     */
    public String phone;
    public String cardNo;

    public String getIdNo() {
        return idNo;
    }

    public String getBankName() {
        return bankName;
    }

    public String getCode() {
        return code;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
