package unnamed;

/**
 * Full keyboard input: each key code of a character is inserted as it is, -8 deletes; other
 * negative codes are left to the field.
 */
final class KeyboardInputHandler extends TextEditor {

    protected final boolean isWordKey(int key) {
        backspace = key == -8;
        accepted = false;
        if (backspace) {
            deleteChar();
            return true;
        }
        // Codes below 32 other than newline are never inserted, and filterChars may still drop the
        // character.
        if (key >= 32 || key == '\n') {
            char[] kept = filterChars(new char[] { (char) key });
            accepted = kept.length > 0 && insertChar(kept[0]);
        }
        return accepted;
    }

    /**
     * No key ends a word here.
     */
    protected final boolean isBreakKey(int key) {
        return false;
    }
}
