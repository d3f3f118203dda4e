/*
 * Holds a labeled point with latitude and longitude plus visible and selected flags, exposed
 * through plain getters and setters; it reports the fixed type code 7 through QueryItem's getType.
 */
package unnamed;

public class PositionedItem extends QueryItem {
    public String label;
    public String description;
    /**
     * Coordinates are stored as given; no setter checks their range.
     */
    public double latitude;
    public double longitude;
    public boolean visible;
    public boolean selected;

    public double getLatitude() {
        return latitude;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    /**
     * Returns a constant, so every PositionedItem reports 7 whatever its field values.
     */
    @Override
    public int getType() {
        return 7;
    }
    public void setLabel(final String label) {
        this.label = label;
    }

    public void setDescription(final String description) {
        this.description = description;
    }


    public void setLongitude(final double longitude) {
        this.longitude = longitude;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }
}
