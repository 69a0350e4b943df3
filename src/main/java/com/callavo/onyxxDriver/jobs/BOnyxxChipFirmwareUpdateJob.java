/*
 * Runs, as a Niagara job, a firmware update on each chip in the UpdateParams list it is built
 * with. It waits while the static BOnyxxNetwork.update_running flag is held by another update,
 * then claims it and disables the Onyxx network, plus the Monnit network when that service exists,
 * so scanning does not interfere. transferTarBall extracts the firmware resources from the module
 * jar into /tmp/resources/Firmware. Then, for each chip, run writes parameters.txt, starts the
 * bash script in the background and polls for a per-chip Process.txt marker, whose contents must
 * read "complete". A finally block resets the shared flags and restores both networks' original
 * enabled states on success and on failure.
 */
package com.callavo.onyxxDriver.jobs;

import com.callavo.onyxxDriver.devices.BOnyxxDevice;
import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxDriver.network.BOnyxxNetwork;
import com.callavo.onyxxDriver.update.UpdateParams;
import com.callavo.onyxxMonnitDriver.BOnyxxMonnitNetwork;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import javax.baja.job.BSimpleJob;
import javax.baja.log.Log;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Context;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * run needs the two-argument constructor, because it reads net and devChipList without null
 * checks.
 */
@NiagaraType
public class BOnyxxChipFirmwareUpdateJob
	extends BSimpleJob
{
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BOnyxxChipFirmwareUpdateJob.class);
	
	public BOnyxxChipFirmwareUpdateJob()  { }
	
	public BOnyxxChipFirmwareUpdateJob(BOnyxxNetwork network, ArrayList<UpdateParams> chips) {
		net = network;
		devChipList = chips;
	}
	
	public int getProgress()  { return super.getProgress(); }
	public void setProgress(int progress)  { super.setProgress(progress); }
	public boolean isAlive()  { return super.isAlive(); }
	public void doRun(Context context)  { super.doRun(context); }
	public void doCancel(Context context)  {  }
	
	/**
	 * Sends the text both to this job's own log and to the driver-wide log shared with
	 * BOnyxxNetwork.
	 */
	private void message(String msg) {
		log().message(msg);
		log.message(msg);
	}

	private void message(String msg, String detail) {
		log().message(msg, detail);
		log.message(msg);
	}
	
	/**
	 * Progress is counted in steps: one for setup, one per chip and one for cleanup. A timed-out
	 * or failed chip throws straight out of the loop, so no later chips are updated.
	 */
	public void run(Context cx)
            throws Exception
	{
		// Variable declarations
		int attempts   = 0;
		int stepNumber = 0;
		int numSteps   = 0;
		int numberOfTries = 0;
		
		// Init strings
		setProgress(0);
		String cmd             = "";
		String tarFileName     = "Firmware_N4.tar.gz";
		String scriptName      = "OnyxxUpdate_N4_Firmware.bash";
		boolean isFile         = false;

		// Variables track the running state of the networks prior to starting the update
		boolean originalOnyxxMonnitNetworkEnabledState = false;
		boolean originalOnyxxNetworkEnabledState = false;

		// Set progress counters
		numSteps += 1;
		// With three chips, numSteps is 1 + 3 + 1 = 5.
		numSteps += devChipList.size();
		numSteps += 1;

		// Report the update start to the log
		log.message("");
		log.message("---------------------------------------------------------------------------------");
		log.message("------                   !! FIRMWARE UPDATE NEED DETECTED !!                   --");
		log.message("------   One or more Onyxx devices was found to need a firmware update.        --");
		log.message("------   Job progress will be displayed below and output lines are             --");
		log.message("------   signified by \"------\".                                                --");
		log.message("---------------------------------------------------------------------------------");

		// Waits at most MAX_ATTEMPTS pauses of 30 seconds (16 x 30 s = 8 minutes). When attempts
		// reaches 16 it returns before the try block, so the shared flags that another job holds
		// are left untouched.
		while ((BOnyxxNetwork.update_running == true) && (attempts <= MAX_ATTEMPTS)) {
			if (attempts == MAX_ATTEMPTS) {
				log.message("------   ---> Firmware Update: Max Attempts reached.  Exiting upgrade!! ...");
				log.message("------   ---> Firmware Update: Will try again at next Station Start");
				return;
			} else {	
				net.sleepTime(30000);
				log.message("------   ---> Firmware Update:  Other Upgrade Running (File System) -- Pausing 30 sec...");
			}
			attempts++;
		}
		// Claiming the flag makes other update jobs wait in the loop above. Network resets stay
		// off until the finally block turns them back on.
		BOnyxxNetwork.update_running = true;             // Flag that we are updating
		BOnyxxNetwork.networkResetIsEnabled = false;
		try {

		// Now, stop the scanning of the network so we don't get any interference
		originalOnyxxNetworkEnabledState = net.getEnabled();
		net.setEnabled(false);
		log.trace("Original OnyxxNetwork state: enabled = " + originalOnyxxNetworkEnabledState + "; now disabled.");
		// The OnyxxMonnitNetwork service might not be installed, so we need to try/catch here
		try {
			// Sys.getService throws ServiceNotFoundException when the service is absent; the saved
			// Monnit state then stays false and nothing is disabled.
			BOnyxxMonnitNetwork onyxxMonnitNetwork =
					(BOnyxxMonnitNetwork)javax.baja.sys.Sys.getService(BOnyxxMonnitNetwork.TYPE);
			originalOnyxxMonnitNetworkEnabledState = onyxxMonnitNetwork.getEnabled();
			onyxxMonnitNetwork.setEnabled(false);
			log.trace("Original OnyxxMonnitNetwork state: enabled = " + originalOnyxxMonnitNetworkEnabledState + "; now disabled.");
		} catch(ServiceNotFoundException snfe) {
			log.trace("No OnyxxMonnitNetwork found in station; not disabling.");
		}
		// Move the tar ball to the working folder
		setProgress(5);
		log.message("------   ---> Firmware Update Progress:  " + this.getProgress() + "%   --  Firmware Upgrade Started...");
		stepNumber++;
		transferTarBall();

		// Recreate the firmware log directory
		cmd                   = "rm -fr /var/log/updateLogs/Firmware";
		OnyxxJobsUtil.runCommand(cmd);
		cmd                   = "mkdir -p /var/log/updateLogs/Firmware";
		OnyxxJobsUtil.runCommand(cmd);

		// Report that the needed files are in place
		setProgress(100/numSteps * stepNumber);
		log.message("------   ---> Firmware Update Progress (" + stepNumber + "/" + numSteps + "):  " + this.getProgress() + "%  --  Needed Files have been Unzipped...");
		log().success("Needed Files have been unzipped for Firmware Upgrade Process");

		// ===========================================  Start of Firmware Update Section  ====================================================
		scriptName = "OnyxxUpdate_N4_Firmware.bash";
		// The firmware archive is unpacked in place beside the script, so later paths can all be
		// built from /tmp/resources/Firmware.
		cmd   = "tar xf /tmp/resources/Firmware/" + tarFileName + " -C /tmp/resources/Firmware";
		OnyxxJobsUtil.runCommand(cmd);
		cmd   = "chmod 755 /tmp/resources/Firmware/" + scriptName;
		OnyxxJobsUtil.runCommand(cmd);

		// Make the Kuro chip firmware tools executable
		cmd   = "chmod 755 /tmp/resources/Firmware/Kuro_LSM1";
		OnyxxJobsUtil.runCommand(cmd);
		cmd   = "chmod 755 /tmp/resources/Firmware/Kuro_LSM2";
		OnyxxJobsUtil.runCommand(cmd);


		for (UpdateParams up : devChipList) {
			stepNumber += 1;

			String scriptCheck = "";

			String devType    = up.getDeviceType();
			String devName    = "";
			String canID      = up.getCanID();
			String chipID     = up.getChipID().toString();
			String logName    = null;
			String checkFilename = "";

			// Set the device names based on device type
			if (devType.contains("414"))    {devName = "Onyxx_414";}
			if (devType.contains("514"))    {devName = "Onyxx_514";}
			if (devType.contains("434"))    {devName = "Onyxx_434";}
			if (devType.contains("534"))    {devName = "Onyxx_534";}
			if (devType.contains("634"))    {devName = "Onyxx_634";}
			if (devType.contains("Xm14")) {devName = "Onyxx_Xm14";}
			if (devType.contains("Xm34")) {devName = "Onyxx_Xm34";}

			// The first echo uses ">" so each chip's parameters.txt starts over, and the later
			// lines use ">>" to append; the script therefore only ever sees the current chip.
			cmd   = "echo DeviceName:" + devName + " > /tmp/resources/Firmware/parameters.txt";
			OnyxxJobsUtil.runCommand(cmd);
			cmd   = "echo CanID:" + canID + " >> /tmp/resources/Firmware/parameters.txt";
			OnyxxJobsUtil.runCommand(cmd);
			cmd   = "echo ChipID:" + chipID + " >> /tmp/resources/Firmware/parameters.txt";
			OnyxxJobsUtil.runCommand(cmd);
			logName = "FirmwareUpdate_" + devName + "_" + canID + "_" + chipID + ".log";
			// For devName Onyxx_534, canID 12 and chipID 1, the marker polled for is
			// "Onyxx_534_12_1_Process.txt".
			checkFilename += devName + "_" + canID + "_" + chipID + '_' + "Process.txt";
			cmd   = "echo LogName: " + logName + " >> /tmp/resources/Firmware/parameters.txt";
			OnyxxJobsUtil.runCommand(cmd);

			// At this point we are ready to run the firmware update script
			log.message("------ <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			log.message("------   Running Firmware upgrade for device " + devName + " -- " + canID);
			log.message("------     -- Updating Chip Number " + chipID + ".");
			log.message("------ <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
			// The trailing "&" puts the script in the background of the shell, which is why
			// completion is found by polling for the marker file instead of waiting on the
			// command.
			cmd   = ("/bin/bash /tmp/resources/Firmware/" +  scriptName +
					" >> /var/log/updateLogs/Firmware/DriverLevel_FW.log 2>&1 &");
			OnyxxJobsUtil.runCommand(cmd);

			// Set a timeout of 15 tries with 5 seconds between tries
			isFile = false;
			// There are 16 checks at most (numberOfTries 0 through 15) with 15 sleeps of 5 seconds
			// between them, so a chip gets about 75 seconds before timing out.
			numberOfTries = 0;
			while (!isFile) {
				log.message("------     Checking for Completion...");
				File f = new File("/tmp/resources/Firmware/" + checkFilename);
				if (f.exists()) {
					isFile = true;
					// FileIO with writeMode false is synchronized, and it returns the lines before
					// the first empty line, joined together. Only the first line is trimmed.
					// Setting isFile ends the loop at the continue.
					scriptCheck = OnyxxFileAccess.FileIO("/tmp/resources/Firmware", checkFilename, null, false);
					continue;
				} else if (numberOfTries >= 15) {
					Exception exception = new TimeoutException("Update of device " + canID + " chip " + chipID + " exceeded allotted time.");
					log.message("------   #### ERROR:  FIRMWARE UPDATE FAILED!!! ####");
					log.message("------   #### Exiting Update Job... ####");
					log().failed("Update of device " + canID + " chip " + chipID + " did not complete in the expected time", exception);
					BOnyxxNetwork.update_running = false;
					// Restore the OnyxxNetwork state before the throw
					net.setEnabled(originalOnyxxNetworkEnabledState);
					log.trace("Restored OnyxxNetwork state: enabled = " + net.getEnabled() + ".");
					// The OnyxxMonnitNetwork service might not be installed, so we need to try/catch here
					try {
						BOnyxxMonnitNetwork onyxxMonnitNetwork =
								(BOnyxxMonnitNetwork)javax.baja.sys.Sys.getService(BOnyxxMonnitNetwork.TYPE);
						onyxxMonnitNetwork.setEnabled(originalOnyxxMonnitNetworkEnabledState);
						log.trace("Restored OnyxxMonnitNetwork state: enabled = " + onyxxMonnitNetwork.getEnabled() + ".");
					} catch(ServiceNotFoundException snfe) {
						log.trace("No OnyxxMonnitNetwork found in station; not enabling/disabling.");
					}
					throw exception;
				} else {
					log.message("------     Still running, checking again in 5 seconds!");
					net.sleepTime(5000);
					numberOfTries++;
				}
			}

			setProgress(100/numSteps * stepNumber);

			// Need to get a reference to the device by BOnyxxNetwork.getOnyxxDevices() to get the display name
			BOnyxxDevice[] devices = net.getOnyxxDevices();
			String devDisName = "";
			for (BOnyxxDevice dev : devices) {
				if (dev.getCanbusID().equals(canID)) {  // Found the device we are working with
					devDisName = dev.getDisplayName(null);
				}
			}

			// The marker text must match exactly: a file holding "complete" followed by a second
			// non-empty line "ok" reads back as "completeok" and is treated as a failure.
			if (scriptCheck.equals("complete")) {
				log.message("------   ---> Firmware Update Progress (" + stepNumber + "/" + numSteps + "):  " + this.getProgress() + "%  --  Chip " + chipID + " Firmware updated on device " + devDisName + "...");
				log().success("Firmware Update Complete for chip " + chipID + " on device " + devDisName + ".");
				// For chip 1, reset the heartbeat LED state

				int chip_value = up.getChipID();
				if (chip_value == 1) {
					try {
						OnyxxFileAccess.FileIO(net.getNetworkPath() + "platform/", "heartbeat", "running", true);
					} catch (Exception e) {
						log.error("Error when resetting heartbeat LED's state: " + e.getMessage());
					}
				}
			} else {
				Exception exception = new Exception("An error occurred while updating device " + canID + " chip " + chipID + ".");
				log.message("------   #### ERROR:  FIRMWARE UPDATE FAILED!!! ####");
				log.message("------   #### Exiting Update Job... ####");
				log().failed("Update of device " + canID + " chip " + chipID + " encountered an error", exception);
				BOnyxxNetwork.update_running = false;
				// Restore the OnyxxNetwork state before the throw
				net.setEnabled(originalOnyxxNetworkEnabledState);
				log.trace("Restored OnyxxNetwork state: enabled = " + net.getEnabled() + ".");
				// The OnyxxMonnitNetwork service might not be installed, so we need to try/catch here
				try {
					BOnyxxMonnitNetwork onyxxMonnitNetwork =
							(BOnyxxMonnitNetwork)javax.baja.sys.Sys.getService(BOnyxxMonnitNetwork.TYPE);
					onyxxMonnitNetwork.setEnabled(originalOnyxxMonnitNetworkEnabledState);
					log.trace("Restored OnyxxMonnitNetwork state: enabled = " + onyxxMonnitNetwork.getEnabled() + ".");
				} catch(ServiceNotFoundException snfe) {
					log.trace("No OnyxxMonnitNetwork found in station; not enabling/disabling.");
				}
				throw exception;
			}

		} // end for loop through needed chips
		// stepNumber now equals numSteps for the final progress line.
		stepNumber += 1;
		cmd   = "rm -rf /tmp/resources/Firmware";
		OnyxxJobsUtil.runCommand(cmd);

		// If we got here, then we are done.
		setProgress(100);
		log.message("------   ---> Firmware Update Progress (" + stepNumber + "/" + numSteps + "):  " + this.getProgress() + "%");
		log.message("--------------------------------------------------------------------------------------");
		log.message("------   ~~ FIRMWARE UPDATE HAS FINISHED FOR ALL DEVICES ON THE ONYXX NETWORK ~~    --");
		log.message("--------------------------------------------------------------------------------------");
		log.message("");
		log.message("");
		} finally {
		// This runs after success and after any exception, so the update flag and network resets
		// never stay blocked once the job has claimed them.
		BOnyxxNetwork.update_running = false;
		BOnyxxNetwork.networkResetIsEnabled = true;

		// Re-enable the OnyxxNetwork and restore the original state
		net.setEnabled(originalOnyxxNetworkEnabledState);
		log.trace("Restored OnyxxNetwork state: enabled = " + net.getEnabled() + ".");
		// The OnyxxMonnitNetwork service might not be installed, so we need to try/catch here
		try {
			BOnyxxMonnitNetwork onyxxMonnitNetwork =
					(BOnyxxMonnitNetwork)javax.baja.sys.Sys.getService(BOnyxxMonnitNetwork.TYPE);
			onyxxMonnitNetwork.setEnabled(originalOnyxxMonnitNetworkEnabledState);
			log.trace("Restored OnyxxMonnitNetwork state: enabled = " + onyxxMonnitNetwork.getEnabled() + ".");
		} catch(ServiceNotFoundException snfe) {
			log.trace("No OnyxxMonnitNetwork found in station; not enabling/disabling.");
		}
		}

		// This sits outside the try block, so it is only reached when every chip completed without
		// an exception.
		log().success("Un-needed Files have been removed.");
	}

	/**
	 * Rebuilds /tmp/resources and its Firmware folder, then copies /etc/os-release there. That
	 * copy has to exist before running_on_Debian is called, since the method reads it. Afterwards
	 * the jar's resources folder is extracted and moved into /tmp/resources.
	 */
	private void transferTarBall() {
		String cmd                           = null;
		String helixxEnvironmentVariableContents = null;
		String jarPath                           = "/opt/niagara/modules/onyxxDriver-rt.jar";
		String resourcesPath                     = "/home/niagara/stations/"
					+ Sys.getStation().getStationName() + "/resources";   // resource directory path in station
		
		// Recreate the working directory
		cmd  = "rm -rf /tmp/resources";
		OnyxxJobsUtil.runCommand(cmd);
		cmd  = "mkdir -p /tmp/resources/Firmware";
		OnyxxJobsUtil.runCommand(cmd);

		// Output the local OS information into a usable file
		cmd = "cat /etc/os-release > /tmp/resources/Firmware/os_release.txt";
		OnyxxJobsUtil.runCommand(cmd);
		cmd  = "chmod 777 /tmp/resources/Firmware/os_release.txt";
		OnyxxJobsUtil.runCommand(cmd);
		if (running_on_Debian()) {
			// On Debian the JDK jar tool extracts resources/; on other systems unzip does the same
			// job.
			cmd  = "/usr/lib/jvm/jdk1.8.0_101/bin/jar xf " + jarPath + " resources/";
		} else {
			cmd  = "unzip -q -d . " + jarPath + " resources/*";
		}
		OnyxxJobsUtil.runCommand(cmd);

		// The extraction above writes relative to the working directory, while this move reads
		// from the station's resources folder; the two only line up when the process runs in the
		// station directory.
		cmd  = "mv " + resourcesPath + "/* " + "/tmp/resources/";
		OnyxxJobsUtil.runCommand(cmd);

		// Unpack the firmware job tar ball and recreate the log directory
		cmd = "tar xfz /tmp/resources/OnyxxUpdate_N4_ChipFirmwareJob.tar.gz -C /tmp/resources/Firmware";
		OnyxxJobsUtil.runCommand(cmd);
		cmd   = "rm -rf /var/log/updateLogs/Firmware";
		OnyxxJobsUtil.runCommand(cmd);
		cmd   = "mkdir -p /var/log/updateLogs/Firmware";
		OnyxxJobsUtil.runCommand(cmd);
    }
	
	/**
	 * This method checks to see if the program is running on a
	 * Debian OS.
	 * @return flag that indicated the type of OS.
	 */
	private boolean running_on_Debian() {
		boolean returnValue = false;
		String line = "";
		BufferedReader br = null;
				
		// Search through the file looking for running Debian OS
		try {
			br = new BufferedReader(new FileReader("/tmp/resources/Firmware/os_release.txt"));
			line = br.readLine();
			while (line != null) {
				if (line.indexOf("Debian GNU/Linux") > -1) {
					returnValue = true;
					break;
				} else {
					line = br.readLine();
				}
			}
		} catch (IOException e) {
			log.error("Error reading OS Definition file");
		} finally {
			try {
				if (br != null) { br.close(); }
			} catch(Exception x) {
				log.error("Error occurred during buffered reader close method for OS definition file", x);
			}
		} 
		
		return returnValue;
	}
	
	// Fields and constants
	private               BOnyxxNetwork net = null;
	private               ArrayList<UpdateParams> devChipList = null; 
	/**
	 * This is the driver-wide log, distinct from the per-job log() that the message helpers also
	 * write to.
	 */
	public static final   Log log = BOnyxxNetwork.LOG;
	/**
	 * This is the number of 30-second waits the job allows for another update to finish before it
	 * gives up until the next station start.
	 */
	private static final  int MAX_ATTEMPTS = 16;
}
