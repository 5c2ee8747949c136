/*
 * Holds one popup message: a title, a text, an icon type, a button type and a listener. All of
 * them are set once in the constructor and read through package getters.
 */
package unnamed;

/**
 * One queued message of the message popup.
 */
final class QueuedMessage {
    private final String title;
    private final String message;
    private final int iconType;
    private final byte buttonType;
    private final DialogListener listener;

    QueuedMessage(String title, String message, int iconType, byte buttonType, DialogListener listener) {
        this.title = title;
        this.message = message;
        this.iconType = iconType;
        this.buttonType = buttonType;
        this.listener = listener;
    }

    /**
     * The empty one-button message laid out when the popup is built.
     */
    static QueuedMessage getDefaultEntry() {
        // Each call builds a new instance with empty texts, icon type 0, button type 11 and a null
        // listener.
        return new QueuedMessage("", "", 0, (byte) 11, null);
    }

    final String getTitle() {
        return title;
    }

    final String getMessage() {
        return message;
    }

    final int getIconType() {
        return iconType;
    }

    final byte getButtonType() {
        return buttonType;
    }

    final DialogListener getListener() {
        return listener;
    }
}
