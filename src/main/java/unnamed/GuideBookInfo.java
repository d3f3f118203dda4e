package unnamed;

import java.util.List;

/**
 * A recommended book of the new-user guide (RecommendRequester builds one per guide story of the recommendation; the
 * guide screen lists them): the template and the user who recommends it.
 */
public class GuideBookInfo {
    public boolean selected;
    public long templateId;
    public String templateName;
    public String referrerIcon;
    public String referrerName;
    public List<String> referrerTags;
    public String referrerBooks;
    public String suggestion;
}
