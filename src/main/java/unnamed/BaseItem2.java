package unnamed;

/**
 * Base type of the items the precision-ad dispatcher passes around (results, banners, points...):
 * what a SourceLoader produces and what PrecisionAdProvider.notifyAction takes.
 */
public abstract class BaseItem2 {
}
