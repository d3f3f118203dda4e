package unnamed;

public class BaseHeaderPage extends OrderSummary {
}
