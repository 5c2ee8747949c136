/*
 * A static registry of the shared TextFont objects. Every field stays null until Midlet.startApp
 * assigns it. The fields from fontText down are copied from the fields above rather than loaded,
 * so each one refers to the same object as another field.
 */
package mobi.jalrevel.twitter.midlet;

import unnamed.TextFont;

public final class Fonts {

    public static TextFont fontAlert;
    public static TextFont fontLight;
    public static TextFont fontLabel;
    public static TextFont fontMessage;
    public static TextFont fontMedium;
    
    public static TextFont fontTabBar;
    public static TextFont fontCaption;        
    public static TextFont fontSmall;
    public static TextFont fontSmallAlert;
    public static TextFont fontSmallLight;    
    public static TextFont fontLineEdit;
    
    public static TextFont fontLargeWhite;
    public static TextFont fontLargeGray;

    public static TextFont fontListItem;

    /**
     * Aliases: for example fontText and fontLight are the same object.
     */
    public static TextFont fontText;
    public static TextFont fontMuted;
    public static TextFont fontItalic;
    public static TextFont fontLink;
    public static TextFont fontLarge;
    public static TextFont fontLargeAlert;
    public static TextFont fontBoldMedium;
    public static TextFont fontMediumLink;
    public static TextFont fontBoldSmall;

}
