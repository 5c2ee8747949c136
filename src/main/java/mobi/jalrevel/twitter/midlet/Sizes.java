/*
 * Two size helpers, each made by passing 4 to a TwitterUser scaling method. Midlet uses them for
 * popup spacing and soft-key indents and margins.
 */
package mobi.jalrevel.twitter.midlet;

import unnamed.TwitterUser;

public final class Sizes { 
    
    public static boolean showTimes = true;
    public static boolean showAvatars = true;
    
    public static int getSmallSize() {
        return TwitterUser.scaleX(4);
    }
    
    public static int getLargeSize() {
        return TwitterUser.scaleY(4);
    }
}
