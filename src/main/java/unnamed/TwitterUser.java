package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import mobi.jalrevel.twitter.midlet.AppState;

public final class TwitterUser {
	private String userId, userName, screenName, location, description, profileImageUrl;
	private int followersCount, friendsCount, statusesCount;
	private boolean following;
	private Status latestStatus;

	public TwitterUser() {
	}

	public final static int tileHorizontally(Graphics g, Image img, int x, int y, int wid) {
		int tileWid = img.getWidth();
		int i = x;
		int maxx = x + wid;
		// Whole tiles are drawn while they fit. The remainder is drawn as a partial tile, so the
		// return value is exactly x + wid.
		for(; i <= maxx - tileWid; i += tileWid)
			g.drawImage(img, i, y, Graphics.LEFT | Graphics.TOP);
		int remaining = maxx - i;
		if(remaining > 0) {
			g.drawRegion(img, 0, 0, remaining, img.getHeight(), 0, i, y, Graphics.LEFT | Graphics.TOP);
		}
		return maxx;
	}

	public final static void drawRegionAt(Graphics g, Image src, Bounds srcArea, int xDest, int yDest) {
		g.drawRegion(src, srcArea.getX(), srcArea.getY(), srcArea.getWidth2(), srcArea.getHeight2(), Sprite.TRANS_NONE, xDest, yDest, Graphics.LEFT | Graphics.TOP);
	}

	public final static void drawTiledBackground(Graphics g, int fadeV) {
		int height = App.display.getHeight();
		int width = App.display.getWidth();
		// A 1-pixel-wide column filled with fadeV is tiled across the whole screen width.
		int[] rgb = new int[height];
		DirectMessage.fillInts(fadeV, rgb, 0, height);
		Image tmp = Image.createRGBImage(rgb, 1, height, true);
		tileHorizontally(g, tmp, 0, 0, width);
	}

	private final static int scaleRound(int val, float coefficient) {
		float scaled = val * coefficient;
		int truncated = (int)Math.floor(scaled);
		// This rounds half down. For example, 2.5 gives 2 and 2.6 gives 3.
		if(scaled > (truncated + 0.5))
			return truncated + 1;
		return truncated;
	}

	public final static int scaleX(int srcX) {
		return scaleRound(srcX, App.display.getScaleX());
	}

	public final static int scaleY(int srcY) {
		return scaleRound(srcY, App.display.getScaleY());
	}

	public final static void setClipRegion(Graphics g, Bounds area) {
		g.setClip(area.getX(), area.getY(), area.getWidth2(), area.getHeight2());
	}

	/*
	 * Reads a user from its JSON object. Id, name, screen name and profile
	 * image url are required; the other fields are optional.
	 */
	public TwitterUser(JsonObject json) {
		// The rethrow helper throws a checked Exception from a constructor without declaring it.
		try {
			userId = json.getString("id");
			userName = json.getString("name");
			screenName = json.getString("screen_name");
			profileImageUrl = json.getString("profile_image_url");
		} catch(Exception e) {
			/* NO NULL USER ID, USER NAME OR SCREEN NAME */
			throw rethrow(new Exception("Unable to get id or name or screenName"));
		}
		try {
			JsonObject statusJson = json.getObject("status");
			latestStatus = new Status(statusJson);
		} catch(Exception e) {
			/* NO LATEST STATUS */
			latestStatus = new Status();
		}
		// Counts read after the first missing one in this block keep their defaults. For example,
		// if followers_count is missing, the counts stay 0.
		try {
			try {
				location = json.getString("location");
			} catch(Exception e) {
				/* OPTIONAL FIELD */
			}
			try {
				description = json.getString("description");
			} catch(Exception e) {
				/* OPTIONAL FIELD */
			}
			try {
				// Some values are read but not stored.
				json.getBoolean("notifications");
			} catch(Exception e) {
				/* OPTIONAL FIELD */
			}
			try {
				following = json.getBoolean("following");
			} catch(Exception e) {
				following = false;
			}
			try {
				json.getBoolean("verified");
			} catch(Exception e) {
				/* OPTIONAL FIELD */
			}
			followersCount = json.getInt("followers_count");
			friendsCount = json.getInt("friends_count");
			json.getInt("favourites_count");
			statusesCount = json.getInt("statuses_count");
		} catch(Exception e) {
			/* OPTIONAL FIELDS */
		}
		try {
			json.getBoolean("protected");
		} catch(Exception e) {
			/* OPTIONAL FIELD */
		}
	}

	public final String getUserId() {
		return userId;
	}

	public final String getUserName() {
		return userName;
	}

	public final String getScreenName() {
		return screenName;
	}

	public final String getLocation() {
		return location;
	}

	public final String getDescription() {
		return description;
	}

	public final String getProfileImageUrl() {
		return profileImageUrl;
	}

	public final int getFollowersCount() {
		return followersCount;
	}

	public final int getFriendsCount() {
		return friendsCount;
	}

	public final int getStatusesCount() {
		return statusesCount;
	}

	public final void decrementStatusesCount() {
		statusesCount--;
	}

	public final void incrementStatusesCount() {
		statusesCount++;
	}

	public final boolean isFollowing() {
		TwitterUser[] friends = null;
		// The list from AppState, when present and the friendsTruncated flag is not set, takes
		// precedence over the parsed following flag.
		if((friends = AppState.getInstance().getFriends()) != null && !AppState.getInstance().friendsTruncated) {
			for(int i = 0; i < friends.length; i++) {
				if(userId.equals(friends[i].userId))
					return true;
			}
			return false;
		}
		return this.following;
	}

	public final Status getLatestStatus() {
		return latestStatus;
	}

	// Throws the given exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
