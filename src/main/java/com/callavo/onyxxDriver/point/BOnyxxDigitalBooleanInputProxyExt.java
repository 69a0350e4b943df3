package com.callavo.onyxxDriver.point;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Redeclares raw with READONLY and HIDDEN flags so the raw value is neither shown nor editable for
 * this point type. This slot hides the inherited raw field. getRaw and setRaw are overridden so
 * both read and write this slot.
 */
@NiagaraType
  /*
   NiagaraType will automatically create a BInfo for the Type interface.  BInfo objects
   are used by the Niagara framework infrastructure to dynamically discover type info or
   more specifically Tags defined on your type.  This is a typical boilerplate for an object.
   The type represents the object at the Java language level, while the instance is the
   class itself.
   
   This class overrides the "raw" property with its own slot flags. 
  */
  //The follow annotation will hide the Proxy Ext's Raw Property
@NiagaraProperty(
          name = "raw",
          /* The property's 'simple name'.  This is the name used at
             the Java language level
                 */
          type = "double",
          /* The property's type signature.  Can be:
             - BValue type: "BControlPoint" etc (must fully qualify if not java.lang or javax.baja.sys).
             - BITable type: "float" etc
             - Object type: "String" etc (java.lang and javax.baja.sys are auto imported)
             - Array Type: "byte[]+"
           */
          defaultValue = "0.00",
          /* This is the default fallback value for property.
             To specify a string use "\"My String\"".  If no value
             is specified 'null' is assumed.
                 */
          flags = Flags.READONLY | Flags.HIDDEN
          /* See {@link Flags} for more. */
        )
public class BOnyxxDigitalBooleanInputProxyExt extends BOnyxxUniversalInputProxyExt 

{

////////////////////////////////////////////////////////////////
// Property
////////////////////////////////////////////////////////////////

/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //------------------------------------------------------------------------
  // Property "raw"
  //------------------------------------------------------------------------

  /**
   * Slot for the {@code raw} property.
   */
  
  public static final Property raw = newProperty(Flags.READONLY | Flags.HIDDEN, 0.00, null);

  /**
   * Get the {@code raw} property.
   * @see #raw
   */
  @Override
  public double getRaw() { return getDouble(raw); }
  /**
   * Set the {@code raw} property.
   * @see #raw
   */
  @Override
  public void setRaw(double v) { setDouble(raw, v, null); }
  
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  
 ////////////////////////////////////////////////////////////////
//Type
////////////////////////////////////////////////////////////////  

  /*
    Called from BInfo, when BInfo classes are loaded at the Java level.  This method
    returns the type for this class instance.
   */
  public Type getType() { return TYPE; }
  
   /*
    Get your type associated to your instance.  Generated classes have a static final type field.
    BInfo will generate the TYPE static field for a class annotated with @NiagaraType.
   */
  public static final Type TYPE = Sys.loadType(BOnyxxDigitalBooleanInputProxyExt.class);

  
	  /**
	   * Unlike the other input types, no point type check is done here. Start-up is left entirely
	   * to the parent.
	   */
	  @Override
	  public void started() throws Exception
	  {
	    super.started();
	  }
}
