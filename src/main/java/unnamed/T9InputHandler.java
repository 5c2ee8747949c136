package unnamed;

// Multi-tap input: repeated presses of the same key cycle through its characters
final class T9InputHandler extends InputHandler {
  /**
   * Volatile because the key may be compared from another thread between presses.
   */
  private volatile int lastKey;
  private int index;
  private char[] candidates;

  public T9InputHandler() {
    reset();
  }

  private void reset() {
    cycling = false;
    index = -1;
    lastKey = 0;
    candidates = null;
    super.clearState();
  }

  /**
   * The negative codes are soft or navigation keys; each of them ends any cycle in progress before
   * it is handled.
   */
  public final boolean handleKeyAction(int keyCode) {
    if (keyCode == -8) {
      backspace = true;
      accepted = false;
      flush();
      reset();
      return true;
    }
    if (keyCode == -3) {
      backspace = false;
      accepted = false;
      reset();
      return deleteChar();
    }
    if (keyCode == -4) {
      backspace = false;
      accepted = false;
      reset();
      return moveCursor();
    }
    if (keyCode == -1 || keyCode == -2 || keyCode == -6 || keyCode == -7 || keyCode == -5) {
      backspace = false;
      accepted = false;
      reset();
      return false;
    }
    // A repeat press of the same key advances the candidate instead of inserting a new character.
    if (cycling && lastKey == keyCode) {
      return cycleCandidate();
    }
    reset();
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
    // Wraps to the first candidate after the last one.
    index = (index + 1) % candidates.length;
    super.select(candidates, index);
    flush();
    return insertChar(candidates[index]);
  }

  public final boolean handleKeyInput(int keyCode) {
    if (keyCode == -8) {
      flush();
      return true;
    }

    if (cycling) {
      return cycleCandidate();
    }

    if (mode == 1 || mode == 2) {
      candidates = Glyphs.getCharsFor((char) keyCode, (byte) 1);
    } else {
      candidates = Glyphs.getCharsFor((char) keyCode, (byte) 2);
    }

    if (Glyphs.getSpecialChars().length > 1 && keyCode == -39) {
      candidates = Glyphs.getSpecialChars();
    }

    candidates = filter(candidates);
    lastKey = keyCode;

    // With only one candidate there is nothing to cycle, so false is returned.
    if (candidates.length > 1) {
      return cycleCandidate();
    }
    return false;
  }

  private boolean acceptChar(int keyCode) {
    char ch = (char) keyCode;
    if (ch < ' ' && ch != '\n') {
      return false;
    }
    // A character is refused when allowedChars contains it or blockedChars does not.
    if ((allowedChars != null && allowedChars.indexOf(ch) >= 0) || (blockedChars != null && blockedChars.indexOf(ch) < 0)) {
      return false;
    }
    return insertChar(ch);
  }
}
