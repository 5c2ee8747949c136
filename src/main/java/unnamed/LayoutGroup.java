package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Groups child panels and keeps them in step with the group's own position. Width and height are
 * recomputed lazily on the next size query or paint.
 */
public final
class LayoutGroup extends Panel {

    private ObjectList children;
    private boolean dirty;
    private int lastX;
    private int lastY;

    public LayoutGroup() {
        children = new ObjectList(5);
    }

    /**
     * A child's coordinates are taken as relative to the group and turned into absolute ones here,
     * from the position of the last layout, so relayout moves the child with the others.
     * Marking the group dirty makes the next size query or paint recompute its bounds.
     */
    public final void addChild(Panel drawable) {
        children.add(drawable);
        drawable.setX(drawable.getX() + lastX);
        drawable.setY(drawable.getY() + lastY);
        dirty = true;
    }

    public final int getWidth2() {
        if (dirty) relayout();
        return width;
    }

    public final int getHeight2() {
        if (dirty) relayout();
        return height;
    }

    /**
     * The X of the last layout is kept, through any further moves before the next one, so that
     * relayout can move every child by the difference between the new and old positions.
     */
    public final void setX(int x) {
        if (!dirty) lastX = super.getX();
        super.setX(x);
        dirty = true;
    }

    public final void setY(int y) {
        if (!dirty) lastY = super.getY();
        super.setY(y);
        dirty = true;
    }

    // Moves the children by the offset since the last layout and recomputes the bounding size.
    private void relayout() {
        Object[] arr = children.getArray();
        int maxX = getX(), maxY = getY();
        for(int i = 0; i < children.getItemCount(); i++) {
           final Bounds child = (Panel) arr[i];
           // For example, if the group moves from x=10 to x=30, a child at 15 moves to 35.
           child.setX(child.getX() - lastX + getX());
           child.setY(child.getY() - lastY + getY());
           int mark;
           if((mark = child.getY() + child.getHeight2()) > maxY) {
                maxY = mark;
           }
           if((mark = child.getX() + child.getWidth2()) > maxX) {
               maxX = mark;
           }
        }
        lastX = getX();
        lastY = getY();
        // Size runs from the group origin to the furthest child edge. With no children, maxX and
        // maxY stay at the origin, so the size is 0.
        height = maxY - getY();
        width = maxX - getX();
        dirty = false;
    }

    public final void paint(Graphics graphics) {
        if (dirty) relayout();
        Object[] arr = children.getArray();
        for(int i = 0; i < children.getItemCount(); i++) {
           ((Panel) arr[i]).paint(graphics);
        }
   }
}
