package unnamed;

/**
 * The fund category an account item carries as its meta; no member of it is read.
 */
public class FundCategory {
}
