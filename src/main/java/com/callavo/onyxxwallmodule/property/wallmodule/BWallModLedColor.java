/*
 * Shows the wall module's LED color as an editable color property backed by a six-byte raw value.
 * Byte 0 is a selector, bytes 1 to 4 hold the 32-bit RGB int with the least significant byte
 * first, and byte 5 is zero. Incoming raw data is unpacked into customColor, both after a power
 * cycle at start and on each signalled value change. A context-bearing edit of customColor is
 * packed into the shared updatedValue buffer and written with setRawData. firstTimeInit makes a
 * default raw value get seeded only once.
 */
package com.callavo.onyxxwallmodule.property.wallmodule;

import com.callavo.onyxxwallmodule.property.BCanFSRawValue;

import java.util.Arrays;

import javax.baja.gx.BColor;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties
(
  {
    // customColor is edited with the wbutil color field editor. firstTimeInit is hidden and
    // read-only, and it is only cleared in code, so the first-start default is applied once.
    @NiagaraProperty
    (
      name="customColor",
      type="BColor",
      defaultValue="BColor.white",
      facets={@Facet("BFacets.make(BFacets.FIELD_EDITOR, BString.make(\"wbutil:ColorFE\"))")}
    ),
  @NiagaraProperty(
      name="firstTimeInit",
      type="boolean",
      defaultValue="true",
      flags=Flags.READONLY | Flags.HIDDEN
  )
  }
)
public class BWallModLedColor extends BCanFSRawValue
{

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //////////////////////////////////////////////////////////////////
  // customColor
  //////////////////////////////////////////////////////////////////

  /** Slot for the {@code customColor} property. */
  @SuppressWarnings("all")
  public static final Property customColor = newProperty(0, BColor.white, BFacets.make(BFacets.FIELD_EDITOR, BString.make("wbutil:ColorFE")));

public BColor getCustomColor() { return (BColor)get(customColor); }
// This writes with a null context, so changed() below returns before packing. Only edits made with
// a context are sent to the device, and the unpacking in this class never echoes back.
public void setCustomColor(BColor v) { set(customColor, v, null); }

  //////////////////////////////////////////////////////////////////
  // firstTimeInit
  //////////////////////////////////////////////////////////////////
  
  /** Slot for the {@code firstTimeInit} property. */
  @SuppressWarnings("all")
  public static final Property firstTimeInit = newProperty(Flags.READONLY | Flags.HIDDEN, true, null);

  /** Get the {@code firstTimeInit} property. */
  public boolean getFirstTimeInit() { return getBoolean(firstTimeInit); }

  /** Set the {@code firstTimeInit} property. */
  public void setFirstTimeInit(boolean v) { setBoolean(firstTimeInit, v, null); }


  //////////////////////////////////////////////////////////////////
  // Type
  //////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWallModLedColor.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  private static final String WM_READINGS_FOLDER = "wm_settings/";
  private static final String WM_READING_NAME = "ledColor";

  public BWallModLedColor(){
    setAllowSendToWallModule(true);
    setFolderName(WM_READINGS_FOLDER);
    setPointName(WM_READING_NAME);
  }



  @Override
  public void descendantsStarted() throws Exception{
    super.descendantsStarted();

    // The flag is cleared before the saved raw default is written. Later starts skip this block.
    if(getFirstTimeInit()) {
      setFirstTimeInit(false);
      setSavedRaw("05ffffffff00");  // default led color = white
    }

    // After a power cycle the color is rebuilt from the current raw bytes. An all-zero buffer
    // counts as no data and leaves customColor as it is.
    if(this.getPowerCycled()){
      //reload value from raw
      byte[] currentValue= this.getRawData();
      byte[] zeroCheck={0,0,0,0,0,0};
      if(!Arrays.equals(currentValue,zeroCheck)){
        // Example: raw bytes {05, 33, 22, 11, FF, 00} give rgb 0xFF112233. Byte 4 goes to the top
        // and byte 1 to the bottom. Each byte is masked with 0xFF, so a negative byte such as 0xFF
        // does not spread sign bits into the higher positions.
        int rgb=(((int)currentValue[4]&0xFF)<<24)|
            (((int)currentValue[3]&0xFF)<<16)|
            (((int)currentValue[2]&0xFF)<<8)|
            ((int)currentValue[1]&0xFF);
        this.setCustomColor(BColor.make(rgb));
      }
    }
  }

  // run updatePoint first then do your processing if needed
  @Override
  public void setSignalValueChange(boolean v){
    // The base class handles the flag first, so getSignalValueChange() below reads the updated
    // state.
    super.setSignalValueChange(v);
    if(this.getSignalValueChange()){
      byte[] currentValue= this.getRawData();
      // Keeps updatedValue in step with the device's value. getRawData must return at least six
      // bytes, or arraycopy throws IndexOutOfBoundsException.
      System.arraycopy(currentValue,0,updatedValue,0,6);
      byte sel = currentValue[0];
      int rgb=(((int)currentValue[4]&0xFF)<<24)|
          (((int)currentValue[3]&0xFF)<<16)|
          (((int)currentValue[2]&0xFF)<<8)|
          ((int)currentValue[1]&0xFF);
      this.setCustomColor(BColor.make(rgb));
    }

  }

  // Only the twelve-zero string is rejected. String.matches with a plain-digit pattern needs the
  // whole string to match exactly, so any other text counts as valid, including shorter or longer
  // text.
  @Override
  public boolean dataValidCheck(String val){
    boolean ret = false;
    if(!val.matches("000000000000")){
      ret = true;
    }
    return ret;
  }


  @Override
  public void changed(Property property, Context context){
    super.changed(property, context);

    // An edit is packed only when all of these hold: communication is up, the change carries a
    // context, the component is running, and the station is at steady state. Start-up loading and
    // null-context internal writes are therefore not sent back.
    if(getCommOk(this)){
      if(context!=null){
        if(isRunning() && Sys.atSteadyState()){
          if(property.getName().startsWith("customColor")){
            int newRgb=getCustomColor().getRGB();
            // Writes always use selector 0x05 and a zero last byte. Example: newRgb 0xFF112233
            // becomes {05, 33, 22, 11, FF, 00}, the reverse of the unpacking in
            // setSignalValueChange.
            this.updatedValue[0]=(byte)0x05;

            this.updatedValue[1]=(byte)(newRgb&0xFF);
            this.updatedValue[2]=(byte)((newRgb>>8)&0xFF);
            this.updatedValue[3]=(byte)((newRgb>>16)&0xFF);
            this.updatedValue[4]=(byte)((newRgb>>24)&0xFF);
            this.updatedValue[5]=0;

            this.setRawData(updatedValue);
          }
        }
      }
    }

  }

  // A per-instance six-byte buffer. setSignalValueChange refreshes it from the device, and
  // changed() fills it from customColor and passes it to setRawData.
  private byte[] updatedValue={0,0,0,0,0,0};


}
