/*
 * When visited, builds a licence-page URL and asks the running MIDlet to open it through
 * platformRequest. The query carries the application name, its version, the HTTP user agent, the
 * device locale when present, and several network values. A ConnectionNotFoundException from the
 * request ends the call silently.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

final class LicenceLauncher implements ItemVisitor {
   public final void visitItem(FocusableWidget focus, int itemIndex) {
      try {
         String param = "http://app.example/licences.htm";
         // The first parameter starts with '?', all following ones with '&'
         param += queryParam("application", "mTweet", true); //$NON-NLS-1$
         param += queryParam("version", "1.31", false); //$NON-NLS-1$
         param += queryParam("agent", HttpClient.USER_AGENT, false); //$NON-NLS-1$

         // Each property read is wrapped so that a thrown exception counts as absent. An absent
         // locale is left out, while every network value after it is sent as "unknown".
         String tmpString = null;
         try {
            tmpString = System.getProperty("microedition.locale");
         } catch (final Exception e) {
            tmpString = null;
         }
         if (tmpString != null) {
            param += queryParam("language", tmpString, false); //$NON-NLS-1$
         }
         try {
            tmpString = System.getProperty("com.alcatel.net.cmcc");
         } catch (final Exception e) {
            tmpString = null;
         }
         if (tmpString == null) {
            tmpString = "unknown";
         }
         param += queryParam("cmcc", tmpString, false); //$NON-NLS-1$

         try {
            tmpString = System.getProperty("com.alcatel.net.cmnc");
         } catch (final Exception e) {
            tmpString = null;
         }
         if (tmpString == null) {
            tmpString = "unknown";
         }
         param += queryParam("cmnc", tmpString, false); //$NON-NLS-1$

         try {
            tmpString = System.getProperty("com.alcatel.net.rat");
         } catch (final Exception e) {
            tmpString = null;
         }
         if (tmpString == null) {
            tmpString = "unknown";
         }
         param += queryParam("rat", tmpString, false); //$NON-NLS-1$

         // These two values are read from the application's own properties through getAppProperty,
         // not from system properties.
         try {
            tmpString = ((MIDlet) App.getInstance()).getAppProperty("com.alcatel.net.mcc");
         } catch (final Exception e) {
            tmpString = null;
         }
         if (tmpString == null) {
            tmpString = "unknown";
         }
         param += queryParam("mcc", tmpString, false); //$NON-NLS-1$

         try {
            tmpString = ((MIDlet) App.getInstance()).getAppProperty("com.alcatel.net.mnc");
         } catch (final Exception e) {
            tmpString = null;
         }
         if (tmpString == null) {
            tmpString = "unknown";
         }
         param += queryParam("mnc", tmpString, false); //$NON-NLS-1$

         ((MIDlet) App.getInstance()).platformRequest(param);
      } catch (final ConnectionNotFoundException e) {
         return;
      }
   }

   /**
    * Both key and value go through UrlEncoder, and only the first parameter is prefixed with "?",
    * the rest with "&".
    */
   private static String queryParam(final String key, final String value,
         final boolean isFirst) {
      return (isFirst ? "?" : "&") + UrlEncoder.encode(key) + "="
            + UrlEncoder.encode(value);
   }

}
