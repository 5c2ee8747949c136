/*
 * Singleton overlay that draws one line inside an icon background: a name, the single character at
 * the split index, then the rest of the text. init must run before layout, which needs the fonts
 * and background. layout trims the text until it fits the canvas width, resizes the background,
 * positions it near the panel's x and adds the bubble once to the display's bubble list;
 * unregister removes it from that list.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MessageBubble extends Panel {
  private static TextFont titleFont;
  private static TextFont bodyFont;
  private static Drawable layoutManager;
  
  private int x2;
  private int y2;
  private String fullText;
  private String body;
  private String name;
  private int splitIndex;
  private static int paddingLeft;
  private static int paddingRight;
  private int textX;
  private int bodyY;
  private int titleY;
  private volatile boolean registered;
  
  private static MessageBubble INSTANCE = new MessageBubble();
  private static boolean ready = false;
  
  public static MessageBubble getInstance()
  {
    return INSTANCE;
  }

  private MessageBubble()
  {
    
  }
  
  public static boolean isReady()
  {
    return ready;
  }  
  
  public static void init(TextFont titleFont, TextFont bodyFont)
  {
    MessageBubble.titleFont = titleFont;
    MessageBubble.bodyFont = bodyFont;
    MessageBubble.layoutManager = ImageCache.createIconItem((short) 65, -1, -1);
    ready = true;
  }
  
  public static void setPadding()
  {
	  paddingLeft = 6;
	  paddingRight = 6;
  }
  
  public final void paint(Graphics g)
  {
    layoutManager.paintRegion(x2, y2, g);
    int x = textX;
    // name (title)
    if (name.length() > 0) {
      x = TextLayout.drawString(g, name, x, titleY, titleFont) + titleFont.getCharGap();
    }

    // icon
    x += bodyFont.drawChar(g, ' ', x, bodyY) + bodyFont.getCharGap();
    x += bodyFont.drawChar(g, fullText.charAt(splitIndex), x, bodyY) + bodyFont.getCharGap();
    x += bodyFont.drawChar(g, ' ', x, bodyY) + bodyFont.getCharGap();
    
    // body (status)
    TextLayout.drawString(g, body, x, titleY, titleFont);
  }
  
  /**
   * splitAt indexes the separator character in chars: text before it is the name, text after it
   * the body. For "ab:cd" with splitAt 2, name is "ab", the marker is ':' and body is "cd".
   */
  final synchronized void layout(char[] chars, int splitAt) {
    char[] text = chars;
    for (int i = splitAt; ; ) {
      
      fullText = new String(text);
      splitIndex = i;
      name = fullText.substring(0, splitIndex);
      body = fullText.substring(name.length() + 1);
      // compute width
      int w = paddingLeft + paddingRight; // initial padding
      if (name.length() > 0) {
        w += titleFont.stringWidth(name) + titleFont.getCharGap(); // name (title)
      }
      w += bodyFont.charWidth(fullText.charAt(splitIndex)); // activity
      w += (bodyFont.charWidth(' ') << 1) + (bodyFont.getCharGap() * 3);
      if (body.length() > 0) {
        w += titleFont.stringWidth(body) + bodyFont.getCharGap(); // status text (body)
      }
      if (w <= AppCanvas.getInstance().getWidth()) {
        width = w;
        break;
      } else {
        // too wide: drop the first character and try again
        char[] newText = new char[text.length-1];
        
        // While the name is non-empty its first character is dropped and the index shifted to keep
        // pointing at the marker; once the name is empty, the last character is dropped instead,
        // shortening the body.
        if (i > 0)
        {
        	System.arraycopy(text, 1, newText, 0, newText.length);
        	--i;
        }
        else
        {
        	System.arraycopy(text, 0, newText, 0, newText.length);
        }
        text = newText;
      }
    }    

    // update layout manager
    layoutManager = layoutManager.childAt(width, layoutManager.getHeight2());

    // position
    x2 = Math.min(Math.max(0, getX() - width / 2), App.display.getWidth() - width);
    y2 = getY();
    
    textX = x2 + paddingLeft;
    int centerY = y2 + layoutManager.getHeight2() / 2;
    bodyY = centerY - bodyFont.getLineHeight() / 2;
    titleY = centerY - titleFont.getLineHeight() / 2;
    
    if (!registered) {
      registered = true;
      App.display.bubbles.addElement(this);
    }
  }

  final synchronized void unregister() {
    if (registered) {
      App.display.bubbles.removeElement(this);      
      registered = false;
      App.display.repaint();
    }
  }  
}
