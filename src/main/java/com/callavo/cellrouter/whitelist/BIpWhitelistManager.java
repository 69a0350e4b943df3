/*
 * Shows a folder of allowed IP address entries as an editable Workbench table, whether it is
 * opened on the cell router service or on the whitelist folder. init and doLoadValue both swap a
 * service for its whitelist-entries component, so the table and the component-event registration
 * always target the folder. The Model offers two fixed columns plus one DynamicProp column for
 * each distinct dynamic property name found on any entry. DynamicProp reads and writes its column
 * by name, so entries that lack that property still show and save. Commands come from
 * IpWhitelistController.
 */
package com.callavo.cellrouter.whitelist;

import com.callavo.cellrouter.BCellRouterService;
import com.tridium.util.ArrayUtil;

import java.util.ArrayList;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrState;
import javax.baja.workbench.mgr.MgrTagDictionary;
import javax.baja.workbench.mgr.MgrTemplate;
import javax.baja.workbench.mgr.MgrTypeInfo;

@NiagaraType(agent=@AgentOn(types={"onyxxPortForwarding:CellRouterService", "onyxxPortForwarding:WhitelistFolder"}))

public class BIpWhitelistManager extends BAbstractManager
{

  @Override
  public Type getType() { return TYPE;}
  public static final Type TYPE = Sys.loadType(BIpWhitelistManager.class);
  /*+ ------------------------------------------------------------  END BAJA AUTO GENERATED CODE ------------------------------------------------------------ +*/

  @Override
  protected void init()
  {
  super.init();
  // Swap a service for its whitelist-entries child so events come from the component that holds
  // the entries, the same one doLoadValue loads.
  BComponent o = getCurrentValue().asComponent();
  if(o.getType().is(BCellRouterService.TYPE)){
    o = ((BCellRouterService) o).getWhitelistEntries();
  }
    registerForComponentEvents(o, 3);

  }

  // This and the next three factories return null, so the manager supplies no learn, state, tag
  // dictionary or template objects of its own.
  protected MgrLearn makeLearn() {
    return null;
  }

  protected MgrState makeState() {
    return null;
  }

  protected MgrTagDictionary makeTagDictionary() {
    return null;
  }

  protected MgrTemplate makeTemplate() {
    return null;
  }

  protected MgrModel makeModel() {
    return new Model(this);
  }

  protected MgrController makeController() {
    return new IpWhitelistController(this);
  }

  // BAllowedIpAddress is the only type offered for new rows.
  public MgrTypeInfo[] toTypes()
  {
    return MgrTypeInfo.makeArray(BAllowedIpAddress.TYPE);
  }

  // Fixed leading columns; makeColumns appends one column per dynamic property after these.
  MgrColumn [] ourColumns = new MgrColumn[]
    {
      new MgrColumn.Prop(BAllowedIpAddress.addressName,4),
      new MgrColumn.Prop(BAllowedIpAddress.allowedIpAddress,1),
    };


  @Override
  public void doLoadValue(BObject newValue, Context cx) {
    // Same redirect as init, so a service passed in is replaced by its entries folder before the
    // base class loads it.
    BComponent o = newValue.asComponent();
    if(o.getType().is(BCellRouterService.TYPE)){
      o = ((BCellRouterService) o).getWhitelistEntries();
    }
    super.doLoadValue(o, cx);
  }




  class Model extends MgrModel {

    /**
     * Rebuilt from ourColumns on each makeColumns call, so stale dynamic columns don't pile up.
     */
    MgrColumn[] ourModelCols;

    Model(BIpWhitelistManager manager) { super(manager); }

    public Type[] getIncludeTypes() {
      return new Type[]
        {
          BAllowedIpAddress.TYPE,
        };
    }

    /**
     * For example, if entries carry dynamic properties "site" and "note", the columns become
     * addressName, allowedIpAddress, site, note, in the order getExtraProperties found them.
     */
    protected MgrColumn[] makeColumns() {
      ourModelCols = ourColumns;
      Property [] props = getExtraProperties();
      for(int x = 0; x < props.length; x++){
        ourModelCols = (MgrColumn[]) ArrayUtil.addOne(ourModelCols,new DynamicProp(props[x],1));
      }
      return ourModelCols;
    }

    /**
     * Builds the union of dynamic properties over all entries, deduplicated by name, and keeps the
     * Property from the first entry that has each name. getCurrentValue may be the service or the
     * folder, so the same redirect is repeated here.
     */
    protected Property[] getExtraProperties(){
      ArrayList<String> propNames = new ArrayList<String>();
      Property [] extraProps = new Property[0];

      BObject obj = getCurrentValue();
      BComponent o = (BComponent) obj;
      if(obj.getType().is(BCellRouterService.TYPE)){
        o = ((BCellRouterService) o).getWhitelistEntries();
      }
      // Lease the folder before reading its children so they are available to getChildren.
      o.lease(3);
      BAllowedIpAddress [] addresses = o.getChildren(BAllowedIpAddress.class);

      for ( BAllowedIpAddress address : addresses )
      {
        Property[] props = address.getDynamicPropertiesArray();
        for ( Property prop : props )
        {
          String name = prop.getName();
          if (!propNames.contains(name)) {
            propNames.add(prop.getName());
            extraProps = (Property[])(ArrayUtil.addOne(extraProps,prop));
        }
      }

      }
      return extraProps;
    }
  }

  // Looks the property up by name on each row, because the Property from the entry that supplied
  // the column need not exist on other entries.
  static class DynamicProp extends MgrColumn.Prop
  {
    public DynamicProp(Property prop) {
      super(prop);
    }

    public DynamicProp(Property prop, int flags ) {
      super(prop,flags);
    }

    public Object get(Object row)
    {
      BComplex complex = (BComplex)row;
      Property prop = complex.getProperty(this.prop.getName());
      if(prop == null)
      {
        return "";
      }
      else {
        return complex.get(prop);
      }
    }

    /**
     * A row without the property loads as BString.DEFAULT; otherwise a copy is returned, so
     * editing it does not touch the live value before save.
     */
    public BValue load(MgrEditRow row)
    {
      BComplex complex = row.getTarget();
      Property prop = complex.getProperty(this.prop.getName());
      if (prop == null) return BString.DEFAULT;
        else return row.getTarget().get(prop).newCopy();
      }


    /**
     * When the row lacks the property, it is added only for a non-null value that differs from
     * BString.DEFAULT, so leaving the cell blank creates nothing. An existing property is set only
     * when the value is not equivalent, which avoids needless changes.
     */
    public void save(MgrEditRow row, BValue value, Context cx)
    {
      BComponent target = row.getTarget();

      Property prop = target.getProperty(this.prop.getName());
      if(prop==null){
        if(! value.isNull() && ! ((BString) value).equals(BString.DEFAULT)) {
          row.getTarget().add(this.prop.getName(), value.newCopy());
        }
      }
      else{
        BValue old = target.get(prop);
        if (!old.equivalent(value))
          target.set(prop,value.newCopy(),cx);
        }
      }
    }

}
