/* Stand-in for Niagara's com.tridium.ndriver.poll.BINPollable: polled by a BNPollScheduler through
   doPoll() at its getPollFrequency(). */
package com.tridium.ndriver.poll;

import javax.baja.driver.util.BIPollable;
import javax.baja.driver.util.BPollFrequency;

public interface BINPollable extends BIPollable
{
  BPollFrequency getPollFrequency();
  void doPoll();
}
