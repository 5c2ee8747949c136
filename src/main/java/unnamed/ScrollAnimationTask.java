package unnamed;

import javax.microedition.lcdui.Canvas;

import mobi.jalrevel.twitter.midlet.Sizes;

/**
 * Slides the profile content between its two positions frame by frame, then applies any mode
 * requested while it ran.
 */
final class ScrollAnimationTask extends BackgroundTask {

   private final ProfileSidePanel screen;

   ScrollAnimationTask(ProfileSidePanel screen) {
      this.screen = screen;
   }

   protected final Object doInBackground() {
      try {
         String bioText = null;
         // Focused: move out across the visible width, then back across the content width into the
         // left-shifted position, ending in mode 0.
         if(this.screen.isFocused()) {
            ProfileSidePanel.setMode(this.screen, (short)0);
            if(Sizes.showAvatars) {
               // While sliding, three rows hold empty blocks and the bio text is stashed, so only
               // light content is redrawn each frame.
               ProfileSidePanel.getFollowRow(this.screen).setContent(new TextLabel(""));
               ProfileSidePanel.getNameRow(this.screen).setContent(new TextLabel(""));
               ProfileSidePanel.getOwnActionRow(this.screen).setContent(new TextLabel(""));
               bioText = ProfileSidePanel.getBioLabel(this.screen).getText();
               ProfileSidePanel.getBioLabel(this.screen).setText("");
            }

            short steps = ProfileSidePanel.getRowSpacing(this.screen);
            // Integer division, e.g. width 240 in 7 steps moves 34 px a step and reaches 238, not
            // 240.
            int step = ProfileSidePanel.rightEdgeOf(this.screen) / steps;
            int position = 0;
            for(int n = 0; n < steps; ++n) {
               position += step;
               this.screen.positionRight(position);
               App.display.repaint();
               ((Canvas)App.display).serviceRepaints();
            }

            int reached = position;
            short backSteps = ProfileSidePanel.getIconSize(this.screen);
            int backStep = ProfileSidePanel.getContentPane(this.screen).getWidth2() / backSteps;
            int backPosition = reached;
            Thread.sleep(100L);
            // One step fewer than planned; the exact final position is set afterwards so rounding
            // leaves no gap.
            for(int n = 0; n < backSteps - 1; ++n) {
               backPosition -= backStep;
               this.screen.positionRight(backPosition);
               App.display.repaint();
               ((Canvas)App.display).serviceRepaints();
            }

            this.screen.positionRight(-ProfileSidePanel.getContentPane(this.screen).getWidth2() + ProfileSidePanel.rightEdgeOf(this.screen));
            if(Sizes.showAvatars) {
               // The real fields and bio text are put back only after the slide finishes.
               ProfileSidePanel.getFollowRow(this.screen).setContent(ProfileSidePanel.getFollowersField(this.screen));
               ProfileSidePanel.getNameRow(this.screen).setContent(ProfileSidePanel.getNameField(this.screen));
               ProfileSidePanel.getOwnActionRow(this.screen).setContent(ProfileSidePanel.getStatusLabel(this.screen));
               ProfileSidePanel.getBioLabel(this.screen).setText(bioText);
            }

            App.display.repaint();
            ((Canvas)App.display).serviceRepaints();
         } else {
            // Unfocused: starts from the shifted position, slides back and ends at 0 in mode 1.
            if(Sizes.showAvatars) {
               ProfileSidePanel.getFollowRow(this.screen).setContent(new TextLabel(""));
               ProfileSidePanel.getNameRow(this.screen).setContent(new TextLabel(""));
               ProfileSidePanel.getOwnActionRow(this.screen).setContent(new TextLabel(""));
               bioText = ProfileSidePanel.getBioLabel(this.screen).getText();
               ProfileSidePanel.getBioLabel(this.screen).setText("");
            }

            short steps = ProfileSidePanel.getIconSize(this.screen);
            int step = ProfileSidePanel.getContentPane(this.screen).getWidth2() / steps;
            int position = -ProfileSidePanel.getContentPane(this.screen).getWidth2() + ProfileSidePanel.rightEdgeOf(this.screen);
            for(int n = 0; n < steps; ++n) {
               position += step;
               this.screen.positionRight(position);
               App.display.repaint();
               ((Canvas)App.display).serviceRepaints();
            }

            Thread.sleep(100L);
            int reached = position;
            short backSteps = ProfileSidePanel.getRowSpacing(this.screen);
            int backStep = ProfileSidePanel.rightEdgeOf(this.screen) / backSteps;
            int backPosition = reached;
            for(int n = 0; n < backSteps - 1; ++n) {
               backPosition -= backStep;
               this.screen.positionRight(backPosition);
               App.display.repaint();
               ((Canvas)App.display).serviceRepaints();
            }

            this.screen.positionRight(0);
            App.display.repaint();
            ((Canvas)App.display).serviceRepaints();
            ProfileSidePanel.setMode(this.screen, (short)1);
            if(Sizes.showAvatars) {
               ProfileSidePanel.getFollowRow(this.screen).setContent(ProfileSidePanel.getFollowersField(this.screen));
               ProfileSidePanel.getNameRow(this.screen).setContent(ProfileSidePanel.getNameField(this.screen));
               ProfileSidePanel.getOwnActionRow(this.screen).setContent(ProfileSidePanel.getStatusLabel(this.screen));
               ProfileSidePanel.getBioLabel(this.screen).setText(bioText);
            }
         }

         ProfileSidePanel.clearLoading(this.screen);
         // A mode asked for mid-animation is applied only after loading is cleared.
         if(ProfileSidePanel.getPendingMode(this.screen) != ProfileSidePanel.getMode(this.screen)) {
            ProfileSidePanel.applyPendingMode(this.screen, ProfileSidePanel.getPendingMode(this.screen));
         }
      } catch (Exception e) {
         // Jump straight to the final position when the animation fails
         if(this.screen.isFocused()) {
            ProfileSidePanel.setMode(this.screen, (short)0);
            this.screen.positionRight(-ProfileSidePanel.getContentPane(this.screen).getWidth2() + ProfileSidePanel.rightEdgeOf(this.screen));
         } else {
            ProfileSidePanel.setMode(this.screen, (short)1);
            this.screen.positionRight(0);
         }

         ProfileSidePanel.clearLoading(this.screen);
         if(ProfileSidePanel.getPendingMode(this.screen) != ProfileSidePanel.getMode(this.screen)) {
            ProfileSidePanel.applyPendingMode(this.screen, ProfileSidePanel.getPendingMode(this.screen));
         }
      }

      return null;
   }
}
