/*
 * Mutable pair of double coordinates, public and also exposed through getters and setters; getType
 * always returns 6.
 */
package unnamed;

public class DoublePoint extends QueryItem {

    public double x;
    public double y;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    @Override
    public int getType() {
        return 6;
    }


}
