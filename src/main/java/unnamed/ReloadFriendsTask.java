/*
 * Background task that fetches the selected account's friends and stores them in AppState on
 * status 200; other outcomes and exceptions post an error message and show it, and the loading
 * overlay is always hidden and the display repainted.
 */
package unnamed;

import mobi.jalrevel.twitter.midlet.AppState;

final class ReloadFriendsTask extends QueuedTask {
  ReloadFriendsTask() {
    super((byte) 0);
  }

  protected final Object compute() 
  {
    try 
    {
    	String userId = AppState.getInstance().getSelected().getUserId();
      FriendsPager pager = new FriendsPager(userId);
      pager.fetchPage();
      
      String divider = "";
      // A status of -1 and any other non-200 status select different StringTable messages.
      if( pager.statusCode == -1 ) 
      {
        MessageDispatcher.getInstance().send("",StringTable.getString((short) 71) + divider,3, (byte) 11, null);
        App.display.showMessages();
      }
      else if( pager.statusCode != 200)
      {        
        MessageDispatcher.getInstance().send("",StringTable.getString((short) 84) + divider,3, (byte) 11, null);
        App.display.showMessages();
      }
      else
      {
        AppState.getInstance().setFriends( pager.getUsers() );
      }

    } 
    catch (Exception e) 
    {            
      MessageDispatcher.getInstance().send("",StringTable.getString((short) 71),1, (byte) 11, null);
      AppCanvas.getInstance().showMessages();
    }
    finally
    {
      App.display.loadingOverlay.hide();
      App.display.repaint();
    }
    return null;
  }

}
