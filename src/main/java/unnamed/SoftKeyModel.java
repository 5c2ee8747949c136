package unnamed;

/**
 * The soft-key model shown by SoftKeyBar: a left command, a right command and a list of
 * commands that the left key opens when the kind is 18.
 */
public interface SoftKeyModel extends ValueSource {

    /** Left key label while the list can be opened. */
    public static final String OPTIONS_LABEL = StringTable.getString((short) -13);

    /** Centre key label while the list is open. */
    public static final String SELECT_LABEL = StringTable.getString((short) -21);

    /** Right key label while the list is open. */
    public static final String CLOSE_LABEL = StringTable.getString((short) -23);

    public void addCommand(SoftKeyCommand command);

    public void setRightCommand(SoftKeyCommand command);

    public boolean removeEntry(SoftKeyCommand command);

    public SoftKeyCommand getLeftCommand();

    public void setLeftCommand(SoftKeyCommand command);

    /**
     * Kind 18 is the one in which the left key opens the list of entries; other kinds leave the
     * list closed.
     */
    public int getKind();

    public void setKind(int kind);

    public SoftKeyCommand getEntry(int index);

    public int getEntryCount();

    public void clearNumbering();
}
