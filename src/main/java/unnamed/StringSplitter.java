package unnamed;

public final class StringSplitter {

    public static final String[] split(String text, char separator) {
        StringList parts = new StringList();
        int pos = 0;
        // nextPos is pos plus the offset of the next separator in the rest, so no match gives pos - 1
        // and ends the loop.
        for (int nextPos = text.indexOf(separator); nextPos - pos >= 0; nextPos = pos + text.substring(pos).indexOf(separator)) {
            parts.add(text.substring(pos, nextPos));
            pos = nextPos + 1;
        }
        // The text after the last separator is always added, so "a;" gives ["a", ""].
        parts.add(text.substring(pos));
        return parts.toArray();
    }
}
