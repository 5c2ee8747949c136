package unnamed;

/*** Represents a direct message ***/
public final class DirectMessage {
  private String senderId;
  private String recipientId;
  private String text;
  private String createdAt;
  private String senderScreenName;
  private String recipientScreenName;
  private TwitterUser sender;
  private TwitterUser recipient;

  /**
   * Id, text, created_at and recipient_id are required. Sender and recipient each need either the
   * flat id and screen-name fields or a nested user object.
   */
  public DirectMessage(JsonObject json) throws Exception {
    try {
      // The id is only read, never kept, but a message without one still fails here.
      json.getString("id");
      text = HtmlDecoder.decode(json.getString("text"));
      createdAt = json.getString("created_at");
      recipientId = json.getString("recipient_id");
    } catch (Exception e) {
      // Any missing required field ends in this one generic exception.
      throw new Exception("Unable to get user id or text");
    }
    try {
      // If sender_id is read but the screen name is missing, the id stays set and the name stays
      // null.
      senderId = json.getString("sender_id");
      senderScreenName = json.getString("sender_screen_name");
    } catch (Exception e) {
    }
    try {
      // recipient_id was already read above, so this block only adds the screen name.
      recipientId = json.getString("recipient_id");
      recipientScreenName = json.getString("recipient_screen_name");
    } catch (Exception e) {
    }
    try {
      // The nested sender is tried even when the flat fields exist. When it fails, sender stays
      // null and only the flat fields describe the sender.
      sender = new TwitterUser(json.getObject("sender"));
    } catch (Exception e) {
      if (senderId == null || senderScreenName == null) {
        throw new Exception("unable to get any sender");
      }
    }
    try {
      recipient = new TwitterUser(json.getObject("recipient"));
    } catch (Exception e) {
      if (recipientId == null || recipientScreenName == null) {
        throw new Exception("unable to get any recipient");
      }
    }
    // Reached only if the nested sender parsed, since the catch above throws otherwise.
    if (senderId == null || senderScreenName == null) {
      // Flat fields win. The nested user replaces both only when either one is missing.
      senderId = sender.getUserId();
      senderScreenName = sender.getScreenName();
    }
    if (recipientId == null || recipientScreenName == null) {
      recipientId = recipient.getUserId();
      recipientScreenName = recipient.getScreenName();
    }
  }

  public final String getText() {
    return text;
  }

  public final String getCreatedAt() {
    return createdAt;
  }

  public final String getSenderScreenName() {
    return senderScreenName;
  }

  public final String getRecipientScreenName() {
    return recipientScreenName;
  }

  public final TwitterUser getSender() {
    return sender;
  }

  public final TwitterUser getRecipient() {
    return recipient;
  }

  /**
   * Leaves every field null.
   */
  public DirectMessage() {
  }

  /*** Fills a section of an array of ints with a single value.
   *
   * @param value The value to place into the array.
   * @param array The array to modify.
   * @param offset The beginning index, inclusive.
   * @param count The number of elements to fill.
   */
  public static void fillInts(int value, int[] array, int offset, int count) {
    // Runs under 32 are filled directly; longer ones seed 16 cells and double them by copying.
    if (count < 32) {
      // Plain loop for short runs
      for (int i = 0; i < count; i++) {
        array[offset + i] = value;
      }
    } else {
      // Fill 16 elements as a base, then repeat that
      for (int i = 0; i < 16; i++) {
        array[offset + i] = value;
      }

      // pos is the next unfilled index and len the size of the filled block, so len always equals
      // pos - offset.
      int pos = offset + 16;
      int len = 16;

      // Double the filled block with System.arraycopy up to the highest power of two in count
      for (int bit = 5; bit < 32; bit++) {
        // Matches only the highest set bit of count. Example: for count 100 that is bit 6, so
        // blocks of 16 and 32 are copied, 64 cells are filled, and the last copy adds 36.
        if ((count >> bit) == 1) {
          for (int i = 5; i <= bit; i++) {
            // Source and destination never overlap, since each copy starts exactly where the
            // filled block ends.
            System.arraycopy(array, offset, array, pos, len);
            pos += len;
            len <<= 1;
          }
        }
      }

      // Copy the remainder
      System.arraycopy(array, offset, array, pos, count - (pos - offset));
    }
  }
}
