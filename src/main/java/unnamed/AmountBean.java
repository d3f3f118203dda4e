/*
 * Holds an int id, a name and two BigDecimal values, amount and total; all fields are public, and
 * only amount and total have setters.
 */
package unnamed;

import java.math.BigDecimal;

public class AmountBean {
    public int id;
    public String name;
    public BigDecimal amount;
    public BigDecimal total;

    /**
     * Leaves id at 0 and the other fields null.
     */
    public AmountBean() {
    }

    public AmountBean(int id, String name, BigDecimal amount, BigDecimal total) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.total = total;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public int getId() {
        return id;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }
}
