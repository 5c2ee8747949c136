package unnamed;

import mobi.jalrevel.twitter.midlet.AppState;

/**
 * Loads the sent direct messages once and caches them in AppState; later runs reuse the cached
 * array.
 */
final class SentMessagesTask extends QueuedTask {

   private final DirectMessagesScreen controller;

   SentMessagesTask(DirectMessagesScreen controller) {
      super((byte)0);
      this.controller = controller;
   }

   protected final Object compute() {
      try {
         DirectMessage[] messages = null;
         // Only a null cache causes a request. An empty cached array is reused like any other.
         if(AppState.getInstance().getSentMessages() == null) {
            SentMessagesRequest request;
            (request = new SentMessagesRequest()).fetchSentMessages();
            String details = "";
            // -1 and other non-200 codes each show their own message,
            // leaving messages null so the error text is shown.
            if(request.responseCode == -1) {
               MessageDispatcher.getInstance().send("", StringTable.getString((short)71) + details, 3, (byte)11, null);
               App.display.showMessages();
            } else if(request.responseCode != 200) {
               MessageDispatcher.getInstance().send("", StringTable.getString((short)84) + details, 3, (byte)11, null);
               App.display.showMessages();
            } else if((messages = request.getMessages()) != null) {
               // Only a non-null array is cached. A 200 reply with no array leaves the cache null,
               // so the next run fetches again.
               AppState.getInstance().setSentMessages(messages);
            }
         } else {
            messages = AppState.getInstance().getSentMessages();
         }

         if(messages == null) {
            // Null here covers both error codes and a 200 reply without messages.
            DirectMessagesScreen.getMessageList(this.controller).showText(StringTable.getString((short)70));
         } else if(messages != null && messages.length == 0) {
            // An empty result is passed as null, unlike a non-empty array.
            DirectMessagesScreen.getMessageList(this.controller).showMessages(null, true);
         } else {
            DirectMessagesScreen.getMessageList(this.controller).showMessages(messages, true);
         }
      } catch (Exception e) {
         // Uses AppCanvas rather than App.display. The early return below still runs the finally
         // block.
         MessageDispatcher.getInstance().send("", StringTable.getString((short)71), 1, (byte)11, null);
         AppCanvas.getInstance().showMessages();
         DirectMessagesScreen.getMessageList(this.controller).showText(StringTable.getString((short)70));
         return null;
      } finally {
         // The loading overlay is hidden on every path, including exceptions.
         App.display.loadingOverlay.hide();
      }

      return null;
   }
}
