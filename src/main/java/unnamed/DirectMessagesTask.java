package unnamed;

import mobi.jalrevel.twitter.midlet.AppState;

/**
 * Loads topics once and caches them in AppState; the timeline is updated with false here.
 */
final class DirectMessagesTask extends QueuedTask {

   private final DirectMessagesScreen controller;

   DirectMessagesTask(DirectMessagesScreen controller) {
      super((byte)0);
      this.controller = controller;
   }

   protected final Object compute() {
      try {
         DirectMessage[] tweets = null;
         if(AppState.getInstance().getTopics() == null) {
            DirectMessagesLoader request;
            (request = new DirectMessagesLoader()).load();
            String details = "";
            // A status of -1 and other non-200 codes get separate messages; both leave tweets null
            // so the timeline shows an error.
            if(request.errorCode == -1) {
               MessageDispatcher.getInstance().send("", StringTable.getString((short)71) + details, 3, (byte)11, null);
               App.display.showMessages();
            } else if(request.errorCode != 200) {
               MessageDispatcher.getInstance().send("", StringTable.getString((short)84) + details, 3, (byte)11, null);
               App.display.showMessages();
            } else if((tweets = request.getMessages()) != null) {
               AppState.getInstance().setTopics(tweets);
            }
         } else {
            tweets = AppState.getInstance().getTopics();
         }

         if(tweets == null) {
            DirectMessagesScreen.getTimelineScreen(this.controller).showText(StringTable.getString((short)70));
         } else if(tweets != null && tweets.length == 0) {
            DirectMessagesScreen.getTimelineScreen(this.controller).showMessages(null, false);
         } else {
            DirectMessagesScreen.getTimelineScreen(this.controller).showMessages(tweets, false);
         }
      } catch (Exception e) {
         MessageDispatcher.getInstance().send("", StringTable.getString((short)71), 1, (byte)11, null);
         AppCanvas.getInstance().showMessages();
         DirectMessagesScreen.getTimelineScreen(this.controller).showText(StringTable.getString((short)70));
         return null;
      } finally {
         // Hidden in finally so a failed request never leaves the loading overlay up.
         App.display.loadingOverlay.hide2();
      }

      return null;
   }
}
