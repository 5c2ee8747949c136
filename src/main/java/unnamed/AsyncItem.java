package unnamed;

/**
 * A row whose value is loaded in the background: getItem is the cached lookup, getValue the
 * blocking load, and setValue delivers the result.
 */
public interface AsyncItem {

    public Object getItem();

    /**
     * Declared to throw, so callers must handle a failed load.
     */
    public Object getValue() throws Exception;

    public void setValue(Object value, boolean failed);
}
