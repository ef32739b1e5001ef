/*
 * Holds parsed Lottie data: layers both as a list and keyed by id, image assets, fonts, font
 * characters and markers, plus bounds and float fields. It looks up markers by name and layers by
 * id, and computes values from k, l and m. Each warning is logged and kept once in a set.
 */
package d.a.a;

import android.graphics.Rect;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class d_2 {
  public final com.airbnb.lottie.PerformanceTracker a = new com.airbnb.lottie.PerformanceTracker();
  public final HashSet<String> b = new HashSet<>();
  public int o = 0;
  public Rect j;
  public float k;
  public float l;
  public float m;
  public boolean n;

  public List<com.airbnb.lottie.model.layer.Layer> i;
  public androidx.collection.LongSparseArray<com.airbnb.lottie.model.layer.Layer> h;
  public Map<String, List<com.airbnb.lottie.model.layer.Layer>> c;
  public Map<String, com.airbnb.lottie.LottieImageAsset> d_5;
  public Map<String, com.airbnb.lottie.model.Font> e;
  public List<com.airbnb.lottie.model.Marker> f;
  public androidx.collection.SparseArrayCompat<com.airbnb.lottie.model.FontCharacter> g;

  /**
   * Logs the message and adds it to the set b, so a repeated warning is stored only once.
   */
  public void a(String message) {
    com.airbnb.lottie.utils.Logger.warning(message);
    b.add(message);
  }

  /**
   * Linear scan that returns the first marker that matches, or null when none does; f must be set
   * before this is called.
   */
  public com.airbnb.lottie.model.Marker b(String markerName) {
    f.size();
    for (int index = 0; index < f.size(); index++) {
      com.airbnb.lottie.model.Marker marker = f.get(index);
      // A name with a trailing carriage return still matches without it
      if (marker.matchesName(markerName)) {
        return marker;
      }
    }
    return null;
  }

  public float b() {
    return l - k;
  }

  /**
   * Computes b() / m * 1000 and truncates it to a whole number through the long cast. For example,
   * l=120, k=20 and m=30 give 100/30*1000 = 3333.33, which is returned as 3333.0.
   */
  public float a() {
    return (long) ((b() / m) * 1000.0F);
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("LottieComposition:\n");
    for (com.airbnb.lottie.model.layer.Layer layer : i) {
      sb.append(layer.toString("\t"));
    }
    return sb.toString();
  }

  /**
   * Returns null when no layer is stored under this id.
   */
  public com.airbnb.lottie.model.layer.Layer a(long id) {
    return h.get(id, null);
  }
}
