/* Stand-in for Niagara's com.tridium.basicdriver.util.BIBasicPollable: something a BBasicPollScheduler
   polls by calling poll() at the rate its poll frequency names. */
package com.tridium.basicdriver.util;

import javax.baja.driver.util.BIPollable;
import javax.baja.driver.util.BPollFrequency;

public interface BIBasicPollable extends BIPollable
{
  BPollFrequency getPollFrequency();

  void poll();
}
