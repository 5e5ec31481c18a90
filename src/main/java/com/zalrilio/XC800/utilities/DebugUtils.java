/*
 * Writes debug trace lines to a debug.log file in the plug-in's state location through one shared
 * static PrintWriter. initialize must run first to open the writer; until then, or if opening
 * failed, every logging method returns without writing. Each logging call flushes after writing,
 * so lines reach the file at once, and dispose closes the writer at the end.
 */
package com.zalrilio.XC800.utilities;

import com.zalrilio.XC800.activeproblemsview.Activator;

import java.io.FileWriter;
import java.io.PrintWriter;

public class DebugUtils {

	public static final boolean mode = true;
	public static PrintWriter outWriter = null;
	
	public static void initialize() {

		try {

			
			// FileWriter is opened without an append flag, so any existing debug.log is truncated
			// and each initialize starts a fresh log.
			String fileName = Activator.getDefault().getStateLocation().append("debug.log").toString();
			outWriter = new PrintWriter(new FileWriter(fileName));

		} catch (Exception ex) {
			// Leaving the writer null turns all later logging calls into silent no-ops instead of
			// failures.
			outWriter = null;
			ex.printStackTrace();

		}
	}

	public static void logMethodEntry() 
	{
		if (outWriter==null) 
		{	
			return;
		}
		try {
			// Index 0 of a new Throwable's trace is this method itself, so index 1 is the caller
			// being traced, for example XC800ProblemsView-init.
			StackTraceElement[] elements = new Throwable().getStackTrace();
			if (elements.length < 2) {
				outWriter.println("No Debug Info");
			} else {
				outWriter.println("Entering Function :"+elements[1].getClassName()+"-"+elements[1].getMethodName());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		finally
		{
			outWriter.flush();
		}
	}
	
	public static void logMethodExit() 
	{
		if (outWriter==null) 
		{	
			return;
		}
		try {
			StackTraceElement[] elements = new Throwable().getStackTrace();
			if (elements.length < 2) {
				outWriter.println("No Debug Info");
			} else {
				outWriter.println("Exiting Function :"+elements[1].getClassName()+"-"+elements[1].getMethodName());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		finally
		{
			outWriter.flush();
		}
	}

	public static void logInfo(String msg) 
	{
		if (outWriter==null) 
		{	
			return;
		}
		try {
			outWriter.println(msg);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		finally
		{
			outWriter.flush();
		}
	}
	

	public static void logException(Exception exception) 
	{
		if (outWriter==null) 
		{	
			return;
		}
		try {
			// Only the stack frames are written, not the exception's type or message; each frame
			// goes through logInfo, which flushes after every line.
			StackTraceElement[] stackElement = exception.getStackTrace();
			logInfo("\n\n***START of Exception Info");
			for(StackTraceElement element:stackElement)
			{
				logInfo(element.toString());
			}
			logInfo("***END of Exception Info\n\n");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		finally
		{
			outWriter.flush();
		}
	}

	public static void dispose() 
	{
		if (outWriter==null) 
		{	
			return;
		}
		try {
			// Closing flushes any buffered text and releases the file handle.
			outWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
