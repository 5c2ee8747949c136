/*
 * A toggle button whose eight state values are filled from three edge values.
 */
package unnamed;

public class Focusable extends ToggleButton {

    public Focusable() {
        super(null);
    }

    public final void setEdges(short first, short second, short third) {
        // The eight slots take the pattern first, second, third, second, third, second, first,
        // first.
        this.setStatesNoBorder(first, second, third, second, third, second, first, first);
    }
}
