package unnamed;

/**
 * One forum post of the message centre's focus lists: title, link, author, board name (fname), view
 * count, optional image and thread id.
 */
public class FocusArticle {
    private String title;
    private String url;
    private String author;
    private String fname;
    private int views;
    private String img;
    private String tid;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    /** The board the post stands in (fname). */
    public String getCategory() {
        return fname;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getViewCount() {
        return views;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
