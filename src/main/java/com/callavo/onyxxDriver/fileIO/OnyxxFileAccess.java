package com.callavo.onyxxDriver.fileIO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

/*
 * Helper class for reading and writing small text files.
 */
public class OnyxxFileAccess {
	
	/**
	 * This method reads the fileName file located in the folder.
	 * @param path contains the path of the folder where the file is located.
	 * @param fileName contains the name of the file being read.
	 * @return a string that contains the lines of the file up to the first empty line, joined together.
	 */
	public static String readFile(String path , String fileName)  throws Exception { 
	
		// Variable declarations
		BufferedReader br   = null;	
		String strFromFile  = "";
		StringBuffer buf    = new StringBuffer();
			
		// Opens the file for reading
		try
		{
			// Opens the file located in the path folder, for reading purposes
			File file    = new File(path, fileName);                 	     
            // Only the first line is trimmed. Later lines are appended as read, with no separator,
            // so "ab" then "cd" gives "abcd". Reading stops at the first zero-length line or at
            // end of file, and an empty file yields "".
            br       = new BufferedReader( new FileReader( file ) ); 
			strFromFile  = br.readLine();
			if (strFromFile != null) strFromFile = strFromFile.trim();
			
			// Loops until there is nothing more in the file
			while ( strFromFile != null && strFromFile.length() > 0) {
				if (strFromFile != null)  buf.append(strFromFile);
				strFromFile = "";	// Clears the line
				strFromFile = br.readLine();
			} 			
		} catch (IOException e) { 
			throw e; 
		} finally { 
        		try { if (br != null) br.close(); } 
        		catch (Exception x)  { 
				throw new Exception("Error occured during buffered reader close method for " + path + "/" + fileName, x);
			}
		}
        
		return buf.toString();
	}

	/**
	 * This method writes the value in the data String to
	 * the file located in the folder.
	 * @param data contains the data to write to the file.
	 * @param folder contains the folder, where the file is located.
	 * @param file contains the name of the file to which the data will be writen.
	 * @return "0" when the data has been written.
	 */
	public static String writeFile(String data , String folder , String file) throws Exception {
		
		// Variable declarations
		PrintWriter pw = null;		
		
		try {
			File valueFile = new File(folder, file);                     
			// FileOutputStream creates the file or truncates an existing one, so data replaces the
			// old contents.
			pw = new PrintWriter(new FileOutputStream(valueFile));		
			pw.print(data);
			pw.flush();		
			// PrintWriter does not throw on write failures, so checkError after flush is the only
			// way an I/O error reaches the caller.
			if (pw.checkError()) throw new IOException("Error writing " + folder + "/" + file);
		} catch (IOException e) { 
			throw e; 
		} finally {
        		try { if (pw != null) pw.close(); }
			catch (Exception x) { 
				throw new Exception("Error occured during print writer close method for " + folder + "/" + file, x); 
			}
		}
		
		return "0";
	}
	
	/**
	 * Reads or write the value parameter to the file determined by the folder and 
	 * filename parameters.  This process is synchronized and can only be accessed
	 * one at a time.
	 * @param folder contains the path of the folder where the file is located.
	 * @param fileName contains the name of the file.
	 * @param value contains the data to write to the file.
	 * @param writeMode contains the flag to determine if the file will be read or written.
	 * true value will write to the file.
	 * false will read from the file.
	 * @return the response string.
	 */
	public static synchronized String FileIO(String folder , String fileName , String value , boolean writeMode) 
			throws Exception {
			
		// Variable declarations
		String returnValue="";
	
		// The lock is on the class, so only calls made through FileIO are serialised. Direct calls
		// to readFile or writeFile bypass it.
		try {
			// Selects between writing / reading from a file
			if (writeMode) 
				 returnValue = writeFile(value, folder, fileName);  // Write to the file	
			else
				 returnValue=readFile(folder, fileName);			// Read from the file
		} catch (Exception e)
		{	throw e; }
		
		return returnValue;
	
	}
	
	
}
