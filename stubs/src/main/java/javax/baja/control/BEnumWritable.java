/* Stand-in for Niagara's javax.baja.control.BEnumWritable: an enum point with a priority array: in1..in16
   (null by default) and fallback; out follows the highest-priority non-null one (see BControlPoint). */
package javax.baja.control;

import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.*;

public class BEnumWritable extends BEnumPoint implements BIWritablePoint
{
  public static final Property in1 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn1() { return (BStatusEnum)get(in1); }
  public static final Property in2 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn2() { return (BStatusEnum)get(in2); }
  public static final Property in3 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn3() { return (BStatusEnum)get(in3); }
  public static final Property in4 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn4() { return (BStatusEnum)get(in4); }
  public static final Property in5 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn5() { return (BStatusEnum)get(in5); }
  public static final Property in6 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn6() { return (BStatusEnum)get(in6); }
  public static final Property in7 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn7() { return (BStatusEnum)get(in7); }
  public static final Property in8 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn8() { return (BStatusEnum)get(in8); }
  public static final Property in9 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn9() { return (BStatusEnum)get(in9); }
  public static final Property in10 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn10() { return (BStatusEnum)get(in10); }
  public static final Property in11 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn11() { return (BStatusEnum)get(in11); }
  public static final Property in12 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn12() { return (BStatusEnum)get(in12); }
  public static final Property in13 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn13() { return (BStatusEnum)get(in13); }
  public static final Property in14 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn14() { return (BStatusEnum)get(in14); }
  public static final Property in15 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn15() { return (BStatusEnum)get(in15); }
  public static final Property in16 = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT, BStatus.nullStatus), null);
  public BStatusEnum getIn16() { return (BStatusEnum)get(in16); }
  public static final Property fallback = newProperty(0, new BStatusEnum(BDynamicEnum.DEFAULT), null);
  public BStatusEnum getFallback() { return (BStatusEnum)get(fallback); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumWritable.class);
}
