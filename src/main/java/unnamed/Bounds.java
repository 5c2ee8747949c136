package unnamed;

public
class Bounds {

    protected int x;
    protected int y;
    protected int width;
    protected int height;

    public Bounds() {
    }

    public Bounds(int x, int y, int width, int height) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * This compares the other bounds' getters against this object's size getters, so subclasses
     * that compute their size, such as LayoutGroup with a lazy relayout, are compared by their
     * real size. Null is never compatible; the same object always is.
     */
    public final boolean isCompatibleWith(Bounds other) {
        if (other == null) {
            return false;
        }
        if (this == other) {
            return true;
        }
        if (getHeight2() != other.getHeight2() ||
            getWidth2() != other.getWidth2() ||
            x != other.getX() ||
            y != other.getY() ) return false;
        return true;
    }

    /**
     * The fields are printed directly, not through the getters, so a subclass with lazy sizes may
     * show stale values.
     */
    public String toString() {
        return super.toString() + "\tX=" + x + " Y=" + y + " Width=" + width + " Height=" + height;
    }

    public int getWidth2() {
        return width;
    }

    public int getHeight2() {
        return height;
    }

    public void setX(int newX) {
        x = newX;
    }

    public void setY(int newY) {
        y = newY;
    }
}
