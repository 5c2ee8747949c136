package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import mobi.jalrevel.twitter.midlet.Fonts;
import mobi.jalrevel.twitter.midlet.Sizes;

/*** Renders a single direct message ***/
public final class DirectMessageRow extends ListRow implements AsyncItem {

  private DirectMessage tweet;
  /**
   * An avatar waiting to be wrapped in a view on the next layout.
   */
  private Image avatarImage = null;
  private ImageDrawable avatarView;
  private TextLabel nameLabel;
  private TextBlock textLabel;
  private boolean sent;
  private TextLabel dateLabel;

  public DirectMessageRow(DirectMessage tweet, boolean sent) {
    this.tweet = tweet;
    this.sent = sent;
  }

  /**
   * A non-null value that is not yet resolved is taken as the avatar and triggers a relayout;
   * anything else swaps in the placeholder from ImageCache without invalidating.
   */
  public final void setValue(Object value, boolean resolved) {
    // In the fallback branch no refresh is requested, so the placeholder shows only on the next
    // layout.
    if (!resolved && value != null) {
      avatarImage = (Image) value;
      refresh();
    } else {
      // Fall back to the placeholder image
      avatarImage = ImageCache.createImageItem((short) 10).getImage();
    }
  }

  /**
   * Loads a 40x40 avatar for the recipient of a sent message, otherwise for the sender; a null
   * load becomes an exception so callers can tell failure apart.
   */
  public final Object getValue() throws Exception {
    Image image;
    if (sent) {
      // The avatar follows the other party: the recipient for sent messages, the sender for
      // received ones.
      image = RemoteImageCache.getInstance().getImage(tweet.getRecipient().getProfileImageUrl(), 40, 40, (short) 2);
    } else {
      image = RemoteImageCache.getInstance().getImage(tweet.getSender().getProfileImageUrl(), 40, 40, (short) 2);
    }
    if (image == null) {
      throw new Exception();
    }
    return image;
  }

  /**
   * Returns a cached avatar without downloading, or null when none is cached or reading the cache
   * throws.
   */
  public final Object getItem() {
    RemoteImageCache imageDownloader = RemoteImageCache.getInstance();
    if (sent) {
      // touchCached is checked before getCached, so a cache miss returns null without a download.
      if (imageDownloader.touchCached(tweet.getRecipient().getProfileImageUrl())) {
        try {
          return imageDownloader.getCached(tweet.getRecipient().getProfileImageUrl());
        } catch (Exception ioe) {
          return null;
        }
      }
    } else if (imageDownloader.touchCached(tweet.getSender().getProfileImageUrl())) {
      try {
        return imageDownloader.getCached(tweet.getSender().getProfileImageUrl());
      } catch (Exception ioe) {
        return null;
      }
    }
    if (!sent && imageDownloader.touchCached(tweet.getSender().getProfileImageUrl())) {
      try {
        return imageDownloader.getCached(tweet.getSender().getProfileImageUrl());
      } catch (Exception ioe) {
        return null;
      }
    }
    return null;
  }

  public final synchronized void releaseContent() {
    // Drops every child view. The next layoutContent rebuilds them, starting from the placeholder
    // and a new load request.
    avatarImage = null;
    avatarView = null;
    nameLabel = null;
    textLabel = null;
    dateLabel = null;
  }

  /**
   * Needs layoutContent to have run first, since the four child drawables are dereferenced without
   * null checks.
   */
  protected final void paintContent(Graphics graphics) {
    if (isFocused()) {
      graphics.setColor(-2233609);
    } else {
      graphics.setColor(-1);
    }

    // The whole row is filled first, so the children paint over the focus color.
    graphics.fillRect(0, 0, getWidth2(), getHeight2());

    avatarView.paint(graphics);
    nameLabel.paint(graphics);
    textLabel.paint(graphics);
    dateLabel.paint(graphics);

    graphics.setColor(-3355444);
    // Separator on the last pixel row of the row.
    graphics.drawLine(0, getHeight2() - 1, getWidth2(), getHeight2() - 1);
  }

  /**
   * Builds child widgets lazily and positions them; width receives the width and height the final height.
   */
  protected final void layoutContent(int width) {
    this.width = width;

    final int padding = Sizes.getSmallSize();
    final int margin = Sizes.getLargeSize();

    // A pending avatar from setValue is consumed once and cleared, so the next layout keeps the
    // existing view.
    if (avatarImage != null) {
      avatarView = new ImageDrawable(avatarImage);
      avatarImage = null;
    } else if (avatarView == null) {
      avatarView = ImageCache.createImageItem((short) 10);
      // Shows the placeholder immediately and swaps in the image only if the queue resolves it
      // synchronously.
      Object result = ActionQueue.getInstance().resolve(new LoadRequest(this));
      if (result != null) {
        avatarView = new ImageDrawable((Image) result);
      }
    }
    avatarView.setX(0);
    // The avatar is flush left, one padding below the top.
    avatarView.setY(padding);

    // Right panel
    int y = padding;
    int x = avatarView.getWidth2() + Sizes.getLargeSize();
    // The name is limited to the width minus a 20-unit scaled gap, narrower than the text column
    // below.
    int right = width - TwitterUser.scaleY(20);

    if (nameLabel == null) {
      String name = this.sent ? tweet.getRecipientScreenName() : tweet.getSenderScreenName();
      nameLabel = new TextLabel(new StringBuffer().append(name).append(" ").toString(), Fonts.fontLink);
      // The limit is set only when the label is built, so later width changes do not update it.
      nameLabel.setLineLimit(right - x);
    }
    nameLabel.setX(x);
    nameLabel.setY(y);

    y = nameLabel.getY() + nameLabel.getHeight2() + padding;
    x = nameLabel.getX();
    // Example: with width 240, scaleY(20) of 20 and a large size of 8, the name may reach 220 and
    // the text 232.
    right = width - margin;

    // The text block is built on the first layout, even for an empty text, and rebuilt only when
    // the available width changes.
    if (textLabel == null || tweet.getText() != null && tweet.getText().length() > 0 && textLabel.getWidth2() != right - x) {
      // With null or empty text a width change keeps the old block.
      textLabel = new TextBlock(right - x, Fonts.fontText);
      textLabel.setText(tweet.getText());
    }
    textLabel.setX(x);
    textLabel.setY(y);

    y += textLabel.getHeight2() + padding;
    // The item is at least as tall as the avatar
    int before = avatarView.getY() + avatarView.getHeight2() + padding;
    // The avatar bottom is taken before the date is placed, so the minimum height ignores the
    // date.
    x = textLabel.getX();

    if (dateLabel == null) {
      // Parsed and formatted only once, when the label is first built.
      String dateText = TimeFormatter.formatDateTime(StreamUtil.parseHttpDate(tweet.getCreatedAt()));
      dateLabel = new TextLabel(dateText, Fonts.fontMuted);
      // The date may use the full width, unlike the text column.
      dateLabel.setLineLimit(width - x);
    }
    dateLabel.setX(x);
    dateLabel.setY(y);

    // Height is the bottom of the date plus padding, raised to the avatar bottom when the text is
    // shorter.
    y += padding + dateLabel.getHeight2();
    // Example: padding 4 and a 40-high avatar at y 4 give a minimum height of 48.
    if (y < before) {
      y = before;
    }

    if (y < before) {
      y = before;
    }

    height = y;
  }
}
