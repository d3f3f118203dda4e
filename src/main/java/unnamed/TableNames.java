/*
 * Lists four table names in a fixed-order public static array.
 */
package unnamed;

public class TableNames {
    public final static String[] tableNames = { "t_account", "t_category", "t_tag", "t_tradingEntity" };
}
