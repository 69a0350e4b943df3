/* Stand-in for Niagara's com.tridium.ndriver.poll.BNPollScheduler: a poll scheduler of BINPollables
   (any, not only proxy extensions), each polled by doPoll() at its poll frequency's rate. */
package com.tridium.ndriver.poll;

import javax.baja.driver.util.BIPollable;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.driver.util.BPollScheduler;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNPollScheduler extends BPollScheduler
{
  public BNPollScheduler() {}

  public void subscribe(BIPollable p)
  {
    if (!(p instanceof BINPollable)) throw new BajaRuntimeException(p.getClass().getName() + " must implement BINPollable");
    super.subscribe(p);
  }

  protected void poll(BIPollable p) { ((BINPollable)p).doPoll(); }

  protected BPollFrequency frequencyOf(BIPollable p) { return ((BINPollable)p).getPollFrequency(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNPollScheduler.class);
}
