package unnamed;

/** Offset in the parsed text, named in a ParseException's message. */
public interface Position {
	int getOffset();
}
