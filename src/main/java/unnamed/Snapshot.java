/*
 * Holds a grid, three byte arrays and a cursor position; copyOf makes a copy that shares all
 * arrays.
 */
package unnamed;

final class Snapshot {
    int[][] grid;
    byte[] dataA;
    byte[] dataB;
    byte[] dataC;
    char cursorX;
    char cursorY;
    int[][] gridBuffer;

    private Snapshot(byte dummy) {
    }

    // Shares the source arrays; only the row buffer is freshly allocated.
    static Snapshot copyOf(Snapshot src) {
        Snapshot copy = new Snapshot((byte) 0);
        // One null slot per grid row, so the buffer length matches the shared grid.
        copy.gridBuffer = new int[src.grid.length][];
        copy.grid = src.grid;
        copy.dataA = src.dataA;
        copy.dataB = src.dataB;
        copy.dataC = src.dataC;
        copy.cursorX = src.cursorX;
        copy.cursorY = src.cursorY;
        return copy;
    }

    Snapshot() {
    }
}
