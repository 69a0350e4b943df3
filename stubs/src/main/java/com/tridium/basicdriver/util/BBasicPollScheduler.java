/* Stand-in for Niagara's com.tridium.basicdriver.util.BBasicPollScheduler: the poll scheduler of the
   basic driver; it calls poll() on each subscribed BIBasicPollable at its fast, normal or slow rate. */
package com.tridium.basicdriver.util;

import javax.baja.driver.util.BIPollable;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.driver.util.BPollScheduler;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBasicPollScheduler extends BPollScheduler
{
  public BBasicPollScheduler() {}

  protected void poll(BIPollable p) { ((BIBasicPollable)p).poll(); }

  protected BPollFrequency frequencyOf(BIPollable p) { return ((BIBasicPollable)p).getPollFrequency(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBasicPollScheduler.class);
}
