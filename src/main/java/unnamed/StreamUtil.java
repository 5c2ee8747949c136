package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import mobi.jalrevel.twitter.midlet.AppState;

/**
 * StreamUtil - Utilities for reading input streams, cropping and fitting images and parsing dates.
 */
public final class StreamUtil {

	public static String readText(final InputStream in) {
		// Stream errors end reading quietly; the text gathered up to that point is still returned.
		// The replies are UTF-8; the platform default is used only where UTF-8 is not supported.
		LineReader reader;
		try {
			reader = new LineReader(new InputStreamReader(in, "UTF-8"), (byte) 0);
		} catch (UnsupportedEncodingException e) {
			reader = new LineReader(new InputStreamReader(in), (byte) 0);
		}
		String l = null;
		StringBuffer buf = new StringBuffer();
		try {
			while ((l = reader.readLine()) != null) {
				// the unescaped result is not used; the line is appended as read
				unescapeUnicode(l);
				// Every line, the last included, gets a trailing newline, so non-empty input
				// always ends with one.
				buf.append(l + "\n");
			}
		}
		catch(IOException e) {

		} finally {
			try {
				// The stream is closed here in every case, so callers must not reuse it.
				in.close();
			} catch (IOException ie) {

			}
		}
		return buf.toString();
	}
	
	public static byte[] readBytes(final InputStream in) {
		// Reads chunk after chunk until the end of the stream; at most 65536 bytes are returned.
		byte[] buffer = new byte[65536];
		int read = 0;
		try {
			int count;
			while (read < buffer.length && (count = in.read(buffer, read, buffer.length - read)) > 0) {
				read += count;
			}
		}
		catch(IOException e) {

		}
		// A failed first read or an empty stream gives an empty array rather than null.
		byte[] data = new byte[read > 0 ? read : 0];
		for (int i = 0; i < data.length; i++) {
			data[i] = buffer[i];
		}
		return data;
	}
	
	private static String unescapeUnicode(final String str) {
		char c;
		int i = 0;
		final int n = str.length();
		final StringBuffer o = new StringBuffer(n);
		while (i < n) {
			// A backslash at the very end of the string is copied as is; a backslash followed by a
			// letter other than u drops the backslash and keeps the letter.
			if ((c = str.charAt(i++)) == '\\' && i < n) {
				if ((c = str.charAt(i++)) == 'u') {
					// Expects exactly four hex digits after the u; fewer left in the string throws
					// an index exception, and non-hex digits throw NumberFormatException.
					c = (char) Integer.parseInt(str.substring(i, i + 4), 16);
					i += 4;
				}
			}
			o.append(c);
		}
		return new String(o);
	}

	/*
	 * Used to crop an image to display in center
	 */
	public static Image cropCenter(Image original, int screen_width, int screen_height, int gravity) {
        if(original == null) return null;
        int x = 0, y = 0;
        int nw, nh;
        // An image that already fits both bounds is returned itself, not a copy.
        if(original.getHeight() <= screen_height && original.getWidth() <= screen_width) return original;
        //crop from center top down..
        if (original.getHeight() > screen_height) {
           nh = screen_height;
           // Example: a 300-high image on a 200-high screen gives y = 50, keeping the middle 200
           // rows.
           y = (original.getHeight()-screen_height)/2;
           if(original.getWidth() > screen_width) {
              nw = screen_width;
              x = (original.getWidth()-screen_width)/2;
           }
           else {
              nw = original.getWidth();
              x = 0;
           }
        }
        else {
           //crop from either side..
           y = 0;
           nh = original.getHeight();
           if(original.getWidth() > screen_width) {
              nw = screen_width;
              x = (original.getWidth()-screen_width)/2;
           }
           else {
              nw = original.getWidth();
              x = 0;   
           }
        }
        try {
           return Image.createImage(original,x,y,nw,nh,Sprite.TRANS_NONE); //crop the image..
        }
        catch(Exception ee) {
           // Any failure while cropping is rethrown unchecked, so callers get no null on error.
           throw new RuntimeException("Error while cutting image");
        }
     }
	
	public static Image fitImage(final Image image, final int maxWidth, final int maxHeight) {
		// The two false flags are passed through unchanged to the scaler.
		Image finalImage = InputLocale.scaleImage(image, maxWidth, maxHeight, false, false);
		return finalImage;
	}

	public static CalendarTime parseHttpDate(final String date) {
		// Expects space-separated fields in the order weekday, month, day, hh:mm time, zone, year;
		// a missing space makes indexOf return -1 and substring throw.
		int space1 = date.indexOf(' ', 0);
		int space2 = date.indexOf(' ', space1 + 1);
		String monthString = date.substring(space1 + 1, space2);
		// An unknown month name yields -1, which is passed on to CalendarTime unchanged.
		int monthIndex = monthString.toLowerCase().equals("jan") ? 0
				: monthString.toLowerCase().equals("feb") ?  1
						: monthString.toLowerCase().equals("mar") ?  2
								: monthString.toLowerCase().equals("apr") ?  3
										: monthString.toLowerCase().equals("may") ?  4
												: monthString.toLowerCase().equals("jun") ?  5
														: monthString.toLowerCase().equals("jul") ?  6
																: monthString.toLowerCase().equals("aug") ?  7
																		: monthString.toLowerCase().equals("sep") ?  8
																				: monthString.toLowerCase().equals("oct") ?  9
																						: monthString.toLowerCase().equals("nov") ?  10
																								:  monthString.toLowerCase().equals("dec") ?  11 : -1;

		int space3 = date.indexOf(' ', space2 + 1);
		int dayNumber = Integer.parseInt(date.substring(space2 + 1, space3));

		int space4 = date.indexOf(' ', space3 + 1);
		String timeString = date.substring(space3 + 1, space4);
		int hours = Integer.parseInt(timeString.substring(0, 2));
		// Minutes are read from characters 3 and 4, assuming a two-digit hour and a colon.
		int minutes = Integer.parseInt(timeString.substring(3, 5));

		int space5 = date.indexOf(' ', space4 + 1);
		int offsetHours = 0;
		try {
			String tzString = date.substring(space4 + 1, space5);

			if (tzString.startsWith("+")) {
				// Both signs parse the digits after the sign the same way, and the result is not
				// used further below.
				offsetHours = Integer.parseInt(date.substring(space4 + 1 + 1, space5));
			}
			else if (tzString.startsWith("-")) {
				offsetHours = Integer.parseInt(date.substring(space4 + 1 + 1, space5));
			} else {
				throw new IllegalArgumentException();
			}
		} catch (Exception e) {
			/* timezone information in another format cannot be parsed;
			 * this is ignored.
			 */
		}

		// The year runs to the end of the string, so nothing may follow it.
		int yearNumber = Integer.parseInt(date.substring(space5 + 1));

		final CalendarTime time;
		// The zone comes from the app state, not from the parsed string.
		time = new CalendarTime(dayNumber, monthIndex, yearNumber, hours, minutes, AppState.getInstance().timezoneOffset);
		return time;
	}

}
