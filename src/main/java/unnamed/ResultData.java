package unnamed;

/**
 * The result a callback receives; no member of it is read.
 */
public class ResultData {
}
