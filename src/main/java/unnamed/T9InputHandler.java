/*
 * Turns key codes into edits of the inherited text buffer. isWordKey handles cursor and delete
 * codes and inserts plain characters. While pendingUpdate is set, a repeat of lastKey cycles
 * instead of inserting. isBreakKey builds a key's candidate list from Glyphs, filters it and
 * records the key, then cycleCandidate steps through the list. In isWordKey, every key that does
 * not cycle first calls reset, which clears the index and candidates and calls onEditEnd.
 */
package unnamed;

// Multi-tap input: repeated presses of the same key cycle through its characters
final class T9InputHandler extends TextEditor {
  private volatile int lastKey;
  private int index;
  private char[] candidates;

  public T9InputHandler() {
    reset();
  }

  private void reset() {
    pendingUpdate = false;
    index = -1;
    lastKey = 0;
    candidates = null;
    onEditEnd();
  }

  public final boolean isWordKey(int keyCode) {
    // -8 deletes, -3 and -4 move the cursor, and the codes in the next check are declined after a
    // reset so the caller can handle them.
    if (keyCode == -8) {
      backspace = true;
      accepted = false;
      deleteChar();
      reset();
      return true;
    }
    if (keyCode == -3) {
      backspace = false;
      accepted = false;
      reset();
      return moveLeft();
    }
    if (keyCode == -4) {
      backspace = false;
      accepted = false;
      reset();
      return moveRight();
    }
    if (keyCode == -1 || keyCode == -2 || keyCode == -6 || keyCode == -7 || keyCode == -5) {
      backspace = false;
      accepted = false;
      reset();
      return false;
    }
    // Only a repeat of the recorded key while an update is pending cycles; any other key resets
    // and is inserted below.
    if (pendingUpdate && lastKey == keyCode) {
      return cycleCandidate();
    }
    reset();
    // Code -39 inserts the first special character, and only when Glyphs offers more than one.
    if (Glyphs.getSpecialChars().length > 1 && keyCode == -39) {
      backspace = false;
      accepted = true;
      acceptChar(Glyphs.getSpecialChars()[0]);
      return true;
    }
    if (acceptChar(keyCode)) {
      backspace = false;
      accepted = true;
      return true;
    }
    backspace = false;
    accepted = false;
    return false;
  }

  private boolean cycleCandidate() {
    // candidates must be non-null and non-empty. Because reset sets index to -1, the first call
    // picks candidates[0]; with three candidates, successive calls give 0, 1, 2, 0.
    index = (index + 1) % candidates.length;
    onTextChanged(candidates, index);
    // The delete runs on every call, including the first, so the character before the cursor is
    // replaced rather than added to.
    deleteChar();
    return insertChar(candidates[index]);
  }

  public final boolean isBreakKey(int keyCode) {
    if (keyCode == -8) {
      deleteChar();
      return true;
    }

    if (pendingUpdate) {
      return cycleCandidate();
    }

    // State 1 or 2 looks characters up with mode 1; any other state uses mode 2.
    if (state == 1 || state == 2) {
      candidates = Glyphs.findCharsFor((char) keyCode, (byte) 1);
    } else {
      candidates = Glyphs.findCharsFor((char) keyCode, (byte) 2);
    }

    if (Glyphs.getSpecialChars().length > 1 && keyCode == -39) {
      candidates = Glyphs.getSpecialChars();
    }

    candidates = filterChars(candidates);
    lastKey = keyCode;

    // With one candidate or none, nothing is inserted and false is returned, although lastKey has
    // already been updated.
    if (candidates.length > 1) {
      return cycleCandidate();
    }
    return false;
  }

  private boolean acceptChar(int keyCode) {
    char ch = (char) keyCode;
    // Characters below space are refused except newline; for example, a tab is rejected.
    if (ch < ' ' && ch != '\n') {
      return false;
    }
    // A character is refused when blockedChars contains it or allowedChars does not.
    if ((blockedChars != null && blockedChars.indexOf(ch) >= 0) || (allowedChars != null && allowedChars.indexOf(ch) < 0)) {
      return false;
    }
    return insertChar(ch);
  }
}
