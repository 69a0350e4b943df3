/*
 * Numeric writable point that carries its own alarm source extension, set up with out-of-range
 * fault and offnormal algorithms. Only fault transitions raise alarms, and the fault high limit is
 * 100. At steady state, priority inputs 1 to 16 are hidden and made read-only, and fallback is
 * made read-only but left visible.
 */
package com.callavo.onyxxDriver.point;

import javax.baja.alarm.BAlarmTransitionBits;
import javax.baja.alarm.ext.BAlarmSourceExt;
import javax.baja.alarm.ext.fault.BOutOfRangeFaultAlgorithm;
import javax.baja.alarm.ext.offnormal.BOutOfRangeAlgorithm;
import javax.baja.control.BNumericWritable;
import javax.baja.control.enums.BPriorityLevel;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

/**
 * Numeric writable point with an alarm extension that faults when the
 * value exceeds its high limit.
 */
@NiagaraProperty(
  name = "resetAlarm",
  type = "BAlarmSourceExt",
  defaultValue = "new BAlarmSourceExt()"
)
public class BResetPoint extends BNumericWritable
{

////////////////////////////////////////////////////////////////
// Property "resetAlarm"
////////////////////////////////////////////////////////////////
  
  /**
   * Slot for the {@code resetAlarm} property.
   * @see #getResetAlarm
   * @see #setResetAlarm
   */
  public static final Property resetAlarm = newProperty(0, new BAlarmSourceExt(), null);
  
  /**
   * Get the {@code resetAlarm} property.
   * @see #resetAlarm
   */

  public BAlarmSourceExt getResetAlarm() { return (BAlarmSourceExt)get(resetAlarm); }
  
  /**
   * Set the {@code resetAlarm} property.
   * @see #resetAlarm
   */

  public void setResetAlarm(BAlarmSourceExt v) { set(resetAlarm, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BResetPoint.class);

//////////////////////////////////////////////////////////////////
// Constructor
//////////////////////////////////////////////////////////////////
  
  public BResetPoint()
  {
    // Configuration runs in the constructor, so every new instance gets the alarm setup before any
    // properties are loaded.
    configureAlarm();
  }
  
//////////////////////////////////////////////////////////////////
// Lifecycle
//////////////////////////////////////////////////////////////////
  
  @Override
  public void atSteadyState()
    throws Exception
  {
    super.atSteadyState();
    // setFlags replaces each slot's flags, and this runs again at every steady state, so any flags
    // set on these inputs elsewhere are overwritten with READONLY and HIDDEN.
    setFlags(getInProperty(BPriorityLevel.level_1), Flags.READONLY | Flags.HIDDEN);
    setFlags(getInProperty(BPriorityLevel.level_2), Flags.READONLY | Flags.HIDDEN);
    setFlags(getInProperty(BPriorityLevel.level_3), Flags.READONLY | Flags.HIDDEN);
    setFlags(getInProperty(BPriorityLevel.level_4), Flags.READONLY | Flags.HIDDEN);
    setFlags(getInProperty(BPriorityLevel.level_5), Flags.READONLY | Flags.HIDDEN);
    setFlags(getInProperty(BPriorityLevel.level_6), Flags.READONLY | Flags.HIDDEN);
    setFlags(getInProperty(BPriorityLevel.level_7), Flags.READONLY | Flags.HIDDEN);
    setFlags(getInProperty(BPriorityLevel.level_8), Flags.READONLY | Flags.HIDDEN);
    setFlags(getInProperty(BPriorityLevel.level_9), Flags.READONLY | Flags.HIDDEN);
    setFlags(getInProperty(BPriorityLevel.level_10), Flags.READONLY | Flags.HIDDEN);
    setFlags(getInProperty(BPriorityLevel.level_11), Flags.READONLY | Flags.HIDDEN);
    setFlags(getInProperty(BPriorityLevel.level_12), Flags.READONLY | Flags.HIDDEN);
    setFlags(getInProperty(BPriorityLevel.level_13), Flags.READONLY | Flags.HIDDEN);
    setFlags(getInProperty(BPriorityLevel.level_14), Flags.READONLY | Flags.HIDDEN);
    setFlags(getInProperty(BPriorityLevel.level_15), Flags.READONLY | Flags.HIDDEN);
    setFlags(getInProperty(BPriorityLevel.level_16), Flags.READONLY | Flags.HIDDEN);
    // Fallback is locked like the other inputs but, unlike them, stays visible.
    setFlags(getInProperty(BPriorityLevel.fallback), Flags.READONLY);

  }

  private void configureAlarm()
  {
    // The type check on the fault algorithm makes the setup run only once; an extension that
    // already has an out-of-range fault algorithm is left unchanged.
    BAlarmSourceExt alarm = getResetAlarm();

    //Only configure alarm if it hasn't already been configured.
    if( !alarm.getFaultAlgorithm().getType().is(BOutOfRangeFaultAlgorithm.TYPE) )
    {                             
      alarm.setFaultAlgorithm(new BOutOfRangeFaultAlgorithm());
      alarm.setOffnormalAlgorithm(new BOutOfRangeAlgorithm());
      // The source name is resolved from the display name of the component three levels above the
      // alarm extension.
      alarm.setSourceName(BFormat.make("%parent.parent.parent.displayName%"));
      // The offnormal algorithm is installed, but only toFault transitions are enabled, so
      // offnormal changes raise no alarm.
      alarm.setAlarmEnable(BAlarmTransitionBits.toFault);

      // The cast is safe only because the fault algorithm was just replaced with a
      // BOutOfRangeFaultAlgorithm.
      BOutOfRangeFaultAlgorithm faultAlg = (BOutOfRangeFaultAlgorithm)alarm.getFaultAlgorithm();
      // Only the high limit is enabled, so a value above 100, for example 101, goes to fault,
      // while no low limit applies.
      faultAlg.setHighLimit(100);
      faultAlg.getLimitEnable().setHighLimitEnable(true);          
      faultAlg.setHighLimitText(BFormat.make("Pressure Point has exceeded max number of resets in a day. Contact Example Support."));
    
    }
  }

}
