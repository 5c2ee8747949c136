package unnamed;

final class CharCell {
    char start;
    char end;
    byte[] data;

    /**
     * The marker is ignored, so both constructors leave every field at its default.
     */
    private CharCell(byte marker) {
    }

    CharCell() {
	this((byte) 0);
    }
}
