/*
 * When fired, replaces the owner's text model with buildMaskAll applied to it, refreshes the caret
 * and repaints the canvas.
 */
package unnamed;

import java.util.TimerTask;

final class MaskTextTask extends TimerTask {
	private final TextInput owner;

	MaskTextTask(TextInput owner) {
		this.owner = owner;
	}

	public final void run() {
		TextInput.setTextModel(owner, MaskedTextHolder.buildMaskAll(TextInput.getModel(owner)));
		TextInput.refreshCaret(owner);
		AppCanvas.getInstance().repaint();
	}
}
