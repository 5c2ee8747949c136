/*
 * Exposes the four-int Bounds constructor as a public type with no added behavior.
 */
package unnamed;

public final class SizedPanel
extends Bounds {
    public SizedPanel(int n, int n2, int n3, int n4) {
        super(n, n2, n3, n4);
    }
}
