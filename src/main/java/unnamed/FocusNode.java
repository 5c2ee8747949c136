/*
 * Node of a tree of focusable widgets, with sibling, first-child and parent links; it starts
 * unlinked and active.
 */
package unnamed;

final class FocusNode {
    public FocusableWidget element;
    public FocusNode next;
    public FocusNode prev;
    public FocusNode child;
    public FocusNode parent;
    public boolean active;

    public FocusNode(FocusableWidget el) {
        this.element = el;
        this.next = null;
        this.prev = null;
        this.child = null;
        this.parent = null;
        this.active = true;
    }
}
