package unnamed;

/**
 * MessageDispatcher - Message Dispatcher Component.
 */
public abstract class MessageDispatcher extends BaseItem {

	/**
	 * The instance is read once at class load, so it is whatever the app returns at that moment.
	 */
	private static final MessageDispatcher instance = App.getInstance().createDispatcher();
	
	public abstract void send(final String name, final String description, final int code, final byte level, final DialogListener view);
	
	public static MessageDispatcher getInstance() {
		return instance;
	}

}
