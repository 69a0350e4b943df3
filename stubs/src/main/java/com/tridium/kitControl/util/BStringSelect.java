/* Stand-in for Niagara's kitControl com.tridium.kitControl.util.BStringSelect: out is a copy of the input
   that select picks (1 = inA .. 10 = inJ; any other select gives a null out), worked out again whenever
   an input or select changes while it runs. */
package com.tridium.kitControl.util;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.*;

public class BStringSelect extends BComponent
{
  public static final Property out = newProperty(Flags.READONLY | Flags.SUMMARY, new BStatusString(), null);
  public BStatusString getOut() { return (BStatusString)get(out); }

  public static final Property inA = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property inB = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property inC = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property inD = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property inE = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property inF = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property inG = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property inH = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property inI = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public static final Property inJ = newProperty(0, new BStatusString("", BStatus.nullStatus), null);

  public static final Property select = newProperty(0, new BStatusEnum(), null);
  public void setSelect(BStatusEnum v) { set(select, v, null); }

  public void started() throws Exception { BNumericSelect.select(this); }

  public void changed(Property p, Context cx)
  {
    if (isRunning() && (p.getName().equals("select") || p.getName().matches("in[A-J]"))) BNumericSelect.select(this);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStringSelect.class);
}
