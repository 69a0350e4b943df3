/* Stand-in for Niagara's javax.baja.sys.BStation: the root component of a running station. The host
   (station.OnyxxStation, or a test) builds the tree, then calls start(): every component is started,
   the station reaches steady state, and each component gets atSteadyState(). */
package javax.baja.sys;

import java.util.ArrayList;
import java.util.List;

public class BStation extends BComponent
{
  public BStation() { this("station"); }

  public BStation(String name) { this.name = name; }

  public String getStationName() { return name; }

  public void start()
  {
    stopping = false;
    Sys.station = this;
    Sys.steady = false;
    startTree();
    Sys.steady = true;
    List<BComponent> all = new ArrayList<>();
    collect(this, all);
    for (BComponent c : all) c.steady();
  }

  public void stop()
  {
    stopping = true;
    stopTree();
    Sys.steady = false;
    if (Sys.station == this) Sys.station = null;
  }

  private static void collect(BComponent c, List<BComponent> all)
  {
    all.add(c);
    for (BComponent k : c.getChildComponents()) collect(k, all);
  }

  /** A station shutting down is no longer running while its components stop. */
  public boolean isRunning() { return !stopping && super.isRunning(); }

  private final String name;
  private volatile boolean stopping;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStation.class);
}
