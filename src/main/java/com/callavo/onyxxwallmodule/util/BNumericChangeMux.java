/*
 * Numeric select whose select value follows the input that changed most recently. Each property
 * change first gets the normal select handling. Then, while the component runs, a change to inA
 * through inJ sets select to that input's number.
 */
package com.callavo.onyxxwallmodule.util;

import com.tridium.kitControl.util.BNumericSelect;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BNumericChangeMux extends BNumericSelect
{

//region Type

@Override
public Type getType() { return TYPE; }
public static final Type TYPE = Sys.loadType(BNumericChangeMux.class);

//endregion Type

  public void changed(Property property, Context context)
  {
    super.changed(property, context);

    // select whichever input changed last
    if (isRunning() && property.getName().startsWith("in")) {
      int s = getInputSelect(property.getName());
      // Properties that start with "in" but are not inA–inJ map to -1 and leave select unchanged.
      if(s != -1) {
        BDynamicEnum e = BDynamicEnum.make(s);
        BStatusEnum x = new BStatusEnum(e);
        this.setSelect(x);
      }
    }
  }

  /**
   * Maps inA→1 through inJ→10; any other name, including a differently cased one, gives -1.
   */
  public int getInputSelect(String name)
  {
      int select = -1;
      switch(name) {
          case "inA":
              return 1;
          case "inB":
              return 2;
          case "inC":
              return 3;
          case "inD":
              return 4;
          case "inE":
              return 5;
          case "inF":
              return 6;
          case "inG":
              return 7;
          case "inH":
              return 8;
          case "inI":
              return 9;
          case "inJ":
              return 10;
      }
      return select;
  }
}
