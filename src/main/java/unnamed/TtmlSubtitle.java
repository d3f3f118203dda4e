/*
 * Serves a parsed TTML document through g39: event times come once from n.j(), and cues for a time
 * come from n.h with the two stored maps.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class TtmlSubtitle implements g39 {

  public final long[] t;
  public final Map<String, n7a> v;
  public final Map<String, p7a> u;
  public final m7a n;

  public TtmlSubtitle(m7a n, Map<String, p7a> u,
                           Map<String, n7a> v) {
    this.n = n;
    this.v = v;
    // A null u becomes an empty map, a given u is wrapped read-only, and v is kept as passed.
    this.u = u != null ? Collections.unmodifiableMap(u) : Collections.<String, p7a>emptyMap();
    this.t = n.j();
  }

  @Override
  public int c(long timeUs) {
    // An index equal to t.length means no later event and is reported as -1.
    int index = zea.b(t, timeUs, false, false);
    return index < t.length ? index : -1;
  }

  @Override
  public long a(int index) {
    return t[index];
  }

  @Override
  public List<ag2> d(long timeUs) {
    return n.h(timeUs, u, v);
  }

  @Override
  public int b() {
    return t.length;
  }

}
