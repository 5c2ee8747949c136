/*
 * A parse error whose message can append a Position's offset.
 */
package unnamed;

public final class ParseException extends Exception
{
    public ParseException(final String message) {
        super(message);
    }
    
    public ParseException(final String message, final Position position) {
        // Builds the message plus a space, then "(position:N) " when a position is given; "bad" at
        // offset 7 gives "bad (position:7) ".
        super(new StringBuffer().append(String.valueOf(message == null ? "" : new StringBuffer().append(message).append(" ").toString())).append(String.valueOf(position == null ? "" : new StringBuffer().append("(position:").append(position.getOffset()).append(") ").toString())).append("").toString());
    }
    
    /**
     * Prints nothing.
     */
    public final void printStackTrace() {
    }
}
