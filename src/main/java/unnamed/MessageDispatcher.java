package unnamed;

/**
 * Shows popup messages; the instance is the one the app provides.
 */
public abstract class MessageDispatcher extends BaseItem {

	/**
	 * The instance is read once at class load, so it is whatever the app returns at that moment.
	 */
	private static final MessageDispatcher instance = App.getInstance().createDispatcher();
	
	public abstract void send(final String title, final String message, final int buttonType, final byte iconType, final DialogListener listener);
	
	public static MessageDispatcher getInstance() {
		return instance;
	}

}
