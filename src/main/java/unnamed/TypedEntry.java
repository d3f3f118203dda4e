/*
 * Data holder extending QueryItem with the fixed type code 2. Its public fields have plain getters
 * and setters that apply no validation or defaults.
 */
package unnamed;

public class TypedEntry extends QueryItem {

    public String name;

    public String label;

    public int size;

    public double ratio;

    public boolean selected;
    public boolean visible;

    @Override
    public int getType() {
        return 2;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public int getSize() {
        return size;
    }

    public double getRatio() {
        return ratio;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
