/*
 * Edit buffer with a cursor and a 255-character limit. It filters characters, moves the cursor and
 * schedules a delayed commit. Each text change cancels any pending FlushTask and schedules a new
 * one 1500 ms later, so only a pause in typing lets it run. onEditEnd clears pendingUpdate.
 * Subclasses decide which keys count as word or break keys.
 */
package unnamed;

import java.util.TimerTask;

public abstract class TextEditor {

    private int maxLength = 255;
    /**
     * Insertion index into buffer, kept between 0 and buffer.length() by the edit and move
     * methods.
     */
    int cursor = 0;
    int state = 1;
    private StringBuffer buffer = new StringBuffer();
    protected boolean accepted;
    protected boolean backspace;
    private String constraintText = null;
    protected String blockedChars = null;
    protected String allowedChars = null;
    protected volatile boolean pendingUpdate;
    private TimerTask commitTask;
    /**
     * Decides whether a character that is neither special nor text type advances the cursor.
     */
    private boolean wordMode = true;

    /**
     * Lays out the bubble only when it is ready. A fast run of changes leaves one task pending,
     * because each call cancels the previous task before scheduling a new one.
     */
    final synchronized void onTextChanged(char[] chars, int count) {
        if(MessageBubble.isReady()) {
            MessageBubble.getInstance().layout(chars, count);
        }

        if(commitTask != null) {
            commitTask.cancel();
        }

        commitTask = new FlushTask(this);
        ThreadPool.scheduleOnce(commitTask, 1500L);
        pendingUpdate = true;
    }

    final synchronized void onEditEnd() {
        if(MessageBubble.isReady()) {
            MessageBubble.getInstance().unregister();
        }

        // Moves state from 1 to 0 only when accepted is set; any other state is left unchanged.
        if(this.state == 1 && this.accepted) {
            this.state = 0;
        }

        pendingUpdate = false;
    }

    public final void setText(String text) {
        // A null text throws NullPointerException here, and the cursor is then left unchanged.
        this.buffer = new StringBuffer(text);
        this.cursor = text.length();
    }

    public final String getText() {
        return new String(this.buffer);
    }

    protected boolean insertChar(char c) {
        // A character of value 0, or an insert when the buffer already holds maxLength characters,
        // is rejected with false and nothing changes.
        if(this.buffer.length() < this.maxLength && c != 0) {
            this.buffer.insert(this.cursor, c);
            if(FontCharTable.isSpecialType(FontCharTable.getCharIndex(c))) {
                ++this.cursor;
                this.wordMode = true;
            } else if(FontCharTable.isTextType(FontCharTable.getCharIndex(c))) {
                this.wordMode = false;
            } else if(this.wordMode) {
                ++this.cursor;
            }

            return true;
        } else {
            return false;
        }
    }

    protected final void deleteChar() {
        // Deletes the character just before the cursor; at position 0 nothing happens.
        if(this.cursor > 0) {
            this.buffer.deleteCharAt(this.cursor - 1);
            --this.cursor;
        }

    }

    protected final boolean moveLeft() {
        if(this.cursor > 0) {
            --this.cursor;
            return true;
        } else {
            return false;
        }
    }

    protected final boolean moveRight() {
        if(this.cursor < this.buffer.length()) {
            ++this.cursor;
            return true;
        } else {
            return false;
        }
    }

    protected final boolean moveToEnd() {
        if(this.cursor < this.buffer.length()) {
            this.cursor = this.buffer.length();
            return true;
        } else {
            return false;
        }
    }

    public final int keyPressed(int key) {
        return 0;
    }

    public final int handleKey(int key) {
        // 3 marks a word key and 0 any other key, and keyReleased uses the same codes for break
        // keys.
        return this.isWordKey(key)?3:0;
    }

    public final int keyReleased(int key) {
        return this.isBreakKey(key)?3:0;
    }

    protected abstract boolean isWordKey(int key);

    protected abstract boolean isBreakKey(int key);

    final void setContent(String chars) {
        this.allowedChars = chars;
    }

    final void setSeparator(String chars) {
        this.constraintText = chars;
        // The same string becomes blockedChars, which filterChars excludes.
        this.blockedChars = this.constraintText;
    }

    protected final char[] filterChars(char[] input) {
        char[] kept = new char[input.length];
        int count = 0;

        for(int i = 0; i < input.length; ++i) {
            // A character is kept if it is not in blockedChars and, when allowedChars is set, is
            // in it. For example, blocked " " and allowed null turn "a b" into "ab".
            if((this.blockedChars == null || this.blockedChars.indexOf(input[i]) < 0) && (this.allowedChars == null || this.allowedChars.indexOf(input[i]) >= 0)) {
                kept[count] = input[i];
                ++count;
            }
        }

        char[] result = new char[count];
        // Trims the scratch array to the kept count, so an all-filtered input gives an empty
        // array.
        System.arraycopy(kept, 0, result, 0, result.length);
        return result;
    }

    protected final boolean hasChanged() {
        return this.accepted;
    }

    protected final boolean hasCommitted() {
        return this.backspace;
    }

    static TimerTask clearCommitTask(TextEditor editor) {
        // Clears the reference and returns the null just assigned.
        return editor.commitTask = null;
    }
}
