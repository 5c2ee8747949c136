/*
 * A composer for direct messages: it has no latest label or text and no separator, its title is
 * string 29, and its send row is supplied by the caller.
 */
package unnamed;

public final class DirectMessageComposer extends TweetComposer  {

    public DirectMessageComposer(ImageButton sendRow) {
        this.latestLabel = null;
        this.latestText = null;
        this.sendRow = sendRow;
        this.titleLabel.setText(StringTable.getString((short)29));
        this.showSeparator = false;
    }

    public final String getText() {
        try {
            return this.editor.getText();
        } catch (NullPointerException e) {
            System.err.println("ERROREEEEE");
            return "";
        }
    }

    /**
     * When the editor does not exist yet, the text is not stored and nothing happens.
     */
    public final void setText(String text) {
        if(editor != null) {
            // The counter and validity follow the kept text before the first layout.
            editor.setListener(this);
            editor.setValidator(new TweetLengthValidator());
            editor.setText(text);
        }
    }
}
