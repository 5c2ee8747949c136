/*
 * Replaces the text shown in a TextInput field with bullet characters, either all of them or all
 * but the character before the cursor. Each call first cancels any pending timer task.
 * showRevealingLast then schedules a new MaskTextTask to run once after 1500 ms.
 */
package unnamed;

import java.util.TimerTask;

final class MaskedTextHolder {
    private TimerTask pendingTask = null;

    private MaskedTextHolder(byte marker) {
    }

    public final void showMasked(TextInput field) {
	if (this.pendingTask != null)
	    this.pendingTask.cancel();
	TextEditor textEditor = TextInput.getModel(field);
	TextBuffer masked = buildMask(textEditor, true);
	TextInput.setTextModel(field, masked);
    }

    public final void showRevealingLast(TextInput field) {
	if (this.pendingTask != null)
	    this.pendingTask.cancel();
	this.pendingTask = new MaskTextTask(field);
	TextEditor editor = TextInput.getModel(field);
	TextBuffer masked = buildMask(editor, false);
	TextInput.setTextModel(field, masked);
	ThreadPool.scheduleOnce(this.pendingTask, 1500L);
    }

    // Replaces every character with a bullet; optionally leaves the one before the cursor visible.
    private static TextBuffer buildMask(TextEditor editor,
					boolean maskAll) {
	int len = editor.getText().length();
	char[] arr = new char[len];
	int i = arr.length - 1;
	while (i >= 0) {
	    arr[i] = '\u2022';
	    i--;
	}
	// Runs only for non-empty text when maskAll is false. For text "abc" with cursor 2, index 1 is
	// restored, giving "•b•".
	if (len > 0 && maskAll == false) {
	    int index = editor.cursor - 1;
	    char origChar = editor.getText().charAt(editor.cursor - 1);
	    arr[index] = origChar;
	}
	return new TextBuffer(new String(arr));
    }

    MaskedTextHolder() {
	this((byte) 0);
    }

    static TextBuffer buildMaskAll(TextEditor editor) {
	return buildMask(editor, true);
    }
}
