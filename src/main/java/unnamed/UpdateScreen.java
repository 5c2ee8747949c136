/*
 * Screen that shows a loading child, gathers device and network properties into a parameter map
 * and starts an update check against a server chosen from the mobile country and network codes;
 * when the check ends it queues a sign-in task. Each property read falls back to "unknown" when
 * missing or unreadable. A separate static check compares the current IMSI with the one saved in
 * record slot 5, storing the new value when it differs or when nothing is stored.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.rms.RecordStoreException;

import mobi.jalrevel.twitter.midlet.Midlet;

public final class UpdateScreen extends Container implements UpdateListener {
  private LoadingScreen loadingScreen;

  public UpdateScreen()
  {
    loadingScreen = new LoadingScreen(this);    
    showChild(loadingScreen);
  }

  public final void startUpdateCheck() 
  {    	
    UpdateTask task;    
    Hashtable params = new Hashtable();
    String cmccValue;
    String cmccName = "cmcc";
    String cmnc;
    try 
    {
      String name = "com.alcatel.net.cmcc";
      cmccValue = System.getProperty(name);
    }
    catch (Exception e) 
    {
    	cmccValue = null;
    }
    if (cmccValue == null) 
    {
      cmccValue = "unknown";
    }
    params.put(cmccName, cmccValue);
    
    
    try 
    {
      String name = "com.alcatel.net.cmnc";
      cmnc = System.getProperty(name);
    }
    catch (Exception e) 
    {
    	cmnc = null;
    }
    if (cmnc == null)
      cmnc = "unknown";
    
    params.put("cmnc", cmnc);

    String rat;
    try {
      String name = "com.alcatel.net.rat";
      rat = System.getProperty(name);
    } catch (Exception e) {
      rat = null;
    }
    if (rat == null)
      rat = "unknown";
    
    params.put("rat", rat);
    String imsi;
    try {
      String name = "com.alcatel.net.imsi";
      imsi = System.getProperty(name);
    } catch (Exception e) {
      imsi = null;
    }
    String mcc;
    String mnc;
    // The IMSI needs more than 13 characters; its first three characters become mcc and the next
    // three mnc, so "123456..." gives 123 and 456.
    if (imsi == null || imsi.length() <= 13) {
      mcc = "unknown";
      mnc = "unknown";
    } else {
      mcc = imsi.substring(0,3);
      mnc = imsi.substring(3,6);
    }
    params.put("mcc", mcc);
    params.put("mnc", mnc);

    String imei = null;
    String imeiHashed;
    try {
      
      String name = "com.alcatel.net.imei";
      imei = System.getProperty(name);
    } catch (Exception e) {
      imei = null;
    }
    // Only an MD5 hex digest of the IMEI is sent, under the key hc.
    if (imei == null || imei.length() <= 0) {
      imeiHashed = "unknown";
    } else {
      try {
        imeiHashed = Md5Hasher.md5Hex(imei, "UTF-8");
      } catch (Exception e) {
        imeiHashed = "unknown";
      }
    }
    params.put("hc", imeiHashed);    
    
    params.put("subVersion", "6860_372_8U9FA");
    String platform;
    if (System.getProperty("microedition.platform") != null) 
    {
      platform = System.getProperty("microedition.platform");
     }
     else
     {
    	platform = "null";    
     }
     params.put("microedition_platform", platform);    
  
    String server;

    // Both codes must parse as integers to pick the per-network host; "unknown" fails the parse
    // and selects the generic host.
    try {
      Integer.parseInt(mcc);
      Integer.parseInt(mnc);
      server = "http://upd"+mcc+mnc+".updater.example/TwitterUpdater/midletUpdate.htm";
    } catch (Exception pe) {
      server = "http://upd.updater.example/TwitterUpdater/midletUpdate.htm";
    }
    
    task = new UpdateTask();    
    App.display.loadingOverlay.setStatus(StringTable.getString((short) 2));
    App.display.loadingOverlay.show();
    // The overlay is shown before the task starts, and this screen is passed to the task as its
    // listener.
    task.init(server, null, params, this);
    task.start();
  }
  
  private static boolean hasImsiChanged() {
    String imsi;
    try {
      String name = "com.alcatel.net.imsi";
      imsi = System.getProperty(name);
    } catch (Exception e) {
      imsi = null;
    }
    if (imsi == null) {
      //not possible to read IMSI -> do nothing
      return false;
    }
    
    String oldImsi = null;
    try {
      oldImsi = Midlet.recordStore.readString(5);
      // An empty string or the literal "null" in the store counts as nothing stored.
      if (oldImsi != null) {
        if (oldImsi.length() == 0 ) {
          oldImsi = null;
        } else if (oldImsi.equals("null")) {
          oldImsi = null;
        }
      }
    } catch (RecordStoreException e) {}
    
    // Record-store errors are swallowed, so a failed read is treated like an empty slot and a
    // failed write still returns the computed result.
    if (oldImsi == null) {
      //nothing stored yet -> store IMSI
      try {
        Midlet.recordStore.writeString(imsi, 5);
      } catch (RecordStoreException e) {}
      return false;
    } else if (imsi.equals(oldImsi)){
      //previous and current IMSI are the same -> do nothing
      return false;
    } else {
      //imsi has changed -> update stored imsi
      try {
        Midlet.recordStore.writeString(imsi, 5);
      } catch (RecordStoreException e) {}
      return true;
    }
  }

  
  public final void onUpdateCheckDone() {    
    SignInTask task = new SignInTask();    
    App.display.loadingOverlay.setStatus(StringTable.getString((short) 2));
    App.display.loadingOverlay.show();
    TaskQueue.enqueue(task);
  }  

  static boolean checkImsiChanged() {
    return hasImsiChanged();
  }
}
