/*
 * Builds the navigation action from the videos list to the video detail screen, carrying one
 * optional integer ID. Callers create the action with toVideoDetail, optionally chain
 * setTemDeVerId, and navigation then reads getArguments and getActionId; the bundle key matches
 * the one VideoDetailFragmentArgs.fromBundle reads.
 */
package app.ui.videos;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.lanrero.smoothfm.R;

import java.util.HashMap;

public class VideosFragmentDirections {
  @SuppressWarnings("unchecked")
  
  public static ActionVideosToVideoDetail toVideoDetail() {
    return new ActionVideosToVideoDetail();
  }

  public static class ActionVideosToVideoDetail implements NavDirections {
    public final  HashMap arguments = new HashMap();

    public ActionVideosToVideoDetail() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("temDeVerId")) {
        int temDeVerId = (int) arguments.get("temDeVerId");
        __result.putInt("temDeVerId", temDeVerId);
      } else {
        // An unset ID is still written as -1, so the receiving side always finds the key.
        __result.putInt("temDeVerId", -1);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    public int getTemDeVerId() {
      return arguments.containsKey("temDeVerId") ? (int) arguments.get("temDeVerId") : -1;
    }

    
    @SuppressWarnings("unchecked")
    public ActionVideosToVideoDetail setTemDeVerId(int temDeVerId) {
      arguments.put("temDeVerId", temDeVerId);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || ActionVideosToVideoDetail.class != object.getClass()) {
        return false;
      }
      ActionVideosToVideoDetail that = (ActionVideosToVideoDetail) object;
      // Two actions differ if only one has the ID set, even when the unset one reports the -1
      // default.
      if (arguments.containsKey("temDeVerId") != that.arguments.containsKey("temDeVerId")) {
        return false;
      }
      if (getTemDeVerId() != that.getTemDeVerId()) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public int hashCode() {
      int result = 1;
      // With ID 5 the running hash is 31 * 1 + 5 = 36, then 31 * 36 plus the action resource ID.
      result = 31 * result + getTemDeVerId();
      result = 31 * result + getActionId();
      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public String toString() {
      return "ActionNavigationVideosToVideoDetailFragment(actionId=" + getActionId() + "){"
          + "temDeVerId=" + getTemDeVerId()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_navigation_videos_to_videoDetailFragment;
    }
  }
}
