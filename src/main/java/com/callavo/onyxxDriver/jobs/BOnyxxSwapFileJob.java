package com.callavo.onyxxDriver.jobs;

import com.callavo.onyxxDriver.fileIO.OnyxxFileAccess;
import com.callavo.onyxxDriver.network.BOnyxxNetwork;

import java.io.IOException;

import javax.baja.job.BSimpleJob;
import javax.baja.log.Log;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BOnyxxSwapFileJob enables or disables a swap file on the Onyxx.
 */
@NiagaraType
public class BOnyxxSwapFileJob
        extends BSimpleJob
{
    public Type getType() { return TYPE; } 
    public static final Type TYPE = Sys.loadType(BOnyxxSwapFileJob.class);

    public BOnyxxSwapFileJob() {}

    public BOnyxxSwapFileJob(BOnyxxNetwork network, boolean enable) {
        enablingSwapFile = enable;
        net = network;
    }

    /**
     * The empty body means a cancel request does not interrupt the shell steps below.
     */
    public void doCancel(Context context)
    {
    }

    /**
     * The swap file task, creates and registers or removes
     * the swap file of the operating system.
     */
    public void run(Context context) throws Exception
    {
        final String FALLOCATE_RESULT_FILE_NAME = "fallocate_result";
        final String FSTAB_COPY_NAME = "fstab_copy";
        final String SWAP_FILE_NAME = "swapfile";
        final String SWAP_FILE_CHANGED_TEMP_DIR = "/tmp/" + this.getClass().getSimpleName() + "_changed_tmp/";

        boolean runningOnDebian = false;
        String swapFileDir = null;
        boolean  swapFileEnabledInOS = false;

        /* Check the current state of the swap file and set the target state accordingly */
        log.message((enablingSwapFile ? "Enabling" : "Disabling") + " swap file...");

        swapFileEnabledInOS = net.swapFileIsEnabledInOS();

        // When the OS already has the requested state, the property is synced to the actual state
        // and the job fails without changing anything.
        if (swapFileEnabledInOS == enablingSwapFile) {
            String messageString = null;
            if(enablingSwapFile) {
                messageString = "Cannot enable swap file. Swap file is already in use.";
            }
            else {
                messageString = "Cannot disable swap file. No swap file is in use.";
            }

            log.message(messageString);

            net.setSwapFileEnabled(swapFileEnabledInOS);
            log().failed(messageString);
            throw new Exception(messageString);
        }

        log().success("Verified swap file state");
        setProgress(25);

        /* Determine if the Onyxx is running Debian. */
        try {
            runningOnDebian = net.runningOnDebian();
        }
        catch (IOException e) {
            String messageString = "Unable to determine operating system";
            log.error(messageString);
            log().failed(messageString);
            // Because the check above passed, the OS state is the opposite of the request, so this
            // puts the property back to match it.
            net.setSwapFileEnabled(!enablingSwapFile);

            throw new Exception(messageString, e);
        }

        /* Running on Debian, the swap file is created in the root directory.
           Otherwise, the swap file is created in the /home directory. */
        if (runningOnDebian) {
            // Both directories end with '/' because SWAP_FILE_NAME is appended directly.
            swapFileDir = "/";
        }
        else {
            swapFileDir = "/home/";
        }

        /* Create a temporary directory in which to store the results of commands
           such as fallocate. */
        OnyxxJobsUtil.runCommand("rm -rf " + SWAP_FILE_CHANGED_TEMP_DIR);
        // Removing the directory first ensures the result file read below comes from this run and
        // not a previous one.
        OnyxxJobsUtil.runCommand("mkdir -p " + SWAP_FILE_CHANGED_TEMP_DIR);

        if (enablingSwapFile) {
            /* Set up a swap file of size 512MB.
               The fallocate command attempts to reserve 512MB of space
               in the filesystem at the given location. */
            Exception fallocateException = null;
            boolean fallocateSuccess = true;

            /* The exit status of fallocate is written to a dedicated result file. */
            OnyxxJobsUtil.runCommand("fallocate -l 512M " + swapFileDir + SWAP_FILE_NAME
                    + " 2> /dev/null; echo $? > " + SWAP_FILE_CHANGED_TEMP_DIR + FALLOCATE_RESULT_FILE_NAME);

            // The $? value is fallocate's exit status because echo runs right after it. Success
            // requires FileIO to return exactly "0".
            try {
                fallocateSuccess =
                        (OnyxxFileAccess.FileIO(SWAP_FILE_CHANGED_TEMP_DIR, FALLOCATE_RESULT_FILE_NAME, null, false).equals("0"));
            }
            catch (Exception e) {
                log.error("Error during creation of swap file: " + e);
                e.printStackTrace();
                fallocateException = e;
                fallocateSuccess = false;
            }

            if (!fallocateSuccess) {
                /* We did not manage to reserve enough space, so abandon swap file setup. */
                String messageString = "Creation of swap file failed. Make sure at least 512 MB of disk space are available.";
                log.message(messageString);

                log().failed(messageString);

                // Removes any partly allocated file so that no unformatted swap file is left
                // behind.
                OnyxxJobsUtil.runCommand("rm -f "+swapFileDir+SWAP_FILE_NAME);

                /* Update the Enable property to reflect the actual state
                   and indicate that the operation failed. */
                net.setSwapFileEnabled(false);
                throw new Exception(messageString, fallocateException);
            }

            /* Update access credentials of the swap file so that it can be used safely. */
            OnyxxJobsUtil.runCommand("chown root:root " + swapFileDir + SWAP_FILE_NAME);
            // swapon warns about swap files that other users can read, so access is limited to
            // root.
            OnyxxJobsUtil.runCommand("chmod 600 " + swapFileDir + SWAP_FILE_NAME);

            /* Format as swap file. */
            OnyxxJobsUtil.runCommand("mkswap " + swapFileDir + SWAP_FILE_NAME + " > /dev/null");
            log().success("Swap file created and formatted");
            setProgress(50);

            /* Register the swap file with the operating system. */
            OnyxxJobsUtil.runCommand("swapon " + swapFileDir + SWAP_FILE_NAME);

            log().success("Swap file enabled");
            // Registering in fstab comes last, so a reboot only ever activates a file that is
            // already formatted and enabled.
            setProgress(75);

            /* Make the swap file active after reboots by registering it in the
               file system table. */
            OnyxxJobsUtil.runCommand("echo \"" + swapFileDir + SWAP_FILE_NAME + "  swap        swap     defaults  0  0\" >> /etc/fstab");

            // The line is appended with >>. The state check at the start is what keeps it from
            // being added again while swap is in use.
            log().success("File system table updated");
            setProgress(100);
        }
        else {
            /* Disabling a swap file is made of the following four steps:
            1- Remove the swap file from the file system table.
            2- De-register the swap file from the operating system.
            3- Delete the swap file.
            4- Update the swap file enabled property. */

            /* Remove the swap file from the file system table.
                This operation is done in two steps:
                1- Create a copy of the fstab file without line(s) relating to the swap file.
                2- Replace the fstab file with that created in 1. */

            OnyxxJobsUtil.runCommand("cat /etc/fstab | grep -v \"" + swapFileDir + SWAP_FILE_NAME + "\" > " +
                    SWAP_FILE_CHANGED_TEMP_DIR + FSTAB_COPY_NAME);
            // Writing back with redirection keeps the owner and mode of /etc/fstab. grep -v drops
            // every line containing the swap file path.
            OnyxxJobsUtil.runCommand("cat " + SWAP_FILE_CHANGED_TEMP_DIR + FSTAB_COPY_NAME + " > /etc/fstab");

            log().success("File system table updated");
            setProgress(50);

            /* De-register the swap file. */
            OnyxxJobsUtil.runCommand("swapoff " + swapFileDir + SWAP_FILE_NAME);

            // fstab is cleaned before swapoff and rm, so a reboot between steps never finds an
            // fstab entry for a deleted file.
            log().success("Swap file disabled");
            setProgress(75);

            /* Delete the swap file. */
            OnyxxJobsUtil.runCommand("rm " + swapFileDir + SWAP_FILE_NAME);

            log().success("Swap file deleted");
            setProgress(100);
        }

        log.message("Swap file " + (enablingSwapFile ? "enabled" : "disabled") + ".");

        /* Record the new state of the swap file. */
        net.setSwapFileEnabled(enablingSwapFile);
    }

    /**
     * Defaults used by the no-arg constructor. run() needs net to be set.
     */
    private boolean enablingSwapFile = false;
    private BOnyxxNetwork net = null;

    public static final Log log = BOnyxxNetwork.LOG;
}
