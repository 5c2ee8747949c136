package unnamed;

/**
 * The soft-key model shown by MenuScreen: a left (default) command, a right command and a list of
 * commands that the left key opens when the kind is 18.
 */
public interface CommandScreen extends ValueSource {

    /** Left key label while the list can be opened. */
    public static final String DEFAULT_FONT_FACE = Strings2.getString((short) -13);

    /** Centre key label while the list is open. */
    public static final String DEFAULT_FONT_STYLE = Strings2.getString((short) -21);

    /** Right key label while the list is open. */
    public static final String DEFAULT_FONT_SIZE = Strings2.getString((short) -23);

    public void addCommand(ActionTarget command);

    public void removeCommand(ActionTarget command);

    public boolean hasCommand(ActionTarget command);

    public ActionTarget getDefaultCommand();

    public void setDefaultCommand(ActionTarget command);

    public int size();

    public void setHeight(int kind);

    public ActionTarget getEntry(int index);

    public int getEntryCount();

    public void repaint();
}
