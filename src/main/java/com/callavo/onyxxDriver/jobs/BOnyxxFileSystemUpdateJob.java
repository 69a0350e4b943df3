/*
 * Runs a fixed series of file system update scripts on an Onyxx controller as a Niagara background
 * job. run waits for any other update flagged on the shared BOnyxxNetwork to finish, claims that
 * flag, disables the network, and calls transferTarBall to unpack the update bundle from the
 * module jar into /tmp/resources/FileSystem. Each step then unpacks its own tarball, starts its
 * bash script in the background and polls for a check file whose contents must equal "complete".
 * Version checks through fs_version_less_than decide which steps run and set the static
 * reboot_needed flag. A finally block clears the running flag and restores the network's enabled
 * state whether the steps succeed or throw.
 */
package com.callavo.onyxxDriver.jobs;

import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxDriver.network.BOnyxxNetwork;

import java.io.File;
import java.io.IOException;

import javax.baja.job.BSimpleJob;
import javax.baja.log.Log;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Version;

/**
 * Registers the class with the Niagara type system so the job can be created and run by the
 * framework; TYPE below is the handle that getType returns.
 */
@NiagaraType
public class BOnyxxFileSystemUpdateJob
    extends BSimpleJob
{  
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOnyxxFileSystemUpdateJob.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  
  /*
   * Default Constructor 
   */
  public BOnyxxFileSystemUpdateJob()
  {
  }
  
  /*
   * Parameter Constructor 
   */
  public BOnyxxFileSystemUpdateJob(BOnyxxNetwork network)
  {
    // The network is the job's only link to the station: run reads and writes its update_running
    // flag, toggles its enabled state, asks it for the system version and the OS, and sleeps
    // through it. The default constructor leaves this null, yet run reads net.update_running
    // before anything else, so a job that will run must come from this constructor.
    net = network;
  }

  /**
   * Gets the job progress.
   */
  public int getProgress()
  {
    return super.getProgress();
  }

  /**
   * Sets the job progress.
   */
  public void setProgress(int i)
  {
    // Made public so progress can be set as a percentage; run moves it through 0, 5, the per-step
    // values and finally 100.
    super.setProgress(i);
  }

  /**
   * Gets whether the job is alive.
   */
  public boolean isAlive()
  {
    return super.isAlive();
  }

  /**
   * Does the actual running
   */
  public void doRun(Context cx)
  {
    // Defers entirely to BSimpleJob's own doRun and adds no work of its own.
    super.doRun(cx);
  }

  /**
   * Does the actual cancelling
   */
  public void doCancel(Context cx)
  {
  }

  private void message(String msg){
    log().message(msg);
    log.message(msg);;
  }
  
  private void message(String msg, String detail){
    log().message(msg, detail);
    log.message(msg);;
  }

  /**
   * This is the function that is called when the Job starts.
   * @param cx The context in which the job is run.
   */
  public void run( Context cx) throws Exception
  {
    // Local Method Variables and Constants
    int           attempts          = 0;
    int           stepNumber        = 0;
    int           numSteps          = 0;
    int           numberOfTries     = 0;
    // Progress is reset before the wait loop, so a job that gives up waiting reports 0%.
    setProgress(0);
    String cmd                      = "";
    String tarFileName              = "";
    String scriptName               = "";
    String logName                  = "";
    String checkFilename            = "";
    String scriptCheck              = "";
    boolean originalNetworkEnabledState = false;
    boolean isFile                  = false;
    boolean updateNeed              = false;
    
    // Nine counted steps, used only as the divisor for progress; with integer division 100 / 9 =
    // 11, so each finished step adds 11%.
    numSteps++; // File system structure
    numSteps++; // CAN start script
    numSteps++; // File permissions
    numSteps++; // Symbolic links
    numSteps++; // nre.properties
    numSteps++; // Image partitions
    numSteps++; // OS configuration
    numSteps++; // Reboot
    
    numSteps++; // Removal of un-needed files at end of upgrade.

    
    // Lines sent to the shared network log carry the ">>>>>>" prefix so job output can be told
    // apart from other network messages.
    log.message("");
    log.message("---------------------------------------------------------------------------------");
    log.message(">>>>>>                  !! FILE SYSTEM UPDATE NEED DETECTED !!                 --");
    log.message(">>>>>>   The File System or one of its attributes was found to need an update. --");
    log.message(">>>>>>   Job progress will be displayed below and output lines are             --");
    log.message(">>>>>>   signified by \">>>>>>\".                                                --");
    log.message("---------------------------------------------------------------------------------");
    /*
     * Check whether another upgrade job is running. If one is, wait up to 4 minutes for it to finish.
     * After 4 minutes we give up and will try again at next start.
     */
    while (net.update_running && (attempts <= MAX_ATTEMPTS)) {
      // With MAX_ATTEMPTS = 8 the loop sleeps at most 8 times (attempts 0 to 7), about 4 minutes,
      // then returns on the ninth check. This return sits before the try, so the finally block
      // does not run and the flag owned by the other job is left untouched.
      if (attempts == MAX_ATTEMPTS) {
        log.message(">>>>>>    ---> File System Update:  Max Attempts reached.  Exiting upgrade!! ...");
        log.message(">>>>>>    ---> File System Update:  Will try again at next Station Start");
        return;
      }
      // Waits 30 seconds through the network before checking the flag again.
      net.sleepTime(30000);
      log.message(">>>>>>    ---> File System Update:  Waiting for another Upgrade to finish -- Pausing 30 sec...");
      attempts++;
    }  
    // Claims the update flag so a second job entering the loop above holds off; the finally block
    // at the end is the only place this job clears it.
    net.update_running = true;
    // The current enabled state is saved before disabling the network, so the finally block
    // restores exactly what the user had, not simply true.
    originalNetworkEnabledState = net.getEnabled();
    net.setEnabled(false);
    // Every path out of the steps, including the exceptions thrown by failed checks, goes through
    // the finally block below.
    try {
    setProgress(5);
    log.message(">>>>>>   ---> File System Update Progress:  " + getProgress() + "%   --  File System Upgrade Started...");
    stepNumber++;

    // Extract the update resources from the module jar.
    transferTarBall();

    // Recreates an empty log directory for the update scripts; transferTarBall has just done the
    // same, so the directory is empty either way.
    cmd = "rm -fr /var/log/updateLogs/FileSystem";
    OnyxxJobsUtil.runCommand(cmd);
    cmd = "mkdir -p /var/log/updateLogs/FileSystem";
    OnyxxJobsUtil.runCommand(cmd);

    // First step done: stepNumber is 1, so progress is 11 * 1 = 11%.
    setProgress(100 / numSteps * stepNumber);
    log.message(">>>>>>   ---> File System Update Progress (" + stepNumber + "/" + numSteps + "):  " + getProgress() + "%  --  Needed Files have been Unzipped...");
    log().success("Needed Files have been unzipped.");
    stepNumber++;
    
    // scriptCheck and updateNeed are reset for each step; otherwise a "complete" or a true left
    // over from the previous step would let a skipped step pass its check, or make it run by
    // mistake.
    scriptCheck="";
    updateNeed=false;
    tarFileName = "ImagePartitions_N4.tar.gz";
    scriptName = "OnyxxUpdate_N4_ImagePartitions.bash";
    logName = "ImagePartition.log";
    checkFilename = "ImagePartitionProcess.txt";

    // Image partitions are rebuilt only on Debian systems whose file system version is below
    // 1.0.17, and doing so marks that a reboot is needed.
    if(fs_version_less_than("1.0.17") && net.runningOnDebian()){
      updateNeed = true;
      reboot_needed = true;
    }

    if(updateNeed){
      isFile = false;
      // Unpacks the step's own tarball, which transferTarBall placed in /tmp/resources/FileSystem,
      // next to it in the same directory.
      cmd = "tar xf /tmp/resources/FileSystem/" + tarFileName + " -C /tmp/resources/FileSystem"; 
      OnyxxJobsUtil.runCommand(cmd);      
      cmd = "chmod 755 /tmp/resources/FileSystem/" + scriptName;
      OnyxxJobsUtil.runCommand(cmd);
      // nohup with & starts the script in the background, so runCommand returns before the script
      // ends; completion is found only through the check file polled below.
      cmd = "nohup /bin/bash /tmp/resources/FileSystem/" + scriptName +  " &";
      OnyxxJobsUtil.runCommand(cmd);
    }
    
    
    if(updateNeed){
      numberOfTries=0;
      // Polls up to 15 times, sleeping 2 seconds each time, about 30 seconds in all. On the 16th
      // check numberOfTries is 15 and the step throws if the file still does not exist.
      while(!isFile){
        log.message(">>>>>>     Checking for Completion...");
        File f = new File("/tmp/resources/FileSystem/" + checkFilename);
        if(f.exists()) { 
          isFile = true;
          // The check file counts as the script's result; its text is compared below, and the loop
          // stops the moment the file exists.
          scriptCheck = OnyxxFileAccess.FileIO("/tmp/resources/FileSystem", checkFilename, null, false);
        }else{
          if(numberOfTries>=15){
            log.message(">>>>>>   #### ERROR:  IMAGE PARTITION UPDATE FAILED!!! ####");
            log.message(">>>>>>   #### Exiting Update Job... ####");
            // Throwing ends the whole job: the later steps are skipped, and the finally block
            // restores the network and clears the flag.
            throw new Exception("Image partition update failed.");
          }
          log.message(">>>>>>     Still running, checking again in 2 seconds!");
          net.sleepTime(2000);
          numberOfTries++; 
        }
      }
    }

    setProgress(100 / numSteps * stepNumber);
    // A step that did not run leaves scriptCheck empty, and the updateNeed test keeps that from
    // counting as a failure. A step that ran must return exactly "complete"; any other text,
    // including the same word with extra whitespace, fails the job.
    if (!scriptCheck.equals("complete") && updateNeed) {
      log.message(">>>>>>   #### ERROR:  IMAGE PARTITION UPDATE FAILED!!! ####");
      log.message(">>>>>>   #### Exiting Update Job... ####");
      throw new Exception("Image partition update failed.");
    }
    // The success line is logged whether or not the step actually ran, so "Authenticated" also
    // appears when the version check skipped it.
    log.message(">>>>>>   ---> File System Update Progress (" + stepNumber + "/" + numSteps + "):  " + getProgress() + "%  --  Image Partitions Authenticated...");
    log().success("Image Partitions Updated");
    stepNumber++;
    
    scriptCheck="";
    updateNeed=false;
    tarFileName = "NreProperties_N4.tar.gz";
    scriptName = "OnyxxUpdate_N4_NreProperties.bash";
    logName = "NreProperties.log";
    checkFilename = "NrePropertiesProcess.txt";
    
    // The nre.properties step does not depend on the OS: any system below 1.0.17 runs it and needs
    // a reboot.
    if(fs_version_less_than("1.0.17")){
      updateNeed = true;
      reboot_needed = true;
    }
    
    if(updateNeed){
      cmd = "tar xf /tmp/resources/FileSystem/" + tarFileName + " -C /tmp/resources/FileSystem"; 
      OnyxxJobsUtil.runCommand(cmd);      
      cmd = "chmod 755 /tmp/resources/FileSystem/" + scriptName;
      OnyxxJobsUtil.runCommand(cmd);
      cmd = "nohup /bin/bash /tmp/resources/FileSystem/" + scriptName +  " &";
      OnyxxJobsUtil.runCommand(cmd);
    }
    
    
    if(updateNeed){
      numberOfTries=0;
      // isFile must be reset here because the image partition loop may have left it true, which
      // would skip polling altogether.
      isFile=false;
      while(!isFile){
        log.message(">>>>>>     Checking for Completion...");
        File f = new File("/tmp/resources/FileSystem/" + checkFilename);
        if(f.exists()){ 
          isFile = true;
          scriptCheck = OnyxxFileAccess.FileIO("/tmp/resources/FileSystem", checkFilename, null, false);
        }
        else{
          if(numberOfTries>=15){
            log.message(">>>>>>   #### ERROR:  NRE PROPERTIES FILE UPDATE FAILED!!! ####");
            log.message(">>>>>>   #### Exiting Update Job... ####");
            throw new Exception("nre.properties file update failed.");
          }
          log.message(">>>>>>     Still running, checking again in 2 seconds!");
          net.sleepTime(2000);
          numberOfTries++; 
        }
      }
    }      
    
    
    // Progress for the third step: 11 * 3 = 33%.
    setProgress(100 / numSteps * stepNumber);
    if (!scriptCheck.equals("complete") && updateNeed) {
      log.message(">>>>>>   #### ERROR:  NRE PROPERTIES FILE UPDATE FAILED!!! ####");
      log.message(">>>>>>   #### Exiting Update Job... ####");
      throw new Exception("nre.properties file update failed.");
    }
    log.message(">>>>>>   ---> File System Update Progress (" + stepNumber + "/" + numSteps + "):  " + getProgress() + "%  --  Nre Properties file checked...");
    log().success("nre.properties file updated");
    stepNumber++;
    
    scriptCheck="";
    updateNeed=false;
    tarFileName = "SymbolicLinks_N4.tar.gz";
    scriptName = "OnyxxUpdate_N4_SymbolicLinks.bash";
    logName = "SymbolicLinks.log";
    checkFilename = "SymbolicLinksProcess.txt";
    
    // Symbolic links follow the same version and Debian rule as image partitions but do not set
    // reboot_needed.
    if(fs_version_less_than("1.0.17") && net.runningOnDebian())
      updateNeed = true;
      
    if(updateNeed){
      cmd = "tar xf /tmp/resources/FileSystem/" + tarFileName + " -C /tmp/resources/FileSystem"; 
      OnyxxJobsUtil.runCommand(cmd);      
      cmd = "chmod 755 /tmp/resources/FileSystem/" + scriptName;
      OnyxxJobsUtil.runCommand(cmd);
      cmd = "nohup /bin/bash /tmp/resources/FileSystem/" + scriptName +  " &";
      OnyxxJobsUtil.runCommand(cmd);
    }
    
    
    if(updateNeed){
      numberOfTries=0;
      isFile = false;
      while(!isFile){
        log.message(">>>>>>     Checking for Completion...");
        File f = new File("/tmp/resources/FileSystem/" + checkFilename);
        if(f.exists()){ 
          isFile = true;
          scriptCheck = OnyxxFileAccess.FileIO("/tmp/resources/FileSystem", checkFilename, null, false);
        }
        else{
          if(numberOfTries>=15){
            log.message(">>>>>>   #### ERROR:  SYMBOLIC LINK VERIFICATION FAILED!!! ####");
            log.message(">>>>>>   #### Exiting Update Job... ####");
            throw new Exception("Symbolic link verification failed.");
          }
          log.message(">>>>>>     Still running, checking again in 2 seconds!");
          net.sleepTime(2000);
          numberOfTries++; 
        }
      }
    }     
    
    
    setProgress(100 / numSteps * stepNumber);
    if (!scriptCheck.equals("complete") && updateNeed) {
      log.message(">>>>>>   #### ERROR:  SYMBOLIC LINK VERIFICATION FAILED!!! ####");
      log.message(">>>>>>   #### Exiting Update Job... ####");
      throw new Exception("Symbolic link verification failed.");
    }
    log.message(">>>>>>   ---> File System Update Progress (" + stepNumber + "/" + numSteps + "):  " + getProgress() + "%  --  Symbolic Links verified...");
    log().success("Symbolic Links have been verified");
    stepNumber++;
    
    scriptCheck="";
    updateNeed=false;
    tarFileName = "FilePermissions_N4.tar.gz";
    scriptName = "OnyxxUpdate_N4_FilePermissions.bash";
    logName = "FilePermissions.log";
    checkFilename = "FilePermissionsProcess.txt";

    // File permissions are applied on every run, whatever the version, so this step always polls
    // for and checks its result.
    updateNeed = true; // Needs to ALWAYS RUN
    if(updateNeed){
      cmd = "tar xf /tmp/resources/FileSystem/" + tarFileName + " -C /tmp/resources/FileSystem"; 
      OnyxxJobsUtil.runCommand(cmd);      
      cmd = "chmod 755 /tmp/resources/FileSystem/" + scriptName;
      OnyxxJobsUtil.runCommand(cmd);
      cmd = "nohup /bin/bash /tmp/resources/FileSystem/" + scriptName +  " &";
      OnyxxJobsUtil.runCommand(cmd);
    }
    
    
    if(updateNeed){
      numberOfTries=0;
      isFile = false;
      while(!isFile){
        log.message(">>>>>>     Checking for Completion...");
        File f = new File("/tmp/resources/FileSystem/" + checkFilename);
        if(f.exists()){ 
          isFile = true;
          scriptCheck = OnyxxFileAccess.FileIO("/tmp/resources/FileSystem", checkFilename, null, false);
        }
        else{
          if(numberOfTries>=15){
            log.message(">>>>>>   #### ERROR:  FILE PERMISSIONS CONFIRMATION FAILED!!! ####");
            log.message(">>>>>>   #### Exiting Update Job... ####");
            throw new Exception("File permissions confirmation failed.");
          }
          log.message(">>>>>>     Still running, checking again in 2 seconds!");
          net.sleepTime(2000);
          numberOfTries++; 
        }
      }
    }
    
    
    // Progress for the fifth step: 11 * 5 = 55%.
    setProgress(100 / numSteps * stepNumber);
    if (!scriptCheck.equals("complete") && updateNeed) {
      log.message(">>>>>>   #### ERROR:  FILE PERMISSIONS CONFIRMATION FAILED!!! ####");
      log.message(">>>>>>   #### Exiting Update Job... ####");
      throw new Exception("File permissions confirmation failed.");
    }
    log.message(">>>>>>   ---> File System Update Progress (" + stepNumber + "/" + numSteps + "):  " + getProgress() + "%  --  File Permissions Confirmed...");
    log().success("File Permissions Confirmed.");
    stepNumber++;
    
    scriptCheck="";
    updateNeed=false;
    tarFileName = "CanStartScript_N4.tar.gz";
    scriptName = "OnyxxUpdate_N4_CanStartScript.bash";
    logName = "CanStartScript.log";
    checkFilename = "CanStartScriptProcess.txt";
    
    // The CAN start script step runs on any system below 1.0.17 and, like nre.properties, needs a
    // reboot afterward.
    if(fs_version_less_than("1.0.17")){
      updateNeed = true;
      reboot_needed = true;
    }   
    
    if(updateNeed){
      cmd = "tar xf /tmp/resources/FileSystem/" + tarFileName + " -C /tmp/resources/FileSystem"; 
      OnyxxJobsUtil.runCommand(cmd);      
      cmd = "chmod 755 /tmp/resources/FileSystem/" + scriptName;
      OnyxxJobsUtil.runCommand(cmd);
      cmd = "nohup /bin/bash /tmp/resources/FileSystem/" + scriptName +  " &";
      OnyxxJobsUtil.runCommand(cmd);
    }
    
    
    if(updateNeed){
      numberOfTries=0;
      isFile = false;
      while(!isFile){
        log.message(">>>>>>     Checking for Completion...");
        File f = new File("/tmp/resources/FileSystem/" + checkFilename);
        if(f.exists()){ 
          isFile = true;
          scriptCheck = OnyxxFileAccess.FileIO("/tmp/resources/FileSystem", checkFilename, null, false);
        }
        else{
          if(numberOfTries>=15){
            log.message(">>>>>>   #### ERROR:  CAN INITIALIATION VALIDATION CHECK FAILED!!! ####");
            log.message(">>>>>>   #### Exiting Update Job... ####");
            throw new Exception("CAN initialization validation check failed.");
          }
          log.message(">>>>>>     Still running, checking again in 2 seconds!");
          net.sleepTime(2000);
          numberOfTries++; 
        }
      }
    }
    
    
    setProgress(100 / numSteps * stepNumber);
    if (!scriptCheck.equals("complete") && updateNeed) {
      log.message(">>>>>>   #### ERROR:  CAN INITIALIATION VALIDATION CHECK FAILED!!! ####");
      log.message(">>>>>>   #### Exiting Update Job... ####");
      throw new Exception("CAN initialization validation check failed.");
    }
    log.message(">>>>>>   ---> File System Update Progress (" + stepNumber + "/" + numSteps + "):  " + getProgress() + "%  --  CAN Initialization File Validated...");
    log().success("CANbus Initialization File Validated.");
    stepNumber++;
    
    scriptCheck="";
    updateNeed=false;
    tarFileName = "OsConfiguration_N4.tar.gz";
    scriptName = "OnyxxUpdate_N4_OsConfiguration.bash";
    logName = "OsConfiguration.log";
    checkFilename = "OsConfigurationProcess.txt";
    
    // The OS configuration step uses a later threshold, 1.0.26, and runs only on Debian; a Debian
    // system at 1.0.20, for example, skips the 1.0.17 steps but still runs this one and sets
    // reboot_needed.
    if(fs_version_less_than("1.0.26") && net.runningOnDebian()){
      updateNeed = true;
      reboot_needed = true;
    }
    
    if(updateNeed){
      cmd = "tar xf /tmp/resources/FileSystem/" + tarFileName + " -C /tmp/resources/FileSystem"; 
      OnyxxJobsUtil.runCommand(cmd);      
      cmd = "chmod 755 /tmp/resources/FileSystem/" + scriptName;
      OnyxxJobsUtil.runCommand(cmd);
      cmd = "nohup /bin/bash /tmp/resources/FileSystem/" + scriptName +  " &";
      OnyxxJobsUtil.runCommand(cmd);
    }
    
    
    if(updateNeed){
      numberOfTries=0;
      isFile = false;
      while(!isFile){
        log.message(">>>>>>     Checking for Completion...");
        File f = new File("/tmp/resources/FileSystem/" + checkFilename);
        if(f.exists()){ 
          isFile = true;
          scriptCheck = OnyxxFileAccess.FileIO("/tmp/resources/FileSystem", checkFilename, null, false);
        }
        else{
          if(numberOfTries>=15){
            log.message(">>>>>>   #### ERROR:  SYSTEM FILE UPDATE FAILED!!! ####");
            log.message(">>>>>>   #### Exiting Update Job... ####");
            throw new Exception("System file update failed.");
          }
          log.message(">>>>>>     Still running, checking again in 2 seconds!");
          net.sleepTime(2000);
          numberOfTries++; 
        }
      }
    }
    
    
    setProgress(100 / numSteps * stepNumber);
    if (!scriptCheck.equals("complete") && updateNeed) {
      log.message(">>>>>>   #### ERROR:  SYSTEM FILE UPDATE FAILED!!! ####");
      log.message(">>>>>>   #### Exiting Update Job... ####");
      throw new Exception("System file update failed.");
    }
    log.message(">>>>>>   ---> File System Update Progress (" + stepNumber + "/" + numSteps + "):  " + getProgress() + "%  --  OS Configuration Up to Date...");
    log().success("OS Configuration Up to Date.");
    stepNumber++;
    
    scriptCheck="";
    updateNeed=false;
    tarFileName = "FileSystem_N4.tar.gz";
    scriptName = "OnyxxUpdate_N4_FileSystem.bash";
    logName = "FileSystemStructure.log";
    checkFilename = "FileSystemProcess.txt";

    // The file system structure step always runs, whatever the version.
    updateNeed = true; // Needs to Run every time
    // The |= keeps a reboot request made by an earlier step: a system at 1.0.25 leaves the flag as
    // it was, while one at 1.0.24 sets it to true.
    reboot_needed |= fs_version_less_than("1.0.25");
    
    if(updateNeed){
      cmd = "tar xf /tmp/resources/FileSystem/" + tarFileName + " -C /tmp/resources/FileSystem"; 
      OnyxxJobsUtil.runCommand(cmd);      
      cmd = "chmod 755 /tmp/resources/FileSystem/" + scriptName;
      OnyxxJobsUtil.runCommand(cmd);
      cmd = "nohup /bin/bash /tmp/resources/FileSystem/" + scriptName +  " &";
      OnyxxJobsUtil.runCommand(cmd);
    }
    
    
    if(updateNeed){
      numberOfTries=0;
      isFile = false;
      while(!isFile){
        log.message(">>>>>>     Checking for Completion...");
        File f = new File("/tmp/resources/FileSystem/" + checkFilename);
        if(f.exists()){ 
          isFile = true;
          scriptCheck = OnyxxFileAccess.FileIO("/tmp/resources/FileSystem", checkFilename, null, false);
        }
        else{
          if(numberOfTries>=15){
            log.message(">>>>>>   #### ERROR:  FILE SYSTEM STRUCTURE UPDATE FAILED!!! ####");
            log.message(">>>>>>   #### Exiting Update Job... ####");
            throw new Exception("File system structure update failed.");
          }
          log.message(">>>>>>     Still running, checking again in 2 seconds!");
          net.sleepTime(2000);
          numberOfTries++; 
        }
      }
    }
    
    
    // Last scripted step: stepNumber is 8, so progress is 11 * 8 = 88% before the final jump to
    // 100.
    setProgress(100 / numSteps * stepNumber);
    if (!scriptCheck.equals("complete") && updateNeed) {
      log.message(">>>>>>   #### ERROR:  FILE SYSTEM STRUCTURE UPDATE FAILED!!! ####");
      log.message(">>>>>>   #### Exiting Update Job... ####");
      throw new Exception("File system structure update failed.");
    }
    log.message(">>>>>>   ---> File System Update Progress (" + stepNumber + "/" + numSteps + "):  " + getProgress() + "%  --  File System Structure Updated...");
    log().success("File System Structure Updated.");
    stepNumber++;
    
    // This Needs to Run Always
    cmd = "rm -rf /tmp/resources/FileSystem"; 
    // Removes the unpacked bundle only when every step has passed; after a thrown failure the
    // files stay in /tmp/resources/FileSystem until transferTarBall clears /tmp/resources on the
    // next run.
    OnyxxJobsUtil.runCommand(cmd);

    // Set to 100 directly because 11 * 9 = 99 would never reach the full value.
    setProgress(100);
    
    log.message(">>>>>>   ---> File System Update Progress (" + stepNumber + "/" + numSteps + "):  " + getProgress() + "%");
    log.message("--------------------------------------------------------------------------------------");
    log.message(">>>>>>                    ~~ FILE SYSTEM UPDATE HAS FINISHED ~~                     --");
    log.message("--------------------------------------------------------------------------------------");
    log.message("");
    log.message("");
    log().success("Un-needed files have been removed");
    } finally {
    // Runs on success, on failure and on any exception from a command, so a failed update never
    // leaves the flag set or the network disabled.
    net.update_running = false;
    net.setEnabled(originalNetworkEnabledState);
    }
  }
  
  private void transferTarBall() throws IOException
  {
    // Puts the update bundle where the step loop expects it. It starts from an empty
    // /tmp/resources, pulls the resources/ folder out of the module jar, moves the folder's
    // contents into /tmp/resources, and unpacks the job tarball into /tmp/resources/FileSystem,
    // which must hold every per-step tarball that run unpacks later.
    String cmd = null;
    String helixxEnvironmentVariableContents = null;
    String jarPath = "/opt/niagara/modules/onyxxDriver-rt.jar";
    // The move below reads from this station folder, while both extract commands write relative to
    // the process working directory. The two line up only when that working directory is the
    // station directory.
    String resourcesPath = "/home/niagara/stations/" + Sys.getStation().getStationName() + "/resources";
    
    /* Where to write zip files */
    cmd = "rm -rf /tmp/resources"; 
    // Clearing all of /tmp/resources also removes anything a failed earlier run left behind.
    OnyxxJobsUtil.runCommand(cmd);
    
    cmd = "mkdir -p /tmp/resources/FileSystem"; 
    OnyxxJobsUtil.runCommand(cmd);
    
    /* Extract the resources from the Onyxx Jar and move them to the temporary directory */
    if(net.runningOnDebian())
      cmd = "/usr/lib/jvm/jdk1.8.0_101/bin/jar xf " + jarPath + " resources/";
    else
      cmd = "unzip -q -d . " + jarPath + " resources/*";
    // Debian systems use the JDK jar tool and others use unzip; in both cases only entries under
    // resources/ are extracted.
    OnyxxJobsUtil.runCommand(cmd);
    
    // Moves everything extracted into the station's resources folder into /tmp/resources, where
    // the job tarball is expected.
    cmd = "mv " + resourcesPath + "/* /tmp/resources/";
    OnyxxJobsUtil.runCommand(cmd);;
    
    // The job tarball is gzip-compressed (xfz), unlike the per-step tarballs, which run unpacks
    // with plain xf.
    cmd = "tar xfz /tmp/resources/OnyxxUpdate_N4_FileSystemJob.tar.gz -C /tmp/resources/FileSystem"; 
    OnyxxJobsUtil.runCommand(cmd);
    
    /* Remove Old Logs */
    cmd = "rm -rf /var/log/updateLogs/FileSystem";
    // Empties the update log directory before any script writes to it.
    OnyxxJobsUtil.runCommand(cmd);
    cmd = "mkdir -p /var/log/updateLogs/FileSystem";
    OnyxxJobsUtil.runCommand(cmd);
    
  }
  
  // Checks whether the Onyxx system version is below the base version for this product
  private boolean check_FS_Version_To_Base()
  {
    Version currVersion = new Version(net.getOnyxxSystemVersion());
    boolean isLower = false;
    Version baseVersion;
    String productStr = net.getProductStr();
     
    if (productStr.contains("414"))
      baseVersion = new Version("2.1.3");
    else if (productStr.contains("514"))
      baseVersion = new Version("2.1.3");
    else
      baseVersion = new Version("2.1.3");
        
    if(currVersion.major() < baseVersion.major()){
      isLower = true;
      return true;
    }
    
    if(currVersion.minor() < baseVersion.minor()){
      isLower = true;
      return true;
    }
    
    if(currVersion.build() < baseVersion.build()){
      isLower = true;
      return true;
    }
    
    if(currVersion.patch() < baseVersion.patch()){
      isLower = true;
      return true;
    }
    
    return isLower;
  }
  
  // Checks whether the Onyxx system version is lower than the specified version
  private boolean fs_version_less_than(String version)
  {
    // Compares the system version with the given one field by field in the order major, minor,
    // build, patch, and the first field that differs decides the result. Equal versions return
    // false. For example, system 1.0.16 against "1.0.17": major 1 and minor 0 are equal, build 16
    // differs from 17 and is lower, so true. System 1.0.26 against "1.0.17" stops at build 26 > 17
    // and returns false.
    boolean isLower = false;
    Version currVersion = new Version(net.getOnyxxSystemVersion());
    Version specifiedVersion = new Version(version);
    
    if(currVersion.major() != specifiedVersion.major()){
      isLower = currVersion.major() < specifiedVersion.major();
      return isLower;
    }
    
    if(currVersion.minor() != specifiedVersion.minor()){
      isLower = currVersion.minor() < specifiedVersion.minor();
      return isLower;
    }
    
    if(currVersion.build() != specifiedVersion.build()){
      isLower = currVersion.build() < specifiedVersion.build();
      return isLower;
    }
    
    if(currVersion.patch() < specifiedVersion.patch()){
      isLower = true;
      return true;
    }
    return isLower;
  }
  
  /**
   * Set only by the parameter constructor; every use in run and its helpers goes through this
   * reference.
   */
  private BOnyxxNetwork net = null;
  
  /**
   * Number of 30-second waits for another update to finish before this job gives up, about 4
   * minutes in all.
   */
  private static final int MAX_ATTEMPTS               =      8;
    
  /**
   * Static, so the value is shared by every instance and stays readable after the job ends; this
   * class only ever sets it to true and never clears it.
   */
  public static boolean reboot_needed                =      false; // Set by the job when an applied update requires a reboot.
  
  /**
   * Shares the network's log, so the ">>>>>>" lines appear there, while log() calls write to this
   * job's own log.
   */
  public static final Log log = com.callavo.onyxxDriver.network.BOnyxxNetwork.LOG;
}
