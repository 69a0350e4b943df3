package com.callavo.onyxxwallmodule.service;

import com.callavo.onyxxDriver.network.BOnyxxNetwork;
import com.callavo.onyxxwallmodule.fileIO.OnyxxFileAccess;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import javax.baja.driver.BDriverContainer;
import javax.baja.job.BSimpleJob;
import javax.baja.log.Log;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Updates wall module firmware one chip at a time. It waits while another update runs, then
 * disables the service, its network reset and the first OnyxxNetwork, and unpacks the firmware
 * tarball into /tmp/resources/Firmware. For each UpdateParams it writes parameters.txt, starts the
 * bash script and polls for the script's process file. Every exit after the disable restores those
 * settings.
 */
@NiagaraType
public class BOnyxxWallModFirmUpdateJob
        extends BSimpleJob
{


    ////////////////////////////////////////////////////////////////
// Type Definition
////////////////////////////////////////////////////////////////
    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BOnyxxWallModFirmUpdateJob.class);

    /**
     * Default constructor for the job class.
     */
    public BOnyxxWallModFirmUpdateJob() {
        super();
    }

    /**
     * Constructor containing the parameters needed for the update job.
     * @param service - OnyxxWallModService object.
     * @param al      - An Arraylist of UpdateParams objects (Canbus address and chip of device).
     */

    public BOnyxxWallModFirmUpdateJob(BOnyxxWallModService service, ArrayList<UpdateParams> al ) {
        super();
        this.service = service;
        devChipList = al;
    }


    /**
     * When implemented by a subclass, this method returns the
     * progress of this job as a percentage ranging from 0 (not
     * started) to 100 (completed).
     */
    public int getProgress(){
        return super.getProgress();
    }

    /**
     * Set the progress for this job. Progress ranges
     * from 0 (not started) to 100 (completed).
     */
    public void setProgress(int i){
        super.setProgress(i);
    }

    /**
     * Must be implemented by subclasses to indicate whether
     * the job has not started, or is in progress, or already
     * completed.
     */
    public boolean isAlive(){
        return super.isAlive();
    }

    public void doRun(Context cx){
        super.doRun(cx);
    }

    public void doCancel(Context cx)
    {
        // A value this high makes the next poll in run take the timeout branch, which restores the
        // service and network and throws, as long as the completion counter is at most 999.
        numberOfTries = 999;
        String cmd    = ""; // holds bash command for local OS.

        // Kills every process named Kuro, since pidof lists all matching ids.
        cmd = "kill -9 $(pidof Kuro)";
        OnyxxJobsUtil.runCommand(cmd);



    }

    private void message(String msg)
    {
        // Goes to both the job log and the service log.
        log().message(msg);
        log.message(msg);
    }

    private void message(String msg, String detail)
    {
        // The detail reaches only the job log.
        log().message(msg, detail);
        log.message(msg);
    }

    /**
     * Run method for the update job.
     * @param cx - The context of this job.
     * @throws Exception - Exception to be thrown if there is an error.
     */

    public void run(Context cx)
            throws Exception
    {

        int     attempts   = 0;
        boolean isFile     = false;                   // true if Kuro has finished
        int     stepNumber = 0;
        int     numSteps   = 0;

        setProgress(0);


        String cmd          = "";                     // holds bash command for local OS.
        String tarFileName = "OnyxxWallModuleUpdate_Firmware.tar.gz"; // holds filename for tarball
        String scriptName = "OnyxxWallModule_Firmware.bash";    // holds name for bash script

        // this defines the progress bar marks --
        // steps must be incremented in code properly and for each step
        // of the firmware update.
        numSteps++;
        // One setup step, one step per chip and one final step. With 3 chips numSteps is 5 and
        // each step adds 100 / 5 = 20%. The division is integer, so with 7 chips each step adds
        // 11% and the last chip shows 88% until the final setProgress(100).
        numSteps+= devChipList.size();
        numSteps++;

        log.message("");
        log.message("---------------------------------------------------------------------------------");
        log.message("------                   !! FIRMWARE UPDATE NEED DETECTED !!                   --");
        log.message("------   One or more Onyxx devices was found to need a firmware update.        --");
        log.message("------   Job progress will be displayed below and output lines are             --");
        log.message("------   signified by \"------\".                                                --");
        log.message("---------------------------------------------------------------------------------");


        // check to see if an update is already running, and if so then wait, exiting after too many attempts
        while(service.update_running && attempts <= MAX_ATTEMPTS)
        {
            if( attempts == MAX_ATTEMPTS)
            {
                log.message("------   ---> Firmware Update: Max Attempts reached.  Exiting upgrade!! ...");
                log.message("------   ---> Firmware Update: Will try again at next Station Start");
                return;

            }
            service.sleepTime(30000);
            log.message("------   ---> Firmware Update:  Other Upgrade Running (File System) -- Pausing 30 sec...");

            attempts++;
        }

        // disable the onyxx network to allow firmware updates to proceed in safety from
        // the communication task.
        service.update_running = true;
        // From here on, every exit path must reset update_running, networkResetIsEnabled, the
        // service enable and the network. Otherwise later update jobs keep waiting and the service
        // stays disabled.
        service.networkResetIsEnabled = false;          // disable network reset activity

        service.setEnable(false);
        log.trace("OnyxxWallModService state: now disabled.");


        // also disable the onyxx network driver so that there is no can activity
        // only happens if the OnyxxNetwork parent exists!!
        BDriverContainer drv = (BDriverContainer) Sys.getService(BDriverContainer.TYPE);
        // Only the first OnyxxNetwork child is disabled and later re-enabled; any others are left
        // as they are.
        BOnyxxNetwork[] on   = drv.getChildren(BOnyxxNetwork.class);

        // check to see if there is an onyxx network instance running, then disable
        if (on.length > 0 )
        {
            on[0].setEnabled(false);
            log.trace("OnyxxNetwork state: now disabled.");

        }


        setProgress(5);
        log.message("------   ---> Firmware Update Progress:  " + getProgress() + "%   --  Firmware Upgrade Started...");
        stepNumber++;

        // transfer resource files from jar to local unix filesystem
        transferTarBall();

        cmd = "rm -fr /var/log/updateLogs/Firmware";   //Remove the previous logs
        OnyxxJobsUtil.runCommand(cmd);
        cmd = "mkdir -p /var/log/updateLogs/Firmware"; //Create the directory for logging
        OnyxxJobsUtil.runCommand(cmd);

        // Replaces the 5% set above with the first step's share, e.g. 20% with 5 steps.
        setProgress(( 100 / numSteps) * stepNumber);

        log.message("------   ---> Firmware Update Progress (" + stepNumber + "/" + numSteps + "):  " +
                getProgress() + "%  --  Needed Files have been Unzipped...");
        log().success("Needed Files have been unzipped for Firmware Upgrade Process");


        // set permissions for transferred files
        scriptName = "OnyxxWallModule_Firmware.bash";

        // The script and Kuro come from the unpacked tarball and need execute permission before
        // the script is started.
        cmd = "chmod 777 /tmp/resources/Firmware/" + scriptName + "";
        OnyxxJobsUtil.runCommand(cmd);
        cmd = "chmod 777 /tmp/resources/Firmware/Kuro";
        OnyxxJobsUtil.runCommand(cmd);

        // now run script for each chip on each device that needs update
        for( UpdateParams up : devChipList)
        {
            stepNumber++;           // advance progress bar step
            String scriptCheck = "";

            // parse the kuro parameters, and write them to the parameters.txt file

            up.getDeviceType();
            String devName = "";
            String canID    = up.getCanID();
            String chipID   = up.getChipID().toString();

            devName = "Onyxx_WM";

            String logName = "FirmwareUpdate_" + devName + "_" + canID + "_" + chipID + ".log";
            // The poll below waits for exactly this name in the Firmware folder, e.g.
            // Onyxx_WM_<canID>_<chipID>_Process.txt.
            final String checkFilename = "" + devName + "_" + canID + "_" + chipID + '_' + "Process.txt";

            // parameters.txt is rewritten for each chip, so it holds only the current chip's
            // settings when the script starts.
            writeParameters(
                    "DeviceName:" + devName,
                    "CanID:" + canID,
                    "ChipID:" + chipID,
                    "LogName: " + logName,
                    "kuroAckDelay: " + up.getKuroAckDelay(),
                    "kuroPacketCount: " + up.getKuroPacketCount(),
                    "kuroTransmitDelay: " + up.getKuroTransmitDelay(),
                    "kuroLog: " + up.getKuroLog());

            // Log the update to message log
            log.message("------ <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
            log.message("------   Running Firmware upgrade for device " + devName + " -- " + canID);
            log.message("------     -- Updating Chip Number " + chipID + ".");
            log.message("------ <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");


            // first run the bash file that will execute the actual kuro transmit
            cmd = "/bin/bash /tmp/resources/Firmware/"  + scriptName + "&";
            // The command ends with &, so completion is not awaited here; it is detected only
            // through the process file.
            OnyxxJobsUtil.runCommand(cmd);

            isFile = false;
            // Polls every 5 seconds and gives up after as many missing checks as the completion
            // counter allows, so a counter of 60 allows about 5 minutes. A counter of 0 times out
            // on the first check that finds no file.
            numberOfTries = 0;
            while (!(isFile))
            {
                log.message("------     Checking for Completion...");
                File f = new File("/tmp/resources/Firmware/" + checkFilename);
                if(f.exists())
                {

                    isFile = true;
                    // Only the exact content "complete" counts as success at the check below; any
                    // other content fails the job.
                    scriptCheck = OnyxxFileAccess.FileIO("/tmp/resources/Firmware", checkFilename, null, false);
                }
                else if(numberOfTries >= up.getCompletionCounter())
                {
                    // Restores the service and network before throwing, so the job ends failed
                    // without leaving later updates blocked.
                    TimeoutException exception = new TimeoutException("Update of device " + canID + " chip " + chipID + " exceeded allotted time.");
                    log.message("------   #### ERROR:  FIRMWARE UPDATE FAILED!!! ####");
                    log.message("------   #### Exiting Update Job... ####");
                    log().failed("Update of device " + canID + " chip " + chipID + " did not complete in the expected time", exception);
                    service.update_running = false;
                    service.networkResetIsEnabled = true;    // re-enable network reset

                    service.setEnable(true);
                    log.trace("Restored OnyxxNetwork state: enabled = " + service.getEnable() + ".");
                    if (on.length > 0)
                    {
                        on[0].setEnabled(true);
                        log.trace("OnyxxNetwork state: now enabled.");
                    }

                    throw exception;
                }
                else
                {
                    // Checks left before the timeout; this counts down to 1.
                    int t = up.getCompletionCounter() - numberOfTries ;
                    log.message("----   Still running, Time outs remaining: "+ t + " ...checking again in 5 seconds!");
                    service.sleepTime(5000);
                    numberOfTries++;
                }
            }

            setProgress((100 / numSteps ) * stepNumber);     // update the progress bar status

            // get the display name for a device instance for updating the progress bar
            // for later display
            BOnyxxWallModule[] devices = service.getChildren(BOnyxxWallModule.class);
            String devDisName = "";


            for ( BOnyxxWallModule dev : devices)
            {
                // If several children share the CAN id, the last one's name is used; if none does,
                // the name stays empty.
                if( dev.getCanbusID().equals(canID))
                {
                    devDisName = dev.getDisplayName(null);
                }

            }

            if( scriptCheck.equals("complete"))
            {
                log.message("------   ---> Firmware Update Progress ("+ stepNumber + "/"
                        + numSteps + "):  " + getProgress() + "%  --  Chip " + chipID + " Firmware updated on device "
                        + devDisName + "...");

                log().success("Firmware Update Complete for chip " + chipID + " on device " + devDisName + ".");

                // if the chip ID is 1 then send a reset to the heartbeat light for the Onyxx Wall Mod
                if(up.getChipID().intValue() == 1)
                {
                    // A failure to reset the heartbeat is only logged and does not fail the job.
                    try
                    {
                        OnyxxFileAccess.FileIO(service.getNetworkPath()+"platform/",
                                "heartbeat", "running", true);
                    }
                    catch(Exception e)
                    {
                        log.error("Error when resetting heartbeat LED's state: " + e.getMessage());

                    }
                }

            }
            else
            {
                // Any result other than "complete" lands here. State is restored before throwing,
                // as on timeout.
                Exception exception = new Exception("An error occurred while updating device " + canID + " chip " + chipID +".");
                log.message("------   #### ERROR:  FIRMWARE UPDATE FAILED!!! ####");
                log.message("------   #### Exiting Update Job... ####");
                log().failed("Update of device " + canID + " chip " + chipID + " encountered an error", exception);

                service.update_running = false;
                service.networkResetIsEnabled = true;    // re-enable network reset
                service.setEnable(true);
                log.trace("OnyxxWallModuleService state: now enabled.");
                if (on.length > 0)  // make sure that there is a network service running
                {
                    on[0].setEnabled(true);
                    log.trace("OnyxxNetwork state: now enabled.");
                }


                throw exception;

            }

        }

        // final progress step; the cleanup command is prepared but not run
        stepNumber++;
        cmd = "rm -rf /tmp/resources/Firmware";
        setProgress( 100 );
        log.message("------   ---> Firmware Update Progress (" + stepNumber +"/"+ numSteps + "):  " + getProgress() + "%");

        log.message("--------------------------------------------------------------------------------------");
        log.message("------   ~~ FIRMWARE UPDATE HAS FINISHED FOR ALL DEVICES ON THE ONYXX NETWORK ~~    --");
        log.message("--------------------------------------------------------------------------------------");
        log.message("");
        log.message("");

        // The success path restores the same settings as the failure paths.
        service.update_running = false;
        service.networkResetIsEnabled = true;    // re-enable network reset
        service.setEnable(true);
        log.trace("OnyxxWallModuleService state: now enabled.");
        if (on.length > 0)
        {
            on[0].setEnabled(true);
            log.trace("OnyxxNetwork state: now enabled.");
        }

        log().success("Un-needed Files have been removed.");

    }



    // writes the kuro parameters file, one entry per line
    private void writeParameters(String... lines)
    {
        // Opening with append set to false truncates the file. A write failure is only logged, and
        // the script is still started.
        try (FileWriter w = new FileWriter("/tmp/resources/Firmware/parameters.txt", false))
        {
            for (String line : lines)
            {
                w.write(line);
                w.write("\n");
            }
        }
        catch (IOException e)
        {
            log.error("Error writing firmware parameters file", e);
        }
    }

    /**
     * Clears /tmp/resources, copies os-release, extracts the jar's resources and unpacks the
     * firmware tarball into /tmp/resources/Firmware.
     */
    private void transferTarBall()
    {
        String cmd = null;
        String helixxEnvironmentVariableContents = null;
        String jarPath      = "/opt/niagara/modules/onyxxwallmodule-rt.jar";
        String resourcesPath = "/home/niagara/stations/" + Sys.getStation().getStationName() + "/resources";

        cmd = "rm -rf /tmp/resources";
        OnyxxJobsUtil.runCommand(cmd);
        cmd = "mkdir -p /tmp/resources/Firmware";
        OnyxxJobsUtil.runCommand(cmd);

        // put the contents of the /etc/os-release file into our directory so we can determine the OS.

        cmd = "cat /etc/os-release > /tmp/resources/Firmware/os_release.txt";
        // Must come before running_on_Debian, which reads this copy.
        OnyxxJobsUtil.runCommand(cmd);
        cmd = "chmod 777 /tmp/resources/Firmware/os_release.txt";
        OnyxxJobsUtil.runCommand(cmd);

        // use the correct functions to uncompress the jar
        // based upon which OS is running (Debian or other)
        if(running_on_Debian())
        {
            cmd = "/usr/lib/jvm/jdk1.8.0_101/bin/jar xf " + jarPath + " resources/";
        }
        else
        {
            cmd = "unzip -q -d . " + jarPath + " resources/*";
        }

        // Extraction writes to the working directory, while the move below reads from the
        // station's resources folder. The two meet only when the station folder is the working
        // directory.
        OnyxxJobsUtil.runCommand(cmd);
        cmd = "mv " + resourcesPath + "/* /tmp/resources/";
        OnyxxJobsUtil.runCommand(cmd);

        // Supplies the script and Kuro that run later makes executable and starts.
        cmd = "tar xfz /tmp/resources/OnyxxWallModuleUpdate_Firmware.tar.gz -C /tmp/resources/Firmware";
        OnyxxJobsUtil.runCommand(cmd);

        cmd = "rm -rf /var/log/updateLogs/Firmware";   //Remove the previous logs
        OnyxxJobsUtil.runCommand(cmd);
        cmd = "mkdir -p /var/log/updateLogs/Firmware"; //Create the directory for logging
        OnyxxJobsUtil.runCommand(cmd);

    }

    // reads Firmware/os_release.txt to check whether running under Debian
    private boolean running_on_Debian()
    {
        // True only if a line contains "Debian GNU/Linux". A missing or unreadable file yields
        // false, and the unzip command is used.
        boolean returnValue = false;

        String line = "";
        BufferedReader br = null;

        try
        {
            br = new BufferedReader(new FileReader("/tmp/resources/Firmware/os_release.txt"));
            line = br.readLine();
            while (line != null) {

                if(line.indexOf("Debian GNU/Linux") > -1)
                {
                    returnValue = true;
                    break;
                }

                line = br.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
            log.error("Error reading OS Definition file");
        }
        finally {
            try {
                if (br != null)br.close();
            } catch (Exception ex) {
                log.error("Error occurred during buffered reader close method for OS definition file", ex);
            }
        }

        return returnValue;

    }


    /* -- Private members -- */
    private BOnyxxWallModService service = null;
    private ArrayList<UpdateParams> devChipList = null;
    /**
     * A field rather than a local, so doCancel can push it past the timeout.
     */
    private int numberOfTries = 0;
    public  static final Log log = BOnyxxWallModService.LOG;
    /**
     * Each attempt waits 30 seconds before the update starts.
     */
    private static final int MAX_ATTEMPTS = 20;




}
