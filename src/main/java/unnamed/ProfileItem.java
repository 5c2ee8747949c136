/*
 * A non-focusable list row that shows a user's profile: avatar, bold screen name, a line made from
 * name and location, and a description. The avatar arrives asynchronously. layoutContent first
 * shows placeholder image 10 and passes a LoadRequest for this row to ActionQueue.resolve. getItem
 * returns the image if RemoteImageCache already holds it, and getValue fetches it, throwing when
 * none comes back. setValue stores the outcome for the next layout. releaseContent drops every
 * built part, so layoutContent must run again before paintContent.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mobi.jalrevel.twitter.midlet.Fonts;
import mobi.jalrevel.twitter.midlet.Sizes;

public final class ProfileItem extends ListRow implements AsyncItem {

   private TwitterUser user;
   /**
    * Holds a delivered image only until the next layout turns it into the avatar drawable and
    * clears it.
    */
   private Image avatarImage = null;
   private ImageDrawable avatar;
   private TextLabel nameLabel;
   private TextBlock infoText;
   private TextBlock descriptionText;

   public ProfileItem(TwitterUser user) {
      super.setFocusable(false);
      this.user = user;
   }

   /**
    * A failed or null load falls back to cached image 10; only a real image refreshes the row so the
    * next layout uses it.
    */
   public final void setValue(Object value, boolean failed) {
      if(failed || value == null) {
         this.avatarImage = ImageCache.getImage((short)10);
      } else {
         this.avatarImage = (Image)value;
         this.refresh();
      }

   }

   public final Object getValue() {
      try {
         Image image;
         // Requests a 40 by 40 image. A null result is turned into an exception, so the caller
         // sees a failure rather than a null value.
         if((image = RemoteImageCache.getInstance().getImage(this.user.getProfileImageUrl(), 40, 40, (short)2)) == null) {
            throw new Exception();
         }
         return image;
      } catch (Throwable thrown) {
         // sneakyThrow rethrows the original throwable unchanged. Its return type only lets the
         // statement be written as a throw.
         throw sneakyThrow(thrown);
      }
   }

   public final Object getItem() {
      RemoteImageCache cache;
      // Returns null for a null user or a cache miss. An exception from getCached is also treated
      // as a miss.
      if(this.user != null && (cache = RemoteImageCache.getInstance()).touchCached(this.user.getProfileImageUrl())) {
         try {
            return cache.getCached(this.user.getProfileImageUrl());
         } catch (Exception e) {
            return null;
         }
      }

      return null;
   }

   public final synchronized void releaseContent() {
      this.avatarImage = null;
      this.avatar = null;
      this.nameLabel = null;
      this.infoText = null;
      this.descriptionText = null;
   }

   protected final void paintContent(Graphics graphics) {
      // The background colour depends on focus, and it covers the whole row before the parts are
      // drawn on top.
      if(this.isFocused()) {
         graphics.setColor(-2233609);
      } else {
         graphics.setColor(-1);
      }

      graphics.fillRect(0, 0, this.getWidth2(), this.getHeight2());
      // The avatar and the name are painted without null checks, so a layout must run after any
      // releaseContent.
      this.avatar.paint(graphics);
      this.nameLabel.paint(graphics);
      if(this.infoText != null) {
         this.infoText.paint(graphics);
      }

      if(this.descriptionText != null) {
         this.descriptionText.paint(graphics);
      }

   }

   protected final void layoutContent(int width) {
      this.width = width;
      int avatarY = Sizes.getSmallSize();
      // A delivered image wins and is consumed. Otherwise an existing avatar is kept. The
      // placeholder is built and a load is requested only when there is no avatar at all, and any
      // image that resolve returns right away replaces the placeholder.
      if(this.avatarImage != null) {
         this.avatar = new ImageDrawable(this.avatarImage);
         this.avatarImage = null;
      } else if(this.avatar == null) {
         this.avatar = ImageCache.createImageItem((short)10);
         Object cached;
         if((cached = ActionQueue.getInstance().resolve(new LoadRequest(this))) != null) {
            this.avatar = new ImageDrawable((Image)cached);
         }
      }

      this.avatar.setX(0);
      this.avatar.setY(avatarY);
      // Example: width 240, avatar 40 wide and large size 8 give nameX 48, and the name is limited
      // to 192 pixels. The label is built once, so later width changes keep that limit.
      int nameX = this.avatar.getWidth2() + Sizes.getLargeSize();
      int nameY = Sizes.getSmallSize();
      if(this.nameLabel == null) {
         String name;
         if(this.user == null) {
            name = "WARNING! Unknow";
         } else {
            name = this.user.getScreenName();
         }

         this.nameLabel = new TextLabel(name + " ", Fonts.fontBoldMedium);
         this.nameLabel.setLineLimit(width - nameX);
      }

      this.nameLabel.setX(nameX);
      this.nameLabel.setY(nameY);
      int y = this.avatar.getY() + this.avatar.getHeight2() + Sizes.getSmallSize();
      int textWidth = width - Sizes.getLargeSize();
      int descriptionY = y;
      // Fields holding the text "null" are left out
      if(this.user != null && (!this.user.getUserName().equals("null") || !this.user.getLocation().equals("null"))) {
         // The block is rebuilt only when it is missing or textWidth has changed. With both fields
         // present the text reads "name / location"; with only the name it ends in " / ".
         if(this.infoText == null || this.infoText.getWidth2() != textWidth) {
            this.infoText = new TextBlock(textWidth, Fonts.fontText);
            String info = "";
            if(!this.user.getUserName().equals("null")) {
               info = info + this.user.getUserName() + " / ";
            }

            if(!this.user.getLocation().equals("null")) {
               info = info + this.user.getLocation();
            }

            this.infoText.setText(info);
         }

         this.infoText.setX(0);
         this.infoText.setY(y);
         // The description goes below the info block when that block exists, and otherwise at y.
         descriptionY = y + this.infoText.getHeight2() + Sizes.getSmallSize();
      }

      if(this.user != null && !this.user.getDescription().equals("null")) {
         if(this.descriptionText == null || this.descriptionText.getWidth2() != textWidth) {
            this.descriptionText = new TextBlock(textWidth, Fonts.fontText);
            this.descriptionText.setText(this.user.getDescription());
         }

         this.descriptionText.setX(0);
         this.descriptionText.setY(descriptionY);
      }

      // Height adds the info and description blocks that exist, and one small gap.
      if(this.infoText != null) {
         if(this.descriptionText != null) {
            // Example: y 56, info 30 high, description 45 high and small size 4 give a height of
            // 135.
            y = y + this.infoText.getHeight2() + this.descriptionText.getHeight2() + Sizes.getSmallSize();
         } else {
            y = y + this.infoText.getHeight2() + Sizes.getSmallSize();
         }
      } else if(this.descriptionText != null) {
         y = y + this.descriptionText.getHeight2() + Sizes.getSmallSize();
      }

      this.height = y;
   }

   // Rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
