/* Stand-in for Niagara's javax.baja.control.BNumericWritable: a numeric point with a priority array: in1..in16
   (null by default) and fallback; out follows the highest-priority non-null one (see BControlPoint). */
package javax.baja.control;

import javax.baja.control.enums.BPriorityLevel;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.*;

public class BNumericWritable extends BNumericPoint implements BIWritablePoint
{
  public static final Property in1 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public BStatusNumeric getIn1() { return (BStatusNumeric)get(in1); }
  public static final Property in2 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public BStatusNumeric getIn2() { return (BStatusNumeric)get(in2); }
  public static final Property in3 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public BStatusNumeric getIn3() { return (BStatusNumeric)get(in3); }
  public static final Property in4 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public BStatusNumeric getIn4() { return (BStatusNumeric)get(in4); }
  public static final Property in5 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public BStatusNumeric getIn5() { return (BStatusNumeric)get(in5); }
  public static final Property in6 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public BStatusNumeric getIn6() { return (BStatusNumeric)get(in6); }
  public static final Property in7 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public BStatusNumeric getIn7() { return (BStatusNumeric)get(in7); }
  public static final Property in8 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public BStatusNumeric getIn8() { return (BStatusNumeric)get(in8); }
  public static final Property in9 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public BStatusNumeric getIn9() { return (BStatusNumeric)get(in9); }
  public static final Property in10 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public BStatusNumeric getIn10() { return (BStatusNumeric)get(in10); }
  public static final Property in11 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public BStatusNumeric getIn11() { return (BStatusNumeric)get(in11); }
  public static final Property in12 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public BStatusNumeric getIn12() { return (BStatusNumeric)get(in12); }
  public static final Property in13 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public BStatusNumeric getIn13() { return (BStatusNumeric)get(in13); }
  public static final Property in14 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public BStatusNumeric getIn14() { return (BStatusNumeric)get(in14); }
  public static final Property in15 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public BStatusNumeric getIn15() { return (BStatusNumeric)get(in15); }
  public static final Property in16 = newProperty(0, new BStatusNumeric(0, BStatus.nullStatus), null);
  public BStatusNumeric getIn16() { return (BStatusNumeric)get(in16); }
  public static final Property fallback = newProperty(0, new BStatusNumeric(0), null);
  public BStatusNumeric getFallback() { return (BStatusNumeric)get(fallback); }

  /** The set action writes the fallback. */
  public static final Action set = newAction(0, BDouble.make(0), null);
  public void set(BDouble v) { invoke(set, v, null); }
  public void doSet(BDouble v, Context cx) { set(fallback, new BStatusNumeric(v.getDouble()), cx); }

  /** The input of a level: in1..in16, fallback. */
  public Property getInProperty(BPriorityLevel level)
  {
    return getProperty(level.getOrdinal() <= 16 ? "in" + level.getOrdinal() : "fallback");
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericWritable.class);
}
