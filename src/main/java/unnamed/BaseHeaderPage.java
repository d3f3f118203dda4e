package unnamed;

/**
 * The record of a fund account (t_account_fund): the same columns as a stock account's record.
 */
public class BaseHeaderPage extends AccountEntity {
}
