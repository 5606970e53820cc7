/*
 * Appends timestamped lines to a per-day text file, but only while isWriteToFile is true; w also
 * sends every message to the platform log whatever the flag says. Each level method passes its
 * one-letter filter and the default base name to appendLogToFile, and toFile lets the caller pick
 * the base name. Setting.findedExternalDirPath must be set first, as Setting.getExternalDirPath
 * does, since a null path makes the File constructor throw.
 */
package com.Obmebex.etc;

import android.text.format.DateFormat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class Log {
	
	private static final String DEFF_FILE_LOG = "logfile";
	/**
	 * Off by default, so d, i, e and toFile write nothing.
	 */
	public static boolean isWriteToFile = false;	
	
	public static void d(String tag, String msg) {
		appendLogToFile("d", tag, msg, DEFF_FILE_LOG);
	}

	public static void w(String tag, String msg) {
		android.util.Log.w(tag, msg);
		appendLogToFile("w", tag, msg, DEFF_FILE_LOG);
	}

	public static void i(String tag, String msg) {
		appendLogToFile("i", tag, msg, DEFF_FILE_LOG);
	}

	public static void e(String tag, String msg) {
		appendLogToFile("e", tag, msg, DEFF_FILE_LOG);
	}

	public static void toFile(String tag, String msg, String fileName) {
		appendLogToFile("d", tag, msg, fileName);

	}

	public static void appendLogToFile(String filter, String tag, String msg, String fileName) {

		if (Log.isWriteToFile == false)
			return;

		String dateTime = (String) DateFormat.format("yyyy-MM-dd HH:mm:ss",
				new java.util.Date());
		String dateTimeLog = dateTime + "|" + filter + "|" + tag + "->" + msg;
		
		dateTime = (String) DateFormat.format("yyyy-MM-dd", new java.util.Date());
		// Adding the day, as in logfile_yyyy-MM-dd.txt, starts a new file each day.
		fileName += "_" + dateTime + ".txt";
		
		String findedExternalDirPath = Setting.findedExternalDirPath;
		File cheskDirFile = new File(findedExternalDirPath);
		
		if (cheskDirFile.exists() == false){
			try {
				cheskDirFile.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Plain concatenation needs the directory path to end in a slash, which getExternalDirPath
		// adds.
		File logFile = new File(findedExternalDirPath + fileName);

		if (logFile.exists() == false) {
			try {
				logFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			BufferedWriter buffer = new BufferedWriter(new FileWriter(logFile,
					true));

			buffer.append(dateTimeLog);
			buffer.newLine();
			buffer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
