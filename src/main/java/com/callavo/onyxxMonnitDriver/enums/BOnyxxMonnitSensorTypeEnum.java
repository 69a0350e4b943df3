/*
 * Defines the set of sensor types as a frozen Niagara enum whose ordinals are the numeric sensor
 * type codes, so a code can be turned straight into a named value. Each type has three parts that
 * must agree: an int constant, a static instance built from it, and a @Range entry in the
 * annotation pairing the tag with that constant. Lookups by code or by tag both go through the
 * enum range of this type, reached via the unknown instance.
 */
package com.callavo.onyxxMonnitDriver.enums;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Represents the Onyxx Monnit sensor types.
 **/

@NiagaraType 
@NiagaraEnum(
  range = { 
    @Range(value = "unknown", ordinal = BOnyxxMonnitSensorTypeEnum.UNKNOWN),
    @Range(value = "temperature", ordinal = BOnyxxMonnitSensorTypeEnum.TEMPERATURE),
    @Range(value = "dryContact", ordinal = BOnyxxMonnitSensorTypeEnum.DRY_CONTACT),
    @Range(value = "waterDetect", ordinal = BOnyxxMonnitSensorTypeEnum.WATER_DETECT),
    @Range(value = "button", ordinal = BOnyxxMonnitSensorTypeEnum.BUTTON),
    @Range(value = "humidity", ordinal = BOnyxxMonnitSensorTypeEnum.HUMIDITY),
    @Range(value = "lowTemperature", ordinal = BOnyxxMonnitSensorTypeEnum.LOW_TEMPERATURE),
    @Range(value = "ultrasonicCom", ordinal = BOnyxxMonnitSensorTypeEnum.ULTRASONIC_COM),
    @Range(value = "tilt", ordinal = BOnyxxMonnitSensorTypeEnum.TILT),
    @Range(value = "thermocouple", ordinal = BOnyxxMonnitSensorTypeEnum.THERMOCOUPLE),
    @Range(value = "pulseCounter", ordinal = BOnyxxMonnitSensorTypeEnum.PULSE_COUNTER),
    @Range(value = "pirMotionDetect", ordinal = BOnyxxMonnitSensorTypeEnum.PIR_MOTION_DETECT),
    @Range(value = "motionPlus", ordinal = BOnyxxMonnitSensorTypeEnum.MOTION_PLUS)
  }
)

public final class BOnyxxMonnitSensorTypeEnum extends BFrozenEnum {

  //////////////////////////////////////////////////////////////////////
  // Constants
  //////////////////////////////////////////////////////////////////////

  // Onyxx defined sensor type values
  public static final int UNKNOWN  = 0;
  // The codes are sparse and not consecutive (0, 2, 3, 4, 11 ... 138), so they cannot serve as
  // array indexes. Adding a type needs a new constant, a matching static instance and a @Range
  // entry with the same value.
  public static final int TEMPERATURE  = 2;
  public static final int DRY_CONTACT = 3;
  public static final int WATER_DETECT = 4;
  public static final int BUTTON = 11;
  public static final int HUMIDITY = 43;
  public static final int LOW_TEMPERATURE = 46;
  public static final int ULTRASONIC_COM = 67;
  public static final int TILT = 75;
  public static final int THERMOCOUPLE = 86;
  public static final int PULSE_COUNTER = 90;
  public static final int PIR_MOTION_DETECT = 101;
  public static final int MOTION_PLUS = 138;
  
  // Create static instances for each type
  public static final BOnyxxMonnitSensorTypeEnum unknown = new BOnyxxMonnitSensorTypeEnum(UNKNOWN); 
  // The constructor is private, so these static instances are the only ones of this type, and each
  // carries its sensor code as its ordinal.
  public static final BOnyxxMonnitSensorTypeEnum temperature = new BOnyxxMonnitSensorTypeEnum(TEMPERATURE); 
  public static final BOnyxxMonnitSensorTypeEnum dryContact = new BOnyxxMonnitSensorTypeEnum(DRY_CONTACT); 
  public static final BOnyxxMonnitSensorTypeEnum waterDetect = new BOnyxxMonnitSensorTypeEnum(WATER_DETECT); 
  public static final BOnyxxMonnitSensorTypeEnum button = new BOnyxxMonnitSensorTypeEnum(BUTTON); 
  public static final BOnyxxMonnitSensorTypeEnum humidity = new BOnyxxMonnitSensorTypeEnum(HUMIDITY); 
  public static final BOnyxxMonnitSensorTypeEnum lowTemperature = new BOnyxxMonnitSensorTypeEnum(LOW_TEMPERATURE); 
  public static final BOnyxxMonnitSensorTypeEnum ultrasonicCom = new BOnyxxMonnitSensorTypeEnum(ULTRASONIC_COM); 
  public static final BOnyxxMonnitSensorTypeEnum tilt = new BOnyxxMonnitSensorTypeEnum(TILT);
  public static final BOnyxxMonnitSensorTypeEnum thermocouple = new BOnyxxMonnitSensorTypeEnum(THERMOCOUPLE); 
  public static final BOnyxxMonnitSensorTypeEnum pulseCounter = new BOnyxxMonnitSensorTypeEnum(PULSE_COUNTER); 
  public static final BOnyxxMonnitSensorTypeEnum pirMotionDetect = new BOnyxxMonnitSensorTypeEnum(PIR_MOTION_DETECT); 
  public static final BOnyxxMonnitSensorTypeEnum motionPlus = new BOnyxxMonnitSensorTypeEnum(MOTION_PLUS); 
  
  // Finds the instance for a sensor code through the range. Example: make(43) returns humidity,
  // and make(138) returns motionPlus.
  public static BOnyxxMonnitSensorTypeEnum make (int ordinal)
  {
      return (BOnyxxMonnitSensorTypeEnum) unknown.getRange().get(ordinal, false);
  }

  // Finds the instance by tag, which is the @Range value string as written. Example:
  // make("pirMotionDetect") returns the instance with ordinal 101.
  public static BOnyxxMonnitSensorTypeEnum make (String tag)
  {
      return (BOnyxxMonnitSensorTypeEnum) unknown.getRange().get(tag);
  }

  private BOnyxxMonnitSensorTypeEnum(int ordinal) { super(ordinal); }

  // The default is the unknown instance, ordinal 0.
  public static final BOnyxxMonnitSensorTypeEnum DEFAULT = unknown;

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxMonnitSensorTypeEnum.class);
}
