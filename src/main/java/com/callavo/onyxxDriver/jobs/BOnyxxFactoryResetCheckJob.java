package com.callavo.onyxxDriver.jobs;

import com.callavo.onyxxDriver.network.BOnyxxNetwork;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.baja.job.BSimpleJob;
import javax.baja.log.Log;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Job that throws when the device is a 534 running Debian and the factory reset backup archive is
 * absent; otherwise it ends without output.
 */
@NiagaraType
public class BOnyxxFactoryResetCheckJob
	extends BSimpleJob
{
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BOnyxxFactoryResetCheckJob.class);
	
	public BOnyxxFactoryResetCheckJob() { }
	
	public BOnyxxFactoryResetCheckJob(BOnyxxNetwork network) {
		net = network;
	}
	
	public int getProgress()  { return super.getProgress(); }
	public void setProgress(int progress)  { super.setProgress(progress); }
	public boolean isAlive()  { return super.isAlive(); }
	public void doRun(Context context)  { super.doRun(context); }
	public void doCancel(Context context)  {  }
	
	private void message(String msg) {
		log().message(msg);
		log.message(msg);
	}

	private void message(String msg, String detail) {
		log().message(msg, detail);
		log.message(msg);
	}
	
	public void run(Context cx)
            throws Exception
	{
	    	boolean chk_rtn = false;
		chk_rtn = check_factory_reset();
		// The thrown exception ends the job with an error.
		if (chk_rtn == true) {
			log.message("\n\n");
			log.message("====================================================================================");
			log.message("=                  DEVICE DOES NOT HAVE FACTORY RESET CAPABILITY!                  =");
			log.message("=           Download and install onyxxSupport module to add this feature.          =");
			log.message("====================================================================================");	
			log.message("\n\n");
			Exception exception = new Exception("Factory reset capability is not currently installed.");
			throw exception;
		}
	}

	/** 
	 * This method checks whether the factory reset backup archive is missing.
	 * @return true if this is a 534 device on Debian and the factory reset backup archive does not exist.
	 */
	private boolean check_factory_reset() {
		String dev_type    = "";
		final File bckup_archive = new File(backup_dir);
		boolean return_value = false;
		String cmd = "";
		BufferedReader br = null;
		String line = "";
		
		dev_type = BOnyxxNetwork.getProductStr();
		// Need to first create a clean directory to work in
		cmd = "rm -fR /tmp/resources/";
		OnyxxJobsUtil.runCommand(cmd);
		cmd = "mkdir /tmp/resources/";
		OnyxxJobsUtil.runCommand(cmd);
		net.sleepTime(3000);
		if (dev_type.contains("534")) {
			return_value = true;   
		}
		
		// Check to see if this is running on a Debian OS
		if ( (true) == return_value ) {
			return_value = running_on_Debian();
		}
		
		if ( (true) == return_value ) {
			// Get the status of the backup archive
			cmd = "if [ ! -f " + bckup_archive + " ] ; then " +
				  "echo true > /tmp/resources/bckup_sts ; " +
				  "else echo false > /tmp/resources/bckup_sts ; fi";
			OnyxxJobsUtil.runCommand(cmd);   
			
			// Read the results from the file
			try {
				br = new BufferedReader(new FileReader("/tmp/resources/bckup_sts"));
				// If bckup_sts cannot be opened or read, return_value keeps true and the archive
				// is treated as missing.
				line = br.readLine();
				br.close();
				if (line.indexOf("true") > -1) {
					return_value = true;
				} else {
					return_value = false;
				}
			} catch (IOException e) {
				log.error("Error reading backup status file");
			}
		}
		
		return return_value;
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
		String cmd        = "";
		
		// Create the directory if it is not present
		try {
			// A failure here is only logged, and the os-release copy below is still attempted.
			cmd  = "mkdir -p /tmp/resources";
			OnyxxJobsUtil.runCommand(cmd);
		} catch (Exception e) {
			log.error("Unable to create /tmp/resources directory.");
		}
		
		// Output the local OS information into a usable file
		cmd = "cat /etc/os-release > /tmp/resources/os_release.txt";
		OnyxxJobsUtil.runCommand(cmd);
		
		cmd  = "chmod 777 /tmp/resources/os_release.txt";
		OnyxxJobsUtil.runCommand(cmd);
		
		// Search through the file looking for running Debian OS
		try {
			// True when any line contains "Debian GNU/Linux". A read failure is logged and gives
			// false.
			br = new BufferedReader(new FileReader("/tmp/resources/os_release.txt"));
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
	public static final   Log log = BOnyxxNetwork.LOG;
	private final static String backup_dir = "/opt/callavo/factory_reset/etc_niagara.tar.gz";
}
