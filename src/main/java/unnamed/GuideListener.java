package unnamed;

/**
 * Told of each guide page RecommendRequester has ready (its picture cached).
 */
public interface GuideListener {
    void onGuide(GuideInfo info);
}
