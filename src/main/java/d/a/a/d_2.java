package d.a.a;

import android.graphics.Rect;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class d_2 {
  public final o a = new o();
  public final HashSet<String> b = new HashSet<>();
  public int o = 0;
  public Rect j;
  public float k;
  public float l;
  public float m;
  public boolean n;

  public List<d.a.a.v.l.e_2> i;
  public b.f.e_2<d.a.a.v.l.e_2> h;
  public Map<String, List<d.a.a.v.l.e_2>> c;
  public Map<String, g_2> d_5;
  public Map<String, d.a.a.v.c_2> e;
  public List<d.a.a.v.h_2> f;
  public b.f.i_2<d.a.a.v.d_2> g;

  /**
   * Logs the message and records it; the set keeps each distinct message once.
   */
  public void a(String message) {
    d.a.a.y.c_2.b(message);
    b.add(message);
  }

  /**
   * Case-insensitive linear scan returning the first match, or null when none matches.
   */
  public d.a.a.v.h_2 b(String markerName) {
    f.size();
    for (int index = 0; index < f.size(); index++) {
      d.a.a.v.h_2 marker = f.get(index);
      // A name with a trailing carriage return still matches without it
      if (marker.a.equalsIgnoreCase(markerName)
          || (marker.a.endsWith("\r")
              && marker.a.substring(0, marker.a.length() - 1).equalsIgnoreCase(markerName))) {
        return marker;
      }
    }
    return null;
  }

  public float b() {
    return l - k;
  }

  /**
   * (l - k) / m seconds expressed in milliseconds and truncated: l=90, k=30, m=30 gives 2000.
   */
  public float a() {
    return (long) ((b() / m) * 1000.0F);
  }

  @Override
  public String toString() {
    final StringBuilder sb = new StringBuilder("LottieComposition:\n");
    for (d.a.a.v.l.e_2 layer : i) {
      sb.append(layer.a("\t"));
    }
    return sb.toString();
  }

  public d.a.a.v.l.e_2 a(long id) {
    return h.b(id, null);
  }
}
