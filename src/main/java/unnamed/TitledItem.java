/*
 * FundRecord subclass that carries an extra title field with a plain getter and setter.
 */
package unnamed;

/**
 * 标题
 */
public class TitledItem extends FundRecord {
    //标题
    public String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
