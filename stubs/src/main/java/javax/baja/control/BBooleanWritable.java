/* Stand-in for Niagara's javax.baja.control.BBooleanWritable: a boolean point with a priority array: in1..in16
   (null by default) and fallback; out follows the highest-priority non-null one (see BControlPoint). */
package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.*;

public class BBooleanWritable extends BBooleanPoint implements BIWritablePoint
{
  public static final Property in1 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn1() { return (BStatusBoolean)get(in1); }
  public static final Property in2 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn2() { return (BStatusBoolean)get(in2); }
  public static final Property in3 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn3() { return (BStatusBoolean)get(in3); }
  public static final Property in4 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn4() { return (BStatusBoolean)get(in4); }
  public static final Property in5 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn5() { return (BStatusBoolean)get(in5); }
  public static final Property in6 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn6() { return (BStatusBoolean)get(in6); }
  public static final Property in7 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn7() { return (BStatusBoolean)get(in7); }
  public static final Property in8 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn8() { return (BStatusBoolean)get(in8); }
  public static final Property in9 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn9() { return (BStatusBoolean)get(in9); }
  public static final Property in10 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn10() { return (BStatusBoolean)get(in10); }
  public static final Property in11 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn11() { return (BStatusBoolean)get(in11); }
  public static final Property in12 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn12() { return (BStatusBoolean)get(in12); }
  public static final Property in13 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn13() { return (BStatusBoolean)get(in13); }
  public static final Property in14 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn14() { return (BStatusBoolean)get(in14); }
  public static final Property in15 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn15() { return (BStatusBoolean)get(in15); }
  public static final Property in16 = newProperty(0, new BStatusBoolean(false, BStatus.nullStatus), null);
  public BStatusBoolean getIn16() { return (BStatusBoolean)get(in16); }
  public static final Property fallback = newProperty(0, new BStatusBoolean(false), null);
  public BStatusBoolean getFallback() { return (BStatusBoolean)get(fallback); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBooleanWritable.class);
}
