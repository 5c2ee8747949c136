package unnamed;

/**
 * Sends one request with the two given strings and reports failure; there is no result to return.
 */
final class DirectMessageTask extends QueuedTask {

   private final DirectMessagesScreen controller;
   private final String firstArg;
   private final String secondArg;

   DirectMessageTask(DirectMessagesScreen controller, String firstArg, String secondArg) {
      super((byte)0);
      this.controller = controller;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
   }

   protected final Object compute() {
      try {
         DirectMessageRequest request;
         (request = new DirectMessageRequest(this.firstArg, this.secondArg)).send();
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
         // Both run on every path, so the controller hears of completion even after an error.
         App.display.loadingOverlay.hide2();
         this.controller.onRequestDone();
      }

      return null;
   }
}
