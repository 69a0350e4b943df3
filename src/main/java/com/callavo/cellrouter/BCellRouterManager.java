/*
 * Workbench manager view, attached as an agent to the cell router service, that lists the
 * service's route rule children in a table. The model builds fixed columns for route name, ports
 * and destination IP, then appends one column for each distinct dynamic property name found across
 * all routes. The DynamicProp columns read, load and save those values by name on each row, so a
 * route without a given property shows and edits an empty value. Commands come from
 * CellRouterController, while the learn, state, tag dictionary and template factories return null.
 */
package com.callavo.cellrouter;

import com.tridium.util.ArrayUtil;

import java.util.ArrayList;

import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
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

@NiagaraType(agent={@AgentOn(types={"onyxxPortForwarding:CellRouterService"})})

public class BCellRouterManager extends BAbstractManager {

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCellRouterManager.class);

  //endregion Type

  @Override
  protected void init()
  {
    super.init();
    // Registers for component events on the service component being viewed, after super.init() has
    // set up the manager.
    registerForComponentEvents(getCurrentValue().asComponent(), 3);
  }

  // The learn, state, tag dictionary and template factories all return null, so this manager
  // builds none of those parts.
  protected MgrLearn makeLearn()               
  { 
    return null; 
  }
  
  protected MgrState makeState()               
  { 
    return null; 
  }
  
  protected MgrTagDictionary makeTagDictionary()                
  { 
    return null; 
  }
  
  protected MgrTemplate makeTemplate()                   
  {
    return null; 
  }

  protected MgrModel makeModel()
  {
    return new Model(this);
  }
  
  protected MgrController makeController()                   
  { 
    return new CellRouterController(this); 
  }

  // Only BRouteRule is offered as a type for new rows.
  public MgrTypeInfo[] toTypes()
  { 
    return MgrTypeInfo.makeArray(BRouteRule.TYPE); 
  }

    // Fixed leading columns. makeColumns starts from this array and appends the dynamic columns
    // after it.
    MgrColumn[] ourColumns = new MgrColumn[] {
            new MgrColumn.Prop(BRouteRule.routeName, 4),
            
            new MgrColumn.Prop(BRouteRule.publicPort, 1),
            new MgrColumn.Prop(BRouteRule.destinationIp, 1),
            new MgrColumn.Prop(BRouteRule.privatePort, 1)
    };

  class Model extends MgrModel
  {
    Model(BCellRouterManager mgr) { super(mgr); }
    public Type[] getIncludeTypes() { return new Type[] { BRouteRule.TYPE }; }
    
    MgrColumn[] ourModelCols;
    
    // Fixed columns followed by one column per dynamic property found on any route
    protected MgrColumn[] makeColumns()            
    {
        // Starts from the fixed columns on every call, so dynamic columns from an earlier call are
        // not kept and the list reflects the routes present now.
        ourModelCols = BCellRouterManager.this.ourColumns;
        Property[] props = getExtraProperties();
        for(int x = 0; x < props.length; x++)
        {
            // Each extra property becomes a DynamicProp column, in the order getExtraProperties
            // found them.
            ourModelCols = (MgrColumn[]) ArrayUtil.addOne(ourModelCols, new DynamicProp(props[x], 1));
        }
      return ourModelCols; 
    }

    /**
     * Collects dynamic properties from all route children and keeps only the first Property seen
     * for each name. If route A has note and zone and route B has zone and vlan, the result is
     * note, zone, vlan, with zone taken from A. A service with no routes yields an empty array.
     */
    protected Property[] getExtraProperties()
    {
      ArrayList<String> propNames = new ArrayList<>();
      Property[] extraProps = new Property[0];
      BCellRouterService service = (BCellRouterService)BCellRouterManager.this.getCurrentValue();
      
      // Leases the service before its children are read, so the subtree is loaded for getChildren.
      service.lease(3);
      BRouteRule[] routes = service.getChildren(BRouteRule.class);
      for(BRouteRule route : routes)
      {
        Property[] props = route.getDynamicPropertiesArray();
        for(Property prop : props)
        {
          String name = prop.getName();
          if(!propNames.contains(name))
          {
            propNames.add(prop.getName());
            extraProps = (Property[]) ArrayUtil.addOne(extraProps, prop);
          }
        }
      }
      return extraProps;
    }
  }
  
    static class DynamicProp extends MgrColumn.Prop
    {

        public DynamicProp(Property prop)
        {
            super(prop);
        }

        public DynamicProp(Property prop, int flags)
        {
            super(prop, flags);
        }

        /**
         * The stored Property came from whichever route it was first found on, so each row looks
         * the property up by name. A row that lacks the property shows an empty string.
         */
        public Object get(Object row)
        {
            BComplex complex = (BComplex)row;
            Property prop = complex.getProperty(this.prop.getName());
            if(prop == null) return "";
            return complex.get(prop);
        }

        /**
         * A missing property loads as the default string. An existing value is copied, so editing
         * works on the copy until save.
         */
        public BValue load(MgrEditRow row)
        {
            BComplex complex = row.getTarget();
            Property prop = complex.getProperty(this.prop.getName());
            if(prop == null)
                return BString.DEFAULT;
            else
                return row.getTarget().get(prop).newCopy();
        }

        public void save(MgrEditRow row, BValue value, Context cx)
        {
            BComponent target = row.getTarget();
            Property prop = target.getProperty(this.prop.getName());
            if(prop == null)
            {
                // A missing property is added only when the edited value is non-null and differs
                // from the default string, so a blank cell does not create an empty property on
                // the route.
                if(!value.isNull() && !((BString)value).equals(BString.DEFAULT))
                    row.getTarget().add(this.prop.getName(), value.newCopy());
            } else
            {
                BValue old = target.get(prop);
                // Writes only when the value has changed, which skips redundant sets.
                if(!old.equivalent(value))
                    target.set(prop, value.newCopy(), cx);
            }
        }
    }

    
}
