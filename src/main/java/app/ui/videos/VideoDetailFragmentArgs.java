/*
 * Reads the video detail screen's single integer argument out of a navigation Bundle into a map
 * and gives it value-based equality, hashing and text. fromBundle always stores the key, using -1
 * when the bundle lacks it, which matches the default that VideosFragmentDirections writes on the
 * sending side.
 */
package app.ui.videos;

import android.os.Bundle;

import java.util.HashMap;

public class VideoDetailFragmentArgs {
  public final  HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  
  public static  VideoDetailFragmentArgs fromBundle( Bundle bundle) {
    VideoDetailFragmentArgs __result = new VideoDetailFragmentArgs();
    // The class loader is set before any read so the bundle can unpack its contents.
    bundle.setClassLoader(VideoDetailFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("temDeVerId")) {
      int temDeVerId = bundle.getInt("temDeVerId");
      __result.arguments.put("temDeVerId", temDeVerId);
    } else {
      __result.arguments.put("temDeVerId", -1);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getTemDeVerId() {
    return (int) arguments.get("temDeVerId");
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (object == null || VideoDetailFragmentArgs.class != object.getClass()) {
      return false;
    }
    VideoDetailFragmentArgs that = (VideoDetailFragmentArgs) object;
    if (arguments.containsKey("temDeVerId") != that.arguments.containsKey("temDeVerId")) {
      return false;
    }
    if (getTemDeVerId() != that.getTemDeVerId()) {
      return false;
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  public int hashCode() {
    int result = 1;
    // Only the ID feeds the hash, so an ID of 5 hashes to 31 * 1 + 5 = 36.
    result = 31 * result + getTemDeVerId();
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "VideoDetailFragmentArgs{"
        + "temDeVerId=" + getTemDeVerId()
        + "}";
  }

}
