package com.callavo.onyxxwallmodule.fileIO;

import com.callavo.onyxxwallmodule.service.BOnyxxWallModService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.baja.log.Log;
import javax.baja.sys.Sys;

public class OnyxxFileAccess
{


    /**
     * Helper function to read 1 line from a file
     * @return the trimmed first line, or an empty string if it could not be read
     * @throws Exception
     */
    public static String readFile(String filePath , String fileName) throws Exception
    {
        String strFromFile = "";
        BufferedReader br = null;
        try
        {
            File file = new File(filePath,fileName);
            br = new BufferedReader(new FileReader(file));
            // On an empty file readLine returns null, so trim throws; that exception is caught
            // below and the method returns "".
            strFromFile = br.readLine().trim();
        }
        catch (IOException e)
        {
            // Only IOExceptions, such as a missing file, are logged and rethrown; any other
            // exception is printed and swallowed.
            LOG.log(Log.ERROR, "OnyxxFileAccess:readFile:"+filePath+"   "+fileName , null);
            throw e;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (br != null)
                {
                    br.close();
                }
            }
            catch (Exception e)
            {
                // An exception thrown from this finally block replaces any exception already
                // leaving the try block.
                throw new Exception("Error occurred during buffered reader close method for "+filePath+"/"+fileName, e);
            }
        }
        return strFromFile;
    }

    /**
     * Helper function to write to a binary wallmodule device file
     * @param sz number of bytes of data to write
     * @return "0" on success
     * @throws Exception
     */
    public static String writeFile(byte[] data , String filePath ,String file, int sz) throws Exception
    {
        FileOutputStream fs = null;
        try
        {
            File valueFile = new File(filePath,file);
            // Opening without append truncates the file, so each call replaces the whole content.
            fs = new FileOutputStream(valueFile);
            // sz must not exceed data.length; otherwise an IndexOutOfBoundsException is thrown,
            // which is not logged here because it is not an IOException.
            fs.write(data,0,sz);
            fs.flush();
        }
        catch (IOException e)
        {
            LOG.log( Log.WARNING, "OnyxxFileAccess:writeFile1:"+file , e);
            throw e;
        }
        finally
        {
            try
            {
                if( fs != null)
                {
                    fs.close();
                }
            }
            catch (Exception e)
            {
                throw new Exception("Error occured during print writer close method for " + filePath+"/"+file,e);
            }
        }
        return "0";
    }

    /**
     * Helper function to write one line to a device file
     * @return "0" on success
     * @throws Exception
     */
    public static String writeFile(String data , String filePath ,String file) throws Exception
    {
        PrintWriter pw = null;
        try
        {
            File valueFile = new File(filePath,file);
            pw = new PrintWriter(new FileOutputStream(valueFile));
            // print adds no line terminator, so the file holds exactly the given text.
            pw.print(data);
            pw.flush();
            // PrintWriter never throws on write errors; checkError is the only way to see a failed
            // write.
            if (pw.checkError()) throw new IOException("write failed: " + valueFile);
        }
        catch (IOException e)
        {
            LOG.log(Log.WARNING, "OnyxxFileAccess:writeFile2:"+file , e);
            throw e;
        }
        finally
        {
            try
            {
                if(pw != null)
                {
                    pw.close();
                }
            }
            catch (Exception e)
            {
                throw new Exception("Error occured during print writer close method for " + filePath+"/"+file,e);
            }
        }
        return "0";
    }





    /**
     * Helper function to read from or write to a wallmodule file.
     * For a read operation, the path and file name are used. For a write
     * operation, the data to write must also be passed.
     * @param filePath The path of the wallmodule files
     * @param file The name of the wallmodule file
     * @param Data The data to be written (ignored for a read operation)
     * @param write indication if reading or writing down a value to a device
     * @return the value string that was read from the file, or "0" after a write
     * @throws Exception
     */
    public static synchronized String FileIO (String filePath , String file, String Data, boolean write) throws Exception
    {
        String returnValue = "";
        try {
            if (write)
                returnValue = writeFile(Data, filePath, file);
            else
                returnValue = readFile(filePath, file);
        }
        catch (Exception e)
        {
            // The exception is rethrown unchanged, so callers still see the original type.
            LOG.log(Log.WARNING, "OnyxxFileAccess:FileIO:"+filePath+"   "+file , null);
            throw e;
        }
        return returnValue;
    }


    /**
     * Helper function to read a text file with one value per line.
     * Reading stops at the end of the file, at an empty line or after maxLines lines.
     * @return the trimmed lines that were read
     * @throws Exception
     */
    public static String[] readTextFile(String filePath , String fileName, int maxLines) throws Exception
    {
        ArrayList<String> strFromFile = new ArrayList<String>();
        BufferedReader br = null;
        File file = null;
        String nxt = "";

        try
        {
            for(int i=0; i<maxLines; i++)
            {
                // The file is opened inside the loop, so a maxLines of zero or less never opens it
                // and returns an empty array.
                if (br == null)
                {
                    file = new File(filePath, fileName);
                    br = new BufferedReader(new FileReader(file));
                }
                nxt = br.readLine();
                if(nxt == null) break;
                nxt = nxt.trim();
                // An empty line ends the read, and later lines are ignored: "a\n\nb" with maxLines
                // 5 gives ["a"].
                if(nxt.isEmpty())
                {
                    break;
                }
                else
                {
                    strFromFile.add(nxt);
                }
            }

        }
        catch (IOException e)
        {
            LOG.log( Log.WARNING, "OnyxxFileAccess:readTextFile:"+fileName , e);
            throw e;
        }
        finally
        {
            try
            {
                if (br != null)
                {
                    br.close();
                }
            }
            catch (Exception e)
            {
                throw new Exception("Error occured during buffered reader close method for " + filePath + "/" + fileName, e);
            }
        }
        // An existing but empty file gives an empty array, never null.
        return strFromFile.toArray(new String [0]);
    }

    /**
     * Helper function to read the device ids from the platform devids file
     * @return the device ids, or null if the file could not be read
     */
    public static String[] getDevIds(String networkPath, int maxLines)
    {
        String[] dvids = null;
        try {
           // networkPath must end with a separator: "/net/" gives "/net/platform".
           dvids = readTextFile(networkPath + "platform", "devids", maxLines);
        }
        catch (Exception e)
        {
            LOG.log(Log.WARNING, "OnyxxFileAccess:GetDevIds", null);
            e.printStackTrace();
        }
        // Null means the read failed, which callers can tell apart from an empty array.
        return dvids;
    }

    public static void clearDevIds(String networkPath)
    {
        try {
            // A single space is written to reset_device_list, and any failure is rethrown
            // unchecked.
            OnyxxFileAccess.FileIO(networkPath + "platform", "reset_device_list", " ", true);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }


    public static Log LOG = Log.getLog(Sys.getModuleForClass(BOnyxxWallModService.class).getModuleName());
}
