/*
 * Appends a line of text to MHA.txt at the root of external storage, creating the file first when
 * it is absent. Failures are logged and printed, never thrown to the caller.
 */
package com.dortabex;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class TRIWriteLogFile 
{

	public static void writeLog(String aLogTxt) 
	{
		
		try
		{
			// The added "\n" plus newLine() below ends each entry with two line breaks, so entries
			// are separated by a blank line.
			String aWriteDist = aLogTxt+"\n";
			File aRootPath = Environment.getExternalStorageDirectory();
			File aLogFile = new File(aRootPath.getAbsolutePath()+"/MHA.txt");
			
			//Check if file exists
			if(!aLogFile.exists())
			{
				try 
				{
					aLogFile.createNewFile();
				} 
				catch (IOException aError) 
				{
					aError.printStackTrace();
				}
			}
			try 
			{
				// The true argument opens the file in append mode, keeping earlier entries.
				BufferedWriter aBuffer = new BufferedWriter(new FileWriter(aLogFile, true )  );
				aBuffer.append(aWriteDist);
				aBuffer.newLine();
				aBuffer.close();
			} 
			catch (IOException aError)
			{
				Log.e ("***APPLOG WRITE FILE**** FILE WRITE Log EXCEPTION  ", aError.toString());
				aError.printStackTrace();
			}
		}
		catch (Exception aError)
		{
			Log.e ("***APPLOG WRITE FILE**** FILE WRITE Log EXCEPTION", aError.toString());
		    aError.printStackTrace();
		}
	}	 //end of function
	
}
