package unnamed;

import mobi.jalrevel.twitter.midlet.AppState;

/**
 * Loads the received direct messages once and caches them in AppState; the list is updated with
 * false here.
 */
final class DirectMessagesTask extends QueuedTask {

   private final DirectMessagesScreen controller;

   DirectMessagesTask(DirectMessagesScreen controller) {
      super((byte)0);
      this.controller = controller;
   }

   protected final Object compute() {
      try {
         DirectMessage[] messages = null;
         // A request is made only when nothing is cached; otherwise the cached array is shown
         // without one.
         if(AppState.getInstance().getReceivedMessages() == null) {
            DirectMessagesLoader request;
            (request = new DirectMessagesLoader()).load();
            String details = "";
            // A status of -1 and other non-200 codes get separate popups; both leave messages null
            // so the timeline shows an error.
            if(request.errorCode == -1) {
               MessageDispatcher.getInstance().send("", StringTable.getString((short)71) + details, 3, (byte)11, null);
               App.display.showMessages();
            } else if(request.errorCode != 200) {
               MessageDispatcher.getInstance().send("", StringTable.getString((short)84) + details, 3, (byte)11, null);
               App.display.showMessages();
            } else if((messages = request.getMessages()) != null) {
               // Any non-null result is cached, including an empty array. A 200 reply with null
               // messages is not cached and shows text 70.
               AppState.getInstance().setReceivedMessages(messages);
            }
         } else {
            messages = AppState.getInstance().getReceivedMessages();
         }

         if(messages == null) {
            DirectMessagesScreen.getMessageList(this.controller).showText(StringTable.getString((short)70));
         } else if(messages != null && messages.length == 0) {
            // An empty array is passed on as null, so the list shows text 46 instead of a lone
            // filler row.
            DirectMessagesScreen.getMessageList(this.controller).showMessages(null, false);
         } else {
            DirectMessagesScreen.getMessageList(this.controller).showMessages(messages, false);
         }
      } catch (Exception e) {
         MessageDispatcher.getInstance().send("", StringTable.getString((short)71), 1, (byte)11, null);
         AppCanvas.getInstance().showMessages();
         // After an exception the list is still replaced with text 70.
         DirectMessagesScreen.getMessageList(this.controller).showText(StringTable.getString((short)70));
         return null;
      } finally {
         // Hidden in finally so a failed request never leaves the loading overlay up.
         App.display.loadingOverlay.hide();
      }

      return null;
   }
}
