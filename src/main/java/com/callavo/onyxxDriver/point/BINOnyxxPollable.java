/*
 * Marks Onyxx point objects as pollable by the ndriver poll support it extends, and adds one
 * accessor so a poller can reach the point's BOnyxxProxyExt. TYPE registers the interface with
 * Niagara.
 */
package com.callavo.onyxxDriver.point;

import com.tridium.ndriver.poll.BINPollable;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface BINOnyxxPollable extends BINPollable 
{

////////////////////////////////////////////////////////////////
//Type 
////////////////////////////////////////////////////////////////

  public static final Type TYPE = Sys.loadType(BINOnyxxPollable.class);
  
////////////////////////////////////////////////////////////////
//Methods
////////////////////////////////////////////////////////////////

  /** Return the ExtentionProxy associated with this type */
  public BOnyxxProxyExt getOnyxxProxyExt();
  
}
