package unnamed;

/**
 * A group row of the investment holding list: a product type (ProductTypeItem) or a header row.
 */
public abstract class ProductBase {
}
