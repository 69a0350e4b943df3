package com.callavo.onyxxDriver.jobs;

import com.callavo.onyxxDriver.devices.BOnyxxDevice;
import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxDriver.network.BOnyxxNetwork;

import javax.baja.job.BSimpleJob;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BOnyxxIdentifyDeviceJob blinks the output LEDs of an Onyxx device
 * and then restores their previous state.
 */

@NiagaraType
public class BOnyxxIdentifyDeviceJob
    extends BSimpleJob
{
  @Override public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxIdentifyDeviceJob.class);

  private BOnyxxDevice onyxxDevice;

  public BOnyxxIdentifyDeviceJob(BOnyxxDevice onyxxDevice){
    this.onyxxDevice = onyxxDevice;
  }

  public BOnyxxIdentifyDeviceJob(){}

  @Override
  public void run(Context cx) throws Exception {
    String canID = onyxxDevice.getCanbusID();
    String devPath = onyxxDevice.getFullDevicePath();

    onyxxDevice.getOnyxxNetwork().parseHostID().equals(canID);

    boolean LEDSon = false;

    // Get Type of Device
    String devTypeName = onyxxDevice.getType().getTypeName();
    boolean is534orXM34;

    // Type names ending in "14Device" get the four-LED sequence. Every other device type falls to
    // the ten-LED branch.
    if (devTypeName.endsWith("14Device")) {
      is534orXM34 = false;

      // << Turn On LEDs 01 - 04>>
      String LEDs_1_4_on = buildLEDsCmd(canID, PAYLOAD_LEDS_ON, 1, 4);

      // << Turn Off LEDs from 01 - 04>>
      String LEDs_1_4_off = buildLEDsCmd(canID, PAYLOAD_LEDS_OFF, 1, 4);


      // Blink LEDs 1 - 4
      for (int i = 0; i < 14; i++) {
        // Fourteen passes alternate on and off, starting with on, so the LEDs end off. The restore
        // step below then sets each LED from its value file.
        if (!LEDSon) {
          OnyxxJobsUtil.runCommand(LEDs_1_4_on);
          LEDSon = true;
        } else {
          OnyxxJobsUtil.runCommand(LEDs_1_4_off);
          LEDSon = false;
        }

      }
    } else {  // checking if the Onyxx is device ID 534 or XM34
      is534orXM34 = true;

      //  << Turn On LEDs 01 - 05>>
      String LEDs_1_5_on = buildLEDsCmd(canID, PAYLOAD_LEDS_ON, 1, 5);

      // << Turn Off LEDs from 01 - 05>>
      String LEDs_1_5_off = buildLEDsCmd(canID, PAYLOAD_LEDS_OFF, 1, 5);
      // << Turn On LEDs 06 - 10>>
      String LEDs_6_10_on = buildLEDsCmd(canID, PAYLOAD_LEDS_ON, 6, 10);
      // << Turn Off LEDs from 06 - 10>>
      String LEDs_6_10_off = buildLEDsCmd(canID, PAYLOAD_LEDS_OFF, 6, 10);


      // Blink LEDs 1 - 10
      for (int i = 0; i < 7; i++) {
        // Seven passes of two commands each send fourteen commands, as the four-LED branch does.
        // An odd count ends with the LEDs on until the restore step runs.
        if (!LEDSon) {
          OnyxxJobsUtil.runCommand(LEDs_1_5_on);
          OnyxxJobsUtil.runCommand(LEDs_6_10_on);
          LEDSon = true;
        } else {
          OnyxxJobsUtil.runCommand(LEDs_1_5_off);
          OnyxxJobsUtil.runCommand(LEDs_6_10_off);
          LEDSon = false;
        }

      }
    }

    /////////////////////////Return The Output States ///////////////////////////////////////////////

  /*
  Build and run command to restore the state of the digital outputs
  from their value files.
   */

    StringBuilder cmdStr = new StringBuilder();

    // Outputs 1 to 5 go into one command string and 6 to 10 into a second, matching the two
    // five-LED groups used for blinking.
    for (int i = 1; i <= 4; i++) {
      buildPrevStateCmd(i, cmdStr, devPath, canID);
    }
    if(is534orXM34) {
      buildPrevStateCmd(5, cmdStr, devPath, canID);
    }

    OnyxxJobsUtil.runCommand(cmdStr.toString());

    if(is534orXM34) {
      //For 534 & XMB-34 Devices
      StringBuilder secondCmdStr = new StringBuilder();
      for (int i = 6; i <= 10; i++) {
        buildPrevStateCmd(i, secondCmdStr, devPath, canID);
      }

      OnyxxJobsUtil.runCommand(secondCmdStr.toString());
    }
  }


  /**
   * Each payload ends with ';' so that several cansend commands can be concatenated into one
   * string and run together.
   */
  private static final String PAYLOAD_LEDS_ON = "0100;";
  private static final String PAYLOAD_LEDS_OFF = "0000;";


  /**
   * This method builds the command to turn on/off the LEDs
   * using the correct payload in between.
   *
   * @param canbusID the canbusID to use
   * @param LEDstatus 4 characters representing a 2 byte hexadecimal number
   * @param firstLED the first LED number
   * @param lastLed the last LED number
   * @return the concatenated cansend commands
   */
  private static String buildLEDsCmd(String canbusID, String LEDstatus, int firstLED, int lastLed) {
    StringBuilder cmdStr = new StringBuilder();
    for (int i = firstLED; i <= lastLed; i++) {
      String d0 = "0" + i;
      // Only 1 to 10 map to two hex digits here. An 11 would give "011".
      if(i == 10)
        d0 = "0a";
      // For example, canbusID "12", LED 3 and PAYLOAD_LEDS_ON give "cansend can0
      // 0012#0102030100;".
      cmdStr.append("cansend can0 00" + canbusID + "#0102" +  d0 + LEDstatus);
    }

    return cmdStr.toString();
  }


  /**
   * Appends one cansend command that sets output i back to the state in its value file, and
   * returns the same builder.
   */
  private static StringBuilder buildPrevStateCmd(int i,
                                                  StringBuilder cmdStr,
                                                  String devicePath,
                                                  String canbusID){
    /* Here I build a command to send to the Onyxx device to
           turn its LEDs back to its previous state.

           For that purpose, I go to the d0 directory of
           the device.
        */

    String payload = "";

    String d0 = "0" + i;
    if(i == 10)
      d0 = "0a";

    // Output i is read from directory d.(i-1). For output 1 that is devicePath + "d0/d.0/", so
    // devicePath must end with '/'.
    String directory = "d." +(i - 1);
    String filePath = devicePath + "d0/" + directory + "/";

    try {
      String valueFile = OnyxxFileAccess.FileIO(filePath, "value", "", false);

      // Any '1' anywhere in the file counts as on.
      if (valueFile.contains("1")) // The LEDS are ON bc the file contains 1
        payload = PAYLOAD_LEDS_ON;
      else // The LEDS are OFF bc the file contains 0
        payload = PAYLOAD_LEDS_OFF;
    }
    catch(Exception e){
      // On a read failure no command is appended, so that output keeps whatever state the blink
      // left it in.
      BOnyxxNetwork.LOG.error("Error reading d0 value file", e);
      return cmdStr;
    }

  /* I append a cansend command for the LED,
     using the appropriate payload.
    */

    return cmdStr.append("cansend can0 00" + canbusID + "#0102" +  d0 + payload);
  }


}
