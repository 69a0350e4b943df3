/*
 * Lists the device directory under the network path and turns each entry into a discovered point.
 * Four fixed entry names become internal inputs at address 0. Directory entries inside the a0, d0,
 * ui and vav subdirectories become points whose type comes from the first letter of the entry name
 * and whose address comes from the number after the dot. The points found are sorted by type and
 * then by address, and are only added to the job at the end. The job must be built with a device
 * extension, because run reads the network and device from it.
 */
package com.callavo.onyxxDriver.jobs;

import com.callavo.onyxxDriver.enums.BIoTypeEnum;
import com.callavo.onyxxDriver.learn.BOnyxxPointEntry;
import com.callavo.onyxxDriver.network.BOnyxxNetwork;
import com.callavo.onyxxDriver.point.BOnyxxPointDeviceExt;

import java.io.File;
import java.util.Comparator;

import javax.baja.job.BSimpleJob;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.util.Array;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BOnyxxPointDiscoveryJob does the search for points on the Onyxx.
 */
@NiagaraType
public class BOnyxxPointDiscoveryJob extends BSimpleJob
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxPointDiscoveryJob.class);

  public BOnyxxPointDiscoveryJob() {}

  public BOnyxxPointDiscoveryJob(BOnyxxPointDeviceExt ext) {
    this.ext = ext;
  }

  /**
   * The point discovery task
   */
  public void run(Context cx) {
    // ext is null only when the job was made with the no-argument constructor, so run refuses to
    // start without the extension.
    if (ext == null)
      throw new IllegalStateException("Must submit thru OnyxxPointDeviceExt.submitDiscoveryJob()");

    log().start("Point discovery");
    // First remove all existing points if any
    this.removeAll();
    this.progress(0);
    BOnyxxPointEntry point = null;


    // Find the device path from where to list all the points.
    String networkPath = ext.getOnyxxNetwork().getNetworkPath();
    String devicePath = ext.getOnyxxDevice().getDevicePath();


    /* Check if the device path and network path are correctly set */
    File deviceDirectory = new File(networkPath + devicePath);
    // If the joined path is not an existing directory, the job is marked failed and returns.
    // Entries were already removed, so the job is left with none.
    if (deviceDirectory.exists() && deviceDirectory.isDirectory()) {
    } else {
      String msg = "The Device Path has not been set";
      BOnyxxNetwork.LOG.trace(msg);
      log().failed(msg);
      return;
    }

    // Create a new array of directory names
    String subDirectoryNames[] = deviceDirectory.list();

    Array points = new Array();

    final String VERSION_WITH_ISSUE = "1.0.3";
    String currentVersion = ext.getOnyxxNetwork().getOnyxxSystemVersion();

    // Both versions go through the same numeric conversion, so only a current firmware equal to
    // 1.0.3 in that form triggers the special ui handling below.
    long numVerWithIssue = ext.getOnyxxNetwork().numericConvertFirmwareVersion(VERSION_WITH_ISSUE);
    long numCurVersion = ext.getOnyxxNetwork().numericConvertFirmwareVersion(currentVersion);


    // Discover the point in the Onyxx device
    // for each directory look inside
    for (int dirCount = 0; dirCount < subDirectoryNames.length; dirCount++) {
      // Each of these four names gives one internal input at address 0. The continue skips the
      // subdirectory checks for it.
      if (subDirectoryNames[dirCount].equals("internal_temp_conv")) {
        point = new BOnyxxPointEntry();
        point.setPointType(BIoTypeEnum.internalTemperatureInput);
        point.setPortAddress(0);
        log().success("identified " + point.getPointType().toString().toLowerCase());
        points.add(point);
        continue;
      }
      if (subDirectoryNames[dirCount].equals("regulator_3_3v_conv")) {
        point = new BOnyxxPointEntry();
        point.setPointType(BIoTypeEnum.internalVoltageRegulator3_3VInput);
        point.setPortAddress(0);
        log().success("identified " + point.getPointType().toString().toLowerCase());
        points.add(point);
        continue;
      }
      if (subDirectoryNames[dirCount].equals("regulator_5v_conv")) {
        point = new BOnyxxPointEntry();
        point.setPointType(BIoTypeEnum.internalVoltageRegulator5VInput);
        point.setPortAddress(0);
        log().success("identified " + point.getPointType().toString().toLowerCase());
        points.add(point);
        continue;
      }
      if (subDirectoryNames[dirCount].equals("regulator_15v_conv")) {
        point = new BOnyxxPointEntry();
        point.setPointType(BIoTypeEnum.internalVoltageRegulator15VInput);
        point.setPortAddress(0);
        log().success("identified " + point.getPointType().toString().toLowerCase());
        points.add(point);
        continue;
      }

      // Check if it's a sub directory
      if (new File(networkPath + devicePath + '/' + subDirectoryNames[dirCount]).isDirectory()) {
        // The path to the last directory to confirm the IO point type
        File pointDirectory = new File(networkPath + devicePath + '/' + subDirectoryNames[dirCount]);
        if (pointDirectory.exists() && pointDirectory.isDirectory()) {
          // Create a new array of directory names
          String pointDirectoryNames[] = pointDirectory.list();

          // Discover the point in the Onyxx device
          for (int pointCount = 0; pointCount < pointDirectoryNames.length; pointCount++) {
            // This tests the name of the enclosing directory, not the entry. Entries in any other
            // subdirectory are listed but give no points.
            if (pointDirectory.getName().equals("a0") ||
                pointDirectory.getName().equals("d0") ||
                pointDirectory.getName().equals("ui") ||
                pointDirectory.getName().equals("vav")
            ) {
              // On firmware 1.0.3, every entry in ui becomes a universal input addressed by its
              // position in the listing. Entry names are not parsed and entries are not checked
              // for being directories.
              if (numCurVersion == numVerWithIssue && pointDirectory.getName().equals("ui")) {
                point = new BOnyxxPointEntry();
                int address = pointCount;
                point.setPortAddress(address);
                point.setPointType(BIoTypeEnum.universalInput);
                log().success("Identified universal input @ " + (pointCount + 1));
                points.add(point);

              }       else if (new File(networkPath + devicePath + '/' + subDirectoryNames[dirCount] + '/' + pointDirectoryNames[pointCount]).isDirectory()) {
                point = new BOnyxxPointEntry();

                /*
                 * Extract the type prefix and the address of the point
                 * from the directory name, e.g. "d.3".
                 */
                String[] ptInfo = TextUtil.split(
                    pointDirectoryNames[pointCount], '.');

                // Entries starting with 't' in the vav directory are not discovered
                if(pointDirectory.getName().equals("vav") && ptInfo[0].charAt(0) == 't') {
                  // Skips this vav entry entirely, so no point is added for it.
                  continue;
                }
                // For an entry "d.3", ptInfo is ["d", "3"], so the address is 3 and the log line
                // reports position 4.
                int address = Integer.parseInt(ptInfo[1],10);
                point.setPortAddress(address);

                // Create the point type depending on the prefix of the directory name
                switch(ptInfo[0].charAt(0)) {
                  case 'a':
                    point.setPointType(BIoTypeEnum.analogOutput);
                    log().success("Identified analog output @ " + (address + 1));
                    break;
                  case 'd':
                    point.setPointType(BIoTypeEnum.booleanOutput);
                    log().success("Identified boolean output @ " + (address + 1));
                    break;
                  case 'u':
                    point.setPointType(BIoTypeEnum.universalInput);
                    log().success("Identified universal input @ " + (address + 1));
                    break;
                  case 'p':
                    // Pressure inputs are only discovered on local VAV or APC-DP products
                    String productStr = BOnyxxNetwork.getProductStr();
                    // The point is kept only when the device is local and the network's product
                    // string names a VAV or APC-DP product. Otherwise the continue moves on to the
                    // next entry and the point is dropped.
                    if(ext.getOnyxxDevice().getLocalDevice()
                        && (productStr.contains("VAV") || productStr.contains("APC-DP"))) {
                      point.setPointType(BIoTypeEnum.pressureInput);
                      log().success("Identified pressure input @ " + (address+1));
                    } else {
                      continue;
                    }
                    break;

                  // Any other prefix aborts the whole job with an exception, and none of the
                  // collected points are added.
                  default:
                    throw new BajaRuntimeException("Invalid path char found : "+ptInfo[0]);
                }
                // Add the point to the list
                points.add(point);
              }
            }
          }
        } else {
          String msg = "There was an error with the point directory path";
          BOnyxxNetwork.LOG.trace(msg);
          log().failed(msg);
          return;
        }
      }
    }
    // Points are ordered by the point type's own compareTo. Within one type, lower addresses come
    // first.
    points = points.sort(new Comparator()
    {
      public int compare(Object o1, Object o2)
      {
        BOnyxxPointEntry p1 = (BOnyxxPointEntry) o1;
        BOnyxxPointEntry p2 = (BOnyxxPointEntry) o2;
        if (p1.getPointType().equals(p2.getPointType()))
          return p1.getAddress() < p2.getAddress() ? -1 : 1;
        return p1.getPointType().compareTo(p2.getPointType());
      }
    });

    // Each sorted entry is added as a child of the job with a null name, so children appear in the
    // sorted order.
    for(int i=0; i <points.size();i++){
      add(null, (BOnyxxPointEntry) points.get(i) );
    }

    log().success("Discovery done");
  }

  /**
   * Set only by the one-argument constructor. The job uses it for the network path, the firmware
   * version and the device's path and local flag.
   */
  private BOnyxxPointDeviceExt ext = null;
}
