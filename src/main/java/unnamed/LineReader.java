/*
 * Buffers chars from another Reader and supports mark/reset, single-char and bulk reads, skip, and
 * line reading that accepts "\n", "\r" or "\r\n" endings. Unread chars sit in buffer between pos
 * and limit, and fill or the bulk read refill it from source. A mark is kept only while the buffer
 * still has room. A '\r' that ends a line at the end of the buffer leaves pos one past limit.
 * Every read path checks for that state so the matching '\n' is dropped when the next chunk
 * arrives. Public methods other than readLine lock on the Reader's lock.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

public final class LineReader extends Reader {

    /**
     * Set to null by close; ensureOpen throws once it is null.
     */
    private Reader source;
    /**
     * 8192 chars, or larger after mark needs room for a bigger read-ahead.
     */
    private char[] buffer;
    /**
     * Index of the next char. When it equals limit + 1, a '\n' after a '\r' is still pending.
     */
    private int pos;
    private int limit;
    /**
     * -1 means no mark; reset moves pos back to this index.
     */
    private int markPos = -1;
    /**
     * Reused by readLine when a line spans more than one refill.
     */
    private StringBuffer lineBuffer = null;

    /**
     * The byte argument is not used.
     */
    public LineReader(Reader reader, byte flag) {
        this(reader);
    }

    private LineReader(Reader reader) {
        // Reader(Object) makes the wrapped reader the lock object for the synchronized blocks.
        super(reader);
        source = reader;
        buffer = new char[8192];
    }

    public final void close() throws IOException {
        synchronized (lock) {
            if (source != null) {
                source.close();
            }
            source = null;
            buffer = null;
        }
    }

    public final boolean markSupported() {
        return true;
    }

    /**
     * Moves the unread chars to the start of the buffer, growing it if needed, so readAheadLimit
     * chars fit after the mark.
     */
    public final void mark(int readAheadLimit) throws IOException {
        if (readAheadLimit < 0) {
            throw new IllegalArgumentException("Read-ahead limit is negative");
        }
        synchronized (lock) {
            ensureOpen();
            // Example: pos 8000, limit 8100, limit argument 500. 500 is not above 8100, so the
            // buffer is kept. The 100 unread chars move to index 0, pos becomes 0 and the mark is
            // set at 0.
            if (pos + readAheadLimit > limit) {
                char oldBuffer[] = buffer;
                int extra = 0;
                // The pending-'\n' state needs one extra slot.
                if (pos > limit) {
                    extra = 1;
                }
                if (readAheadLimit + extra > limit) {
                    buffer = new char[readAheadLimit + extra];
                }
                // When a '\n' is pending, limit becomes -1 and nothing is copied.
                limit -= pos;
                if (limit >= 0) {
                    System.arraycopy(oldBuffer, pos, buffer, 0, limit);
                    pos = 0;
                }
            }
            // The pending state is rebuilt at the buffer start as pos 1 and limit 0, so pos >
            // limit still flags the skip.
            if (limit < 0) {
                markPos = (pos = 1) - 1;
                limit = 0;
            }
            else {
                markPos = pos;
            }
        }
    }

    /**
     * pos returns to the mark only while the buffer holds chars. The mark stays set, so reset can
     * be repeated.
     */
    public final void reset() throws IOException {
        synchronized (lock) {
            ensureOpen();
            if (markPos < 0) {
                throw new IOException("mark never set or invalidated");
            }
            if (limit > 0) {
                pos = markPos;
            }
        }
    }

    public final boolean ready() throws IOException {
        synchronized (lock) {
            ensureOpen();
            return pos < limit || source.ready();
        }
    }

    /**
     * Serves chars from the buffer. When the buffer is empty it refills once. It reads straight
     * into target instead when no mark is kept, the request is at least a buffer long and no '\n'
     * is pending.
     */
    public final int read(char[] target, int offset, int length) throws IOException {
        if (offset < 0 || offset + length > target.length || length < 0) {
            throw new IndexOutOfBoundsException();
        }
        synchronized (lock) {
            ensureOpen();
            int skipLf = 0;
            int available = limit - pos;
            if (length > available) {
                if (available > 0) {
                    length = available;
                }
                else {
                    // A buffer filled to its end leaves no room to extend the mark, so the mark is
                    // dropped.
                    if (limit == buffer.length) {
                        markPos = -1;
                    }
                    // Puts pos back to limit and records that a leading '\n' must be dropped.
                    if (pos > limit) {
                        skipLf = 1;
                        --pos;
                    }
                    if (markPos < 0) {
                        if (length >= buffer.length && skipLf == 0) {
                            return source.read(target, offset, length);
                        }
                        // With no mark to keep, the buffer restarts at index 0.
                        pos = (limit = 0);
                    }
                    int count = source.read(buffer, limit, buffer.length - limit);
                    // The pending '\n' is dropped only if it is the first char that arrives.
                    if (skipLf != 0 && count > 0 && buffer[limit] == '\n') {
                        --count;
                        ++pos;
                        ++limit;
                    }
                    // A count of 0 or less, such as -1 at end of stream, is returned as is.
                    // Otherwise the copy shrinks to what arrived.
                    if (count < length) {
                        if (count <= 0) {
                            return count;
                        }
                        length = count;
                    }
                    limit += count;
                }
            }
            // May copy fewer chars than asked, since it never reads past one refill.
            System.arraycopy(buffer, pos, target, offset, length);
            pos += length;
            return length;
        }
    }

    /**
     * Reads more chars after limit, or from 0 when no mark is kept; returns the source count, less
     * one when a pending '\n' is skipped. A chunk that held only that '\n' is followed by the next.
     */
    private int fill() throws IOException {
        this.ensureOpen();
        int skipLf = 0;
        if (pos > limit) {
            skipLf = 1;
            --pos;
        }
        // A full buffer can't keep the mark, so the mark is dropped and the buffer restarts at 0.
        if (markPos >= 0 && limit == buffer.length) {
            markPos = -1;
        }
        if (markPos < 0) {
            pos = (limit = 0);
        }
        int count;
        if ((count = source.read(buffer, limit, buffer.length - limit)) > 0) {
            limit += count;
        }
        if (skipLf != 0 && buffer[pos] == '\n') {
            --count;
            // A mark sitting on the skipped '\n' moves on to the char after it.
            if (markPos == pos) {
                ++markPos;
            }
            ++pos;
            // A chunk that was only the skipped '\n' gives nothing to read, so the next one is read.
            if (count == 0) {
                return fill();
            }
        }
        return count;
    }

    public final int read() throws IOException {
        synchronized (lock) {
            this.ensureOpen();
            // Returns -1 when the buffer is empty and fill brings nothing.
            return pos >= limit && this.fill() <= 0 ? -1 : buffer[pos++];
        }
    }

    /**
     * Returns the index of the first '\r' or '\n' from pos before end, or end if there is none.
     */
    private int findEol(int end) {
        int index;
        char ch;
        for (index = pos; index < end && (ch = buffer[index]) != '\n' && ch != '\r'; ++index) {
        }
        return index;
    }

    /**
     * Fast path for a line fully in the buffer; otherwise it gathers pieces into lineBuffer across
     * fills. Example: buffer "ab\r\ncd" returns "ab" and leaves pos at 'c'.
     */
    public final String readLine() throws IOException {
        this.ensureOpen();
        // A '\n' is pending; read calls fill, which drops it.
        if (pos > limit) {
            int first;
            if ((first = this.read()) < 0) {
                return null;
            }
            // read has already skipped the '\n' of the "\r\n", so the char it returned is put back.
            --pos;
        }
        int eol;
        if ((eol = this.findEol(limit)) < limit) {
            String s;
            s = String.valueOf(buffer, pos, eol - pos);
            pos = eol + 1;
            // A '\r' at the last buffered char sets pos to limit + 1, the pending state.
            if (buffer[eol] == '\r' && (pos == limit || buffer[pos] == '\n')) {
                ++pos;
            }
            return s;
        }
        if (lineBuffer == null) {
            lineBuffer = new StringBuffer(200);
        }
        else {
            lineBuffer.setLength(0);
        }
        lineBuffer.append(buffer, pos, eol - pos);
        pos = eol;
        boolean eof = false;
        do {
            int ch;
            if (pos >= limit) {
                // At end of stream the loop ends. null is returned only if nothing was gathered;
                // otherwise the last line without an ending is returned.
                if (this.fill() < 0) {
                    eof = true;
                    continue;
                }
                continue;
            }
            // Not a line end, so the run up to the next '\r' or '\n' is appended at once.
            if ((ch = buffer[pos++]) != '\n' && ch != '\r') {
                eol = this.findEol(limit);
                lineBuffer.append(buffer, pos - 1, eol - (pos - 1));
                pos = eol;
                continue;
            }
            if (ch == '\r' && (pos == limit || buffer[pos] == '\n')) {
                ++pos;
            }
            break;
        } while (!eof);
        return lineBuffer.length() == 0 && eof ? null : lineBuffer.toString();
    }

    /**
     * Skips buffered chars first. Remainders longer than the buffer go to source.skip and drop the
     * mark. Shorter ones go through fill so the mark can survive. The return value is the number
     * of chars skipped, which is less at end of stream.
     */
    public final long skip(long count) throws IOException {
        synchronized (lock) {
            this.ensureOpen();
            if (count < 0L) {
                throw new IllegalArgumentException("skip value is negative");
            }
            if (count == 0L) {
                return 0L;
            }
            if (pos > limit) {
                if (this.read() < 0) {
                    return 0L;
                }
                --pos;
            }
            int available = limit - pos;
            if (count < available) {
                pos = (int) (pos + count);
                return count;
            }
            pos = limit;
            long remaining;
            // Example: 100 buffered chars and a count of 10000 leave 9900. That exceeds 8192, so
            // the source skips them.
            if ((remaining = count - (long) available) > buffer.length) {
                markPos = -1;
                remaining -= this.source.skip(remaining);
            }
            else {
                int chunk;
                while (remaining > 0L && (chunk = this.fill()) > 0) {
                    if (chunk > remaining) {
                        chunk = (int) remaining;
                    }
                    pos += chunk;
                    remaining -= chunk;
                }
            }
            return count - remaining;
        }
    }

    private void ensureOpen() throws IOException {
        if (source == null) {
            throw new IOException("Stream closed");
        }
    }
}
