/*
 * A background task that slides a ProfileSidePanel's content pane between two resting positions,
 * drawing each frame synchronously. Each direction first overshoots to the panel's right edge and
 * then settles. If focused, it sets mode 0 and moves from 0 up to the right edge, then back to
 * rightEdge − paneWidth. If not focused, it moves from that position up to the right edge, then
 * back to 0, and only then sets mode 1. The animated paths and the exception path both end by
 * clearing the panel's loading state and applying its pending mode if that differs from the
 * current one.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import mobi.jalrevel.twitter.midlet.Sizes;

final class ScrollAnimationTask extends BackgroundTask {

   private final ProfileSidePanel panel;

   ScrollAnimationTask(ProfileSidePanel panel) {
      this.panel = panel;
   }

   protected final Object doInBackground() {
      try {
         String screenName = null;
         if(this.panel.isFocused()) {
            ProfileSidePanel.setMode(this.panel, (short)0);
            if(Sizes.showAvatars) {
               // While sliding, three rows hold empty blocks and the screen name is stashed, so only
               // light content is redrawn each frame.
               ProfileSidePanel.getFollowersRow(this.panel).setContent(new TextLabel(""));
               ProfileSidePanel.getFollowingRow(this.panel).setContent(new TextLabel(""));
               ProfileSidePanel.getMessagesRow(this.panel).setContent(new TextLabel(""));
               screenName = ProfileSidePanel.getScreenNameLabel(this.panel).getText();
               ProfileSidePanel.getScreenNameLabel(this.panel).setText("");
            }

            // Integer division can fall short of the edge. A step count of 0 throws
            // ArithmeticException here, and control goes to the catch.
            short steps = ProfileSidePanel.getEdgeSteps(this.panel);
            int step = ProfileSidePanel.rightEdgeOf(this.panel) / steps;
            int position = 0;
            for(int n = 0; n < steps; ++n) {
               position += step;
               this.panel.positionRight(position);
               // serviceRepaints blocks until the frame is drawn, so each position is shown before
               // the next one is set.
               App.display.repaint();
               ((Canvas)App.display).serviceRepaints();
            }

            short backSteps = ProfileSidePanel.getWidthSteps(this.panel);
            int backStep = ProfileSidePanel.getContentPane(this.panel).getWidth2() / backSteps;
            int backPosition = position;
            // Pauses 100 ms at the overshoot before moving back. An interruption lands in the
            // catch.
            Thread.sleep(100L);
            // The loop stops one step short, and the exact call after it absorbs the remainders.
            // Example: edge 60 in 6 steps reaches 60. A 200-wide pane in 5 steps goes 20, −20,
            // −60, −100, then jumps to 60 − 200 = −140.
            for(int n = 0; n < backSteps - 1; ++n) {
               backPosition -= backStep;
               this.panel.positionRight(backPosition);
               App.display.repaint();
               ((Canvas)App.display).serviceRepaints();
            }

            this.panel.positionRight(-ProfileSidePanel.getContentPane(this.panel).getWidth2() + ProfileSidePanel.rightEdgeOf(this.panel));
            if(Sizes.showAvatars) {
               // The real labels and screen name are put back only after the slide finishes.
               ProfileSidePanel.getFollowersRow(this.panel).setContent(ProfileSidePanel.getFollowersCount(this.panel));
               ProfileSidePanel.getFollowingRow(this.panel).setContent(ProfileSidePanel.getFollowingCount(this.panel));
               ProfileSidePanel.getMessagesRow(this.panel).setContent(ProfileSidePanel.getMessagesLabel(this.panel));
               ProfileSidePanel.getScreenNameLabel(this.panel).setText(screenName);
            }

            App.display.repaint();
            ((Canvas)App.display).serviceRepaints();
         } else {
            if(Sizes.showAvatars) {
               ProfileSidePanel.getFollowersRow(this.panel).setContent(new TextLabel(""));
               ProfileSidePanel.getFollowingRow(this.panel).setContent(new TextLabel(""));
               ProfileSidePanel.getMessagesRow(this.panel).setContent(new TextLabel(""));
               screenName = ProfileSidePanel.getScreenNameLabel(this.panel).getText();
               ProfileSidePanel.getScreenNameLabel(this.panel).setText("");
            }

            short steps = ProfileSidePanel.getWidthSteps(this.panel);
            int step = ProfileSidePanel.getContentPane(this.panel).getWidth2() / steps;
            // Starts from the resting position that the focused path leaves, rightEdge −
            // paneWidth.
            int position = -ProfileSidePanel.getContentPane(this.panel).getWidth2() + ProfileSidePanel.rightEdgeOf(this.panel);
            for(int n = 0; n < steps; ++n) {
               position += step;
               this.panel.positionRight(position);
               App.display.repaint();
               ((Canvas)App.display).serviceRepaints();
            }

            Thread.sleep(100L);
            short backSteps = ProfileSidePanel.getEdgeSteps(this.panel);
            int backStep = ProfileSidePanel.rightEdgeOf(this.panel) / backSteps;
            int backPosition = position;
            for(int n = 0; n < backSteps - 1; ++n) {
               backPosition -= backStep;
               this.panel.positionRight(backPosition);
               App.display.repaint();
               ((Canvas)App.display).serviceRepaints();
            }

            // The exact final position 0 again covers what the truncated steps leave over.
            this.panel.positionRight(0);
            App.display.repaint();
            ((Canvas)App.display).serviceRepaints();
            // Mode 1 is set only after the pane is at 0 and that frame has been drawn, whereas the
            // focused path sets mode 0 before moving.
            ProfileSidePanel.setMode(this.panel, (short)1);
            if(Sizes.showAvatars) {
               ProfileSidePanel.getFollowersRow(this.panel).setContent(ProfileSidePanel.getFollowersCount(this.panel));
               ProfileSidePanel.getFollowingRow(this.panel).setContent(ProfileSidePanel.getFollowingCount(this.panel));
               ProfileSidePanel.getMessagesRow(this.panel).setContent(ProfileSidePanel.getMessagesLabel(this.panel));
               ProfileSidePanel.getScreenNameLabel(this.panel).setText(screenName);
            }
         }

         ProfileSidePanel.clearLoading(this.panel);
         // Compares the panel's pending mode with the mode just set, and calls applyPendingMode
         // only when they differ.
         if(ProfileSidePanel.getPendingMode(this.panel) != ProfileSidePanel.getMode(this.panel)) {
            ProfileSidePanel.applyPendingMode(this.panel, ProfileSidePanel.getPendingMode(this.panel));
         }
      } catch (Exception e) {
         // Jump straight to the final position when the animation fails
         if(this.panel.isFocused()) {
            // Uses the same end positions and modes as the animated paths, without any
            // intermediate frames.
            ProfileSidePanel.setMode(this.panel, (short)0);
            this.panel.positionRight(-ProfileSidePanel.getContentPane(this.panel).getWidth2() + ProfileSidePanel.rightEdgeOf(this.panel));
         } else {
            ProfileSidePanel.setMode(this.panel, (short)1);
            this.panel.positionRight(0);
         }

         ProfileSidePanel.clearLoading(this.panel);
         if(ProfileSidePanel.getPendingMode(this.panel) != ProfileSidePanel.getMode(this.panel)) {
            ProfileSidePanel.applyPendingMode(this.panel, ProfileSidePanel.getPendingMode(this.panel));
         }
      }

      return null;
   }
}
