/*
 * Mutable holder for a named price and total. The code does not derive total from price or keep
 * the two in step. The no-argument constructor leaves all three fields null, and because the
 * fields are public they can be set without the setters.
 */
package unnamed;

import java.math.BigDecimal;

public class PriceItem {
    public String name;
    public BigDecimal price;
    public BigDecimal total;

    public BigDecimal getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public PriceItem(String name, BigDecimal price, BigDecimal total) {
        this.name = name;
        this.price = price;
        this.total = total;
    }

    public PriceItem() {
    }
}
