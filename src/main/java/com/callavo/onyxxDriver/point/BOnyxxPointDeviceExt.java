/*
 * Holds the points of one Onyxx device and tells the Niagara point framework which device, folder
 * and proxy extension types belong here. A hidden action submits a point discovery job. Each time
 * a point is added, removed or changed, pointChanged checks it: a point keeps a good config only
 * if no other point on the device has the same full point path and value filename; otherwise it is
 * disabled and put in config fault.
 */
package com.callavo.onyxxDriver.point;

import com.callavo.onyxxDriver.devices.BOnyxxDevice;
import com.callavo.onyxxDriver.jobs.BOnyxxPointDiscoveryJob;
import com.callavo.onyxxDriver.network.BOnyxxNetwork;

import javax.baja.control.BControlPoint;
import javax.baja.driver.point.BPointDeviceExt;
import javax.baja.log.Log;
import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.NiagaraAction;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Action;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraAction(
  name = "submitDiscoveryJob",
  returnType="BOrd",
  flags = Flags.HIDDEN
)

public class BOnyxxPointDeviceExt extends BPointDeviceExt
{
////////////////////////////////////////////////////////////////
//Action "submitDiscoveryJob"
////////////////////////////////////////////////////////////////

  public static final Action submitDiscoveryJob = newAction(Flags.HIDDEN, null);

  /**
   * Goes through the framework's invoke, which dispatches to doSubmitDiscoveryJob and returns its
   * BOrd.
   */
  public BOrd submitDiscoveryJob() { return (BOrd)invoke(submitDiscoveryJob, null, null); }

////////////////////////////////////////////////////////////////
//NDriver overrides for Points
////////////////////////////////////////////////////////////////

  public Type getDeviceType() { return BOnyxxDevice.TYPE; }
  

  public Type getPointFolderType() { return BOnyxxPointFolder.TYPE; }

  /**
   * Points under this ext use the BOnyxxProxyExt base type, so subtypes such as the internal input
   * exts fit.
   */
  public Type getProxyExtType() { return BOnyxxProxyExt.TYPE; }

  
////////////////////////////////////////////////////////////////
//Action
////////////////////////////////////////////////////////////////

  public BOrd doSubmitDiscoveryJob(Context cx) throws Exception
  {
    // Each call builds and submits a new discovery job bound to this ext; the returned ord locates
    // that job.
    return new BOnyxxPointDiscoveryJob(this).submit(cx);
  }
  
////////////////////////////////////////////////////////////////
//Type
////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxPointDeviceExt.class);


////////////////////////////////////////////////////////////////  
//IPointDeviceExt
////////////////////////////////////////////////////////////////
  
  public final BOnyxxNetwork getOnyxxNetwork() { return (BOnyxxNetwork)getNetwork(); }
  
  /**
   * The cast assumes this ext sits under a BOnyxxDevice, as the network cast above assumes a
   * BOnyxxNetwork.
   */
  public final BOnyxxDevice getOnyxxDevice() { return (BOnyxxDevice)getDevice(); }
  /**
  * Engine will callback here when a point has been
  * added, removed, or changed.  Typically this method
  * will cause the point to re-perform itself against
  * the driver network.
  */
  public void pointChanged(BControlPoint point)
  {
    LOG.trace("point was changed for " + point.getName());
    // Casting assumes every point here carries a BOnyxxProxyExt.
    BOnyxxProxyExt pext = (BOnyxxProxyExt)(point.getProxyExt());
    // configOk runs only for a unique point; for a duplicate, isDupPoint has already set the
    // config fault and disabled it.
    if(!isDupPoint(point, pext.getFullPointPath()))pext.configOk();
  }
  
  /**
   * For safety, only allow one point per point path and value file on the device.
   * A duplicate point is disabled and put in config fault.
   */
  private final boolean isDupPoint(BControlPoint point, String fullPointPath)
  {
	  BOnyxxProxyExt proxy;
	  boolean isDuplicate = false;
	  proxy = (BOnyxxProxyExt)(point.getProxyExt());
	  
	  // The list includes the point being checked, so the identity test below skips comparing the
	  // proxy with itself.
	  BControlPoint[] points = getDeviceExt().getPoints();
      
      for(int i=0; i<points.length; i++)
      {
         BOnyxxProxyExt pext = (BOnyxxProxyExt)(points[i].getProxyExt());         
         // Both the path and the file name must match. For example, two points at the same path
         // reading "regulator_5v_conv" and "internal_temp_conv" are both allowed, but two reading
         // "regulator_5v_conv" clash.
         if(pext != proxy && pext.getFullPointPath().equals(proxy.getFullPointPath()) &&
        		 pext.getValueFilename().equals(proxy.getValueFilename()))isDuplicate = true;
      }
      if(isDuplicate)
      {
    	// Only the point being checked is disabled; the other point with the same address keeps
    	// its state.
    	proxy.setEnabled(false);
    	proxy.configFail("duplicate Point: Point port addresses must be unique or point type must be unique");
      	return true;
      }
      return false;
  }
  

  
  
////////////////////////////////////////////////////////////////
//Log
////////////////////////////////////////////////////////////////
  
  public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxNetwork.class).getModuleName());
}
