package unnamed;

/**
 * Answer of the wallet's waiting-order check: the unpaid order, if any, with its pay page and the seconds left.
 */
public class WaitingOrderResult {

    private Order order;

    public Order getOrder() {
        return order;
    }

    public static class Order {
        private int countdown;
        private String payUrl;

        public int getCountdown() {
            return countdown;
        }

        public String getPayUrl() {
            return payUrl;
        }
    }
}
