/*
 * Proxy extension that binds a control point to a wall module device. On start it walks up to the
 * enclosing BOnyxxWallModule and subscribes to its poll scheduler, and on stop it unsubscribes;
 * each poll asks the parent point to refresh. Whenever the parent point executes, onExecute pushes
 * a changed or forced working value through the conversion into writeValue and asks the parent to
 * write it. It then converts readValue back into the working value and merges the status bits. A
 * private bit field holds flags such as force-write and fatal fault, and readFault and writeFault
 * feed the faultCause text.
 */
package com.callavo.onyxxwallmodule.property.proxy;

import com.callavo.onyxxwallmodule.property.BCanFSInterfaceValue;
import com.callavo.onyxxwallmodule.service.BOnyxxWallModule;
import com.tridium.basicdriver.util.BIBasicPollable;

import javax.baja.control.BControlPoint;
import javax.baja.control.ext.BAbstractProxyExt;
import javax.baja.driver.point.BReadWriteMode;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusString;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnitConversion;

@NiagaraType
@NiagaraProperties(
  {
    @NiagaraProperty(
      name = "status",
      type = "BStatus",
      defaultValue = "BStatus.ok",
      flags = Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY | Flags.DEFAULT_ON_CLONE
    ),
    @NiagaraProperty(
      name = "faultCause",
      type = "String",
      defaultValue = "",
      flags = Flags.READONLY | Flags.TRANSIENT
    ),
    @NiagaraProperty(
      name = "enable",
      type = "boolean",
      defaultValue = "true"
    ),
    @NiagaraProperty(
      name = "deviceFacets",
      type = "BFacets",
      defaultValue = "BFacets.NULL"
    ),
    @NiagaraProperty(
      name = "conversion",
      type = "BWallModConversion",
      defaultValue = "BWallModDefaultConv.DEFAULT",
      facets = {
        @Facet("BFacets.make(BFacets.FIELD_EDITOR, \"onyxxwallmodule:WallModConversionFE\")")
      }
    ),
    @NiagaraProperty(
      name = "readValue",
      type = "BStatusValue",
      defaultValue = "new BStatusString(\"-\")",
      flags = Flags.READONLY
    ),
    @NiagaraProperty(
      name = "writeValue",
      type = "BStatusValue",
      defaultValue = "new BStatusString(\"-\")",
      flags = Flags.READONLY
    ),
    @NiagaraProperty(
      name = "pollFrequency",
      type = "BPollFrequency",
      defaultValue = "BPollFrequency.make(0)"
    )
  })
public class BWallModuleProxyValue
  extends BAbstractProxyExt
  implements BIBasicPollable {

    @Override
    public void descendantsStarted()  throws Exception{
        super.descendantsStarted();
        // get a handle to the device and subscribe to the poll scheduler
        BOnyxxWallModule wm = getMyDevice(this);
        // Subscribing needs an ancestor BOnyxxWallModule; getMyDevice returns null when there is
        // none, and this call then throws.
        wm.getPollScheduler().subscribe(this);
    }

    @Override
    public void stopped() throws Exception {
        super.stopped();
        // leave the poll scheduler; descendantsStarted subscribes again on the next start
        BOnyxxWallModule wm = getMyDevice(this);
        wm.getPollScheduler().unsubscribe(this);
    }

    // Walks up the parent chain starting with c itself and returns the first BOnyxxWallModule it
    // finds. It returns null once the chain runs out.
    public BOnyxxWallModule getMyDevice(BComponent c)
    {
        BOnyxxWallModule ret = null;
        BComponent t=c;
        while(t!=null)
        {
            if(t instanceof BOnyxxWallModule)
            {
                ret = (BOnyxxWallModule) t;
                break;
            }
            t = (BComponent) t.getParent();
        }
        return ret;
    }

    private void updateFaultCause()
    {
        // While the fatal-fault flag is set, faultCause is left as it is. Otherwise read and write
        // faults are reported together when both exist, and a conversion error flag is reported
        // only when neither fault text is present.
        if (fatalFault())   { return; }

        String cause;
        if (readFault != null && writeFault != null)
        {
            cause = "Read fault: " + readFault + "; " +
                    "Write fault: " + writeFault;
        }
        else if (readFault != null)
        {
            cause = "Read fault: " + readFault;
        }
        else if (writeFault != null)
        {
            cause = "Write fault: " + writeFault;
        }
        else if (convErrD2P() || convErrP2D())
        {
            cause = "Conversion Error";
        }
        else
        {
            cause = "";
        }

        setFaultCause(cause);
    }

    // Keeps readValue and writeValue the same status type as the parent's output. For example, the
    // default BStatusString "-" is replaced by a fresh instance of the point's numeric type, so
    // conversions can cast safely.
    public void checkStatusValueTypes()
    {
        BControlPoint parent = getParentPoint();
        if (parent == null)
        {
            return;
        }

        BStatusValue out = parent.getOutStatusValue();
        String msg = "";
        if (out.getType() != getReadValue().getType())
        {
            msg = " - fixed read value";
            setReadValue((BStatusValue)out.getType().getInstance());
        }
        if (out.getType() != getWriteValue().getType())
        {
            msg = " - fixed write value";
            setWriteValue((BStatusValue)out.getType().getInstance());
        }
    }

    // this executes when the parent point executes
    public final void onExecute(BStatusValue working, Context cx)
    {
        // Only writable parent points take the write path; read-only points just fold readValue
        // into the working value.
        if (getMode().isWrite())
        {
            if( hasWorkingChanged(working) || forceWrite())
            {
                // The force flag is cleared before converting, so a facet change or a writable
                // action forces just one write.
                forceWrite(false);  // reset the flag
                // convert proxy value to device value and store in writeValue
                try {
                    getConversion().convertProxyToDevice(this, working, getWriteValue());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }

                // The parent point performs the actual device write, using the converted
                // writeValue.
                parentForceWrite();  // send request to device
            }
        }

        // convert to working value
        BStatus inStatus = working.getStatus();
        try {
            getConversion().convertDeviceToProxy(this, getReadValue(), working);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        BStatus readStatus = working.getStatus();

        // The null bit of the point's own input is dropped, while nulls from the read value and
        // this extension's status still carry through. For example, input null|overridden, read ok
        // and own status ok give just overridden.
        int inBits = inStatus.getBits() & ~BStatus.NULL;
        int readBits = readStatus.getBits();
        int myBits = getStatus().getBits();

        int bits = inBits | readBits | myBits;

        BStatus outStatus;
        // When the read status has facets, they are merged with the input status facets; otherwise
        // the input status supplies them.
        if (readStatus.getFacets().isNull())
        {
            outStatus = BStatus.make(inStatus, bits);
        }
        else
        {
            outStatus = BStatus.make(bits,
                    BFacets.make(inStatus.getFacets(), readStatus.getFacets()));
        }

        working.setStatus(outStatus);
    }

    /**
     * Called by the parent point when its facets change
     * We respond by forcing a write
     */
    public void pointFacetsChanged()
    {
        // A facet change alters the unit conversion, so a write is forced on the next execute even
        // if the working value is unchanged.
        forceWrite(true);
    }

    public void writablePointActionInvoked()
    {
        forceWrite(true);
    }

    /**
     * Has the proxy point's working value changed?  Remembers working
     * of last execute call for which a remote write was performed.
     */
    private boolean hasWorkingChanged(BStatusValue working)
    {
        // On the first call the working value is only recorded and writeValue is filled. The call
        // reports no change, so the first execute writes to the device only if a write was forced.
        if (lastWorking == null)
        {
            lastWorking = (BStatusValue)working.newCopy();
            try {
                getConversion().convertProxyToDevice(this, working, getWriteValue());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return false;
        }

        // A changed value is copied into lastWorking, so a later execute with the same value does
        // not write again.
        if( lastWorking.equivalent(working))
            return false;
        else
        {
            lastWorking.copyFrom(working);
            return true;
        }
    }

    /**
     * Get the mode as readonly/readWrite of the parent control point.
     */
    public BReadWriteMode getMode()
    {
        // Read/write mode follows whether the parent point is writable; it needs a parent point.
        return getParentPoint().isWritablePoint() ? BReadWriteMode.readWrite : BReadWriteMode.readonly;
    }

    /**
     * Result varies according to what slot is passed in.
     * We pass device facets down into readValue and writeValue.
     */
    public BFacets getSlotFacets(Slot slot)
    {
        // readValue and writeValue are shown with the device facets and unit conversion turned
        // off, so they display raw device units rather than the station's preferred units.
        if (slot.equals(readValue) || slot.equals(writeValue))
        {
            return BFacets.make(getDeviceFacets(), "unitConversion", BDynamicEnum.make(BUnitConversion.none));
        }
        return super.getSlotFacets(slot);
    }

    // Implementation of Basic Pollable

    public void poll() {
        // Polling needs the parent point to be a BCanFSInterfaceValue; its triggerUpdate does the
        // actual read.
        BCanFSInterfaceValue p =(BCanFSInterfaceValue) getParentPoint();

        p.triggerUpdate();

    }

    public void parentForceWrite(){
        // The same cast applies on the write side; this is the write request that onExecute
        // issues.
        BCanFSInterfaceValue p =(BCanFSInterfaceValue) getParentPoint();
        p.triggerForceWrite();
    }


    //
    /*+ ------------------------------------------------------------
        BEGIN Bit Flag Convienance Mapping
      ------------------------------------------------------------ +*/
    private boolean fatalFault()                     { return (flags & FATAL_FAULT) != 0; }
    // Each getter and setter pair below tests, sets or clears one mask bit in flags and leaves the
    // other bits alone.
    private void fatalFault(boolean b)               { if(b) flags |= FATAL_FAULT; else flags &= ~FATAL_FAULT; }

    private boolean stale()                          { return (flags & STALE) != 0; }
    private void stale(boolean b)                    { if(b) flags |= STALE; else flags &= ~STALE; }

    private boolean forceWrite()                     { return (flags & FORCE_WRITE) != 0; }
    private void forceWrite(boolean b)               { if(b) flags |= FORCE_WRITE; else flags &= ~FORCE_WRITE; }

    private boolean convErrD2P()                     { return (flags & CONV_ERR_D2P) != 0; }
    private void convErrD2P(boolean b)               { if(b) flags |= CONV_ERR_D2P; else flags &= ~CONV_ERR_D2P; }

    private boolean convErrP2D()                     { return (flags & CONV_ERR_P2D) != 0; }
    private void convErrP2D(boolean b)               { if(b) flags |= CONV_ERR_P2D; else flags &= ~CONV_ERR_P2D; }

    //
    /*+ ------------------------------------------------------------
            END Bit Flag Convienance Mapping
          ------------------------------------------------------------ +*/

    //
    /*+ ------------------------------------------------------------
            BEGIN Flag Masks
          ------------------------------------------------------------ +*/
    static final int FATAL_FAULT = 0x01;
    // Each mask is a distinct power of two, so all five can be held at once in the single flags
    // int.
    static final int STALE       = 0x02;
    static final int FORCE_WRITE = 0x04;
    static final int CONV_ERR_D2P = 0x08;
    static final int CONV_ERR_P2D = 0x10;
    //
    /*+ ------------------------------------------------------------
            END Flag Masks
          ------------------------------------------------------------ +*/

    //
    /*+ ------------------------------------------------------------
            BEGIN Instance Variables
          ------------------------------------------------------------ +*/
    private int flags = STALE;
    private int oldStatus = 2;
    // readFault and writeFault are null when there is no fault; updateFaultCause builds its text
    // from whichever ones are set.
    private String readFault;
    private String writeFault;
    // Stays null until the first write-mode execute. After that it holds the last value written or
    // sent for write.
    private BStatusValue lastWorking;
    //
    /*+ ------------------------------------------------------------
            END Instance Variables
          ------------------------------------------------------------ +*/

          //
          /*+ ------------------------------------------------------------
                BEGIN PROPERTIES
              ------------------------------------------------------------ +*/

          public BStatus getStatus() { return (BStatus)get(status); }

          public void setStatus(BStatus v) { set(status, v, null); }

          // The status bits of this extension are ORed into the point's output status on every
          // execute.
          public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.SUMMARY | Flags.DEFAULT_ON_CLONE , BStatus.ok , null
          );


          public String getFaultCause() { return getString(faultCause); }

          public void setFaultCause(String v) { setString(faultCause, v, null); }

          public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT , "", null
          );


          public boolean getEnable() { return getBoolean(enable); }

          public void setEnable(boolean v) { setBoolean(enable, v, null); }

          public static final Property enable = newProperty(0 , true , null
          );


          public BFacets getDeviceFacets() { return (BFacets)get(deviceFacets); }

          public void setDeviceFacets(BFacets v) { set(deviceFacets, v, null); }

          public static final Property deviceFacets = newProperty(0 , BFacets.NULL , null
          );


          public BWallModConversion getConversion() { return (BWallModConversion)get(conversion); }

          public void setConversion(BWallModConversion v) { set(conversion, v, null); }

          // The default is the shared default conversion. The facet selects the module's field
          // editor for choosing a conversion.
          public static final Property conversion = newProperty(0 , BWallModDefaultConv.DEFAULT , BFacets.make( BFacets.FIELD_EDITOR, "onyxxwallmodule:WallModConversionFE" )
          );


          public BStatusValue getReadValue() { return (BStatusValue)get(readValue); }

          public void setReadValue(BStatusValue v) { set(readValue, v, null); }

          // The "-" string default is only a placeholder until checkStatusValueTypes swaps in the
          // parent point's status type.
          public static final Property readValue = newProperty(Flags.READONLY , new BStatusString("-") , null
          );


          public BStatusValue getWriteValue() { return (BStatusValue)get(writeValue); }

          public void setWriteValue(BStatusValue v) { set(writeValue, v, null); }

          public static final Property writeValue = newProperty(Flags.READONLY , new BStatusString("-") , null
          );


          public BPollFrequency getPollFrequency() { return (BPollFrequency)get(pollFrequency); }

          public void setPollFrequency(BPollFrequency v) { set(pollFrequency, v, null); }

          // Poll frequency used when the extension subscribes to the device's poll scheduler.
          public static final Property pollFrequency = newProperty(0 , BPollFrequency.make(0) , null
          );


          //
          /*+ ------------------------------------------------------------
                END PROPERTIES
              ------------------------------------------------------------ +*/
          //
          /*+ ------------------------------------------------------------
                BEGIN TYPE
              ------------------------------------------------------------ +*/
          public Type getType() { return TYPE; }

          public static final Type TYPE = Sys.loadType(BWallModuleProxyValue.class);

}
