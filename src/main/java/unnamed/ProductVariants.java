/*
 * Pairs a list of VariantItem with a VariantSummary that carries a float total and its own list of
 * details. Both classes store whatever their constructors receive and expose it through getters as
 * well as public fields.
 */
package unnamed;

import java.util.List;

public class ProductVariants {

    public List<VariantItem> items;
    public VariantSummary summary;

    public ProductVariants(List<VariantItem> items, VariantSummary summary) {
        this.items = items;
        this.summary = summary;
    }

    public List<VariantItem> getItems() {
        return items;
    }

    public VariantSummary getSummary() {
        return summary;
    }

    /**
     * Static nested class, so it can be built without a ProductVariants instance.
     */
    public static class VariantSummary {

        public float total;
        public List<VariantItem> details;

        public VariantSummary(float total, List<VariantItem> details) {
            this.total = total;
            this.details = details;
        }

        public float getTotal() {
            return total;
        }

        public List<VariantItem> getDetails() {
            return details;
        }
    }
}
