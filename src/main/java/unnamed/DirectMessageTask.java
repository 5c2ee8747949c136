/*
 * Runs on the task queue and posts one message through DirectMessageRequest. A response code of -1
 * and any other non-200 code each raise their own popup, and a thrown exception raises a third
 * one.
 */
package unnamed;

/**
 * Sends one direct message with the given text to the given user and reports failure; there is no
 * result to return.
 */
final class DirectMessageTask extends QueuedTask {

   private final DirectMessagesScreen controller;
   private final String text;
   private final String userId;

   DirectMessageTask(DirectMessagesScreen controller, String text, String userId) {
      super((byte)0);
      this.controller = controller;
      this.text = text;
      this.userId = userId;
   }

   protected final Object compute() {
      try {
         DirectMessageRequest request;
         (request = new DirectMessageRequest(this.text, this.userId)).send();
         String details = "";
         if(request.responseCode == -1) {
            MessageDispatcher.getInstance().send("", StringTable.getString((short)71) + details, 3, (byte)11, null);
            App.display.showMessages();
         } else if(request.responseCode != 200) {
            MessageDispatcher.getInstance().send("", StringTable.getString((short)84) + details, 3, (byte)11, null);
            App.display.showMessages();
         }
      } catch (Exception e) {
         MessageDispatcher.getInstance().send("", StringTable.getString((short)71), 1, (byte)11, null);
         AppCanvas.getInstance().showMessages();
         return null;
      } finally {
         App.display.loadingOverlay.hide();
         this.controller.onRequestDone();
      }

      return null;
   }
}
