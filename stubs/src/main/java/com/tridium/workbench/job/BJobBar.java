/* Stand-in for Niagara's com.tridium.workbench.job.BJobBar: the bar that shows a job's progress (no job is
   given to it here, so it shows nothing). */
package com.tridium.workbench.job;

import javax.baja.ui.BWidget;

public class BJobBar extends BWidget
{
}
