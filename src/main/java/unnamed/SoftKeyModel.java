package unnamed;

/**
 * The soft-key model shown by SoftKeyBar: a left (default) command, a right command and a list of
 * commands that the left key opens when the kind is 18.
 */
public interface SoftKeyModel extends ValueSource {

    /** Left key label while the list can be opened. */
    public static final String DEFAULT_FONT_FACE = StringTable.getString((short) -13);

    /** Centre key label while the list is open. */
    public static final String DEFAULT_FONT_STYLE = StringTable.getString((short) -21);

    /** Right key label while the list is open. */
    public static final String DEFAULT_FONT_SIZE = StringTable.getString((short) -23);

    public void addCommand(SoftKeyCommand command);

    public void removeCommand(SoftKeyCommand command);

    public boolean hasCommand(SoftKeyCommand command);

    public SoftKeyCommand getDefaultCommand();

    public void setDefaultCommand(SoftKeyCommand command);

    public int size();

    public void setHeight(int kind);

    public SoftKeyCommand getEntry(int index);

    public int getEntryCount();

    public void repaint();
}
