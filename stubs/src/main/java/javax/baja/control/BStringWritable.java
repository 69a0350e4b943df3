/* Stand-in for Niagara's javax.baja.control.BStringWritable: a string point with a priority array: in1..in16
   (null by default) and fallback; out follows the highest-priority non-null one (see BControlPoint). */
package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusString;
import javax.baja.sys.*;

public class BStringWritable extends BStringPoint implements BIWritablePoint
{
  public static final Property in1 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn1() { return (BStatusString)get(in1); }
  public static final Property in2 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn2() { return (BStatusString)get(in2); }
  public static final Property in3 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn3() { return (BStatusString)get(in3); }
  public static final Property in4 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn4() { return (BStatusString)get(in4); }
  public static final Property in5 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn5() { return (BStatusString)get(in5); }
  public static final Property in6 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn6() { return (BStatusString)get(in6); }
  public static final Property in7 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn7() { return (BStatusString)get(in7); }
  public static final Property in8 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn8() { return (BStatusString)get(in8); }
  public static final Property in9 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn9() { return (BStatusString)get(in9); }
  public static final Property in10 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn10() { return (BStatusString)get(in10); }
  public static final Property in11 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn11() { return (BStatusString)get(in11); }
  public static final Property in12 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn12() { return (BStatusString)get(in12); }
  public static final Property in13 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn13() { return (BStatusString)get(in13); }
  public static final Property in14 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn14() { return (BStatusString)get(in14); }
  public static final Property in15 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn15() { return (BStatusString)get(in15); }
  public static final Property in16 = newProperty(0, new BStatusString("", BStatus.nullStatus), null);
  public BStatusString getIn16() { return (BStatusString)get(in16); }
  public static final Property fallback = newProperty(0, new BStatusString(""), null);
  public BStatusString getFallback() { return (BStatusString)get(fallback); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStringWritable.class);
}
