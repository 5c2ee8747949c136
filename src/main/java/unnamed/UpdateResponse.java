package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Holds one parsed updater response. Every field is reset at the start of parse(), so values from
 * an earlier response never carry over.
 */
public final class UpdateResponse {
	
	public boolean blocking;
	
	public String message;
	
	public int messageType;
	
	public String url;
	
	/**
	 * One of the RESULT_* result codes, or -1 before a response was parsed.
	 */
	public volatile int result;
	
	
	/**
     * Response received. No update.
     */
    public static final int RESULT_NOUPDATE = 1;

    /**
     * Response received. Yes update.
     */
    public static final int RESULT_YESUPDATE = 2;

    /**
     * Response received. Display message to user.
     */
    public static final int RESULT_MESSAGE = 3;

    /**
     * Something is wrong in the updater_response data or
     * in the updater_request.
     */
    public static final int RESULT_ERROR = 4;

    

	
	public UpdateResponse() {
		reset();
	}
	
	private void reset() {
		result = -1;
		message = "";
		// The default 6 is the same value that "warning" and any unrecognised messageType map to.
		messageType = 6;
		url = "";
		blocking = false;
	}
	
	public final void parse(InputStream is) {
		reset();

        XmlPullParser xpp;
        
        try {
        	
	        xpp = new KXmlParser();
	        
	        xpp.setInput(new InputStreamReader(is));
	        
	        // Skip header stuff.
	        xpp.next();
	        xpp.require(XmlPullParser.START_TAG, null, "updater_response");
	        
	        // Loops while the next event is a start tag. Each branch consumes its element's end
	        // tag, so the next call lands on a sibling start tag or the closing updater_response
	        // tag.
	        while (xpp.next() == XmlPullParser.START_TAG) {
	            // READ RESULT, MESSAGE and URL
	        	String name = xpp.getName();
	            
	            if (name.equalsIgnoreCase("result")) {
	                // An unknown value, or any other exception while reading, is caught below and
	                // turns the whole response into RESULT_ERROR.
	                String value = xpp.getAttributeValue(null, "val");

	                if (value.equalsIgnoreCase("no_update"))
	                    result = RESULT_NOUPDATE;
	                else if (value.equalsIgnoreCase("yes_update"))
	                    result = RESULT_YESUPDATE;
	                else if (value.equalsIgnoreCase("message"))
	                    result = RESULT_MESSAGE;
	                else
	                    throw new ParseException("Unknown result: " + value);

	                xpp.next(); // skip END_TAG
	            } else if (name.equalsIgnoreCase("message")) {
	                message = xpp.getAttributeValue(null, "val");
	                xpp.next(); // skip END_TAG
	            } else if (name.equalsIgnoreCase("messageType")) {
	                String messageTypeString = xpp.getAttributeValue(null, "val");
	                if (messageTypeString.equalsIgnoreCase("error"))
	                	messageType = 5;
	                else if (messageTypeString.equalsIgnoreCase("warning"))
	                	messageType = 6;
	                else if (messageTypeString.equalsIgnoreCase("info"))
	                	messageType = 7;
	                else
	                	messageType = 6;
	                xpp.next(); // skip END_TAG
	            } else if (name.equalsIgnoreCase("url")) {
	                url = xpp.getAttributeValue(null, "val");
	                xpp.next(); // skip END_TAG
	            } else if (name.equalsIgnoreCase("blocking")) {
	                // Only "true", in any case, sets blocking. Any other value leaves it false.
	                if (xpp.getAttributeValue(null, "val").equalsIgnoreCase("true"))
	                    blocking = true;
	                xpp.next(); // skip END_TAG
	            } else if (name.equalsIgnoreCase("control")) {
	                // The control value is read but not used.
	                xpp.getAttributeValue(null, "val");
	                xpp.next(); // skip END_TAG
	            } else {
	                // Skips a single event, so this only works for unknown elements that have no
	                // text or child elements.
	                xpp.next(); // next is end tag
	            }
	        }

	        xpp.require(XmlPullParser.END_TAG, null, "updater_response");
	        
        } catch (Exception e) {
            // Resets first so that no partially parsed field survives alongside RESULT_ERROR.
            reset();
            result = RESULT_ERROR;
            return;
        }
	}
	
}
