/*
 * Checks external storage before use and reports problems as short toasts: checkSdcard runs the
 * mount check and, only if that passes, the free-space check, so one failure shows one toast. The
 * size helpers ask StatFs about a path and multiply block size by a block count. clearCoverCash
 * removes the app's external directory from Setting.getExternalDirPath together with everything in
 * it.
 */
package com.Obmebex.etc;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.Obmebex.R;

import java.io.File;

public class Sdcard {
	/** check card is mounting sdcard&&RO */
	public static boolean checkMountSdcard(Context context) {
		boolean availableExternalStorage;
		boolean writeableExternalStorage;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			availableExternalStorage = true;
			writeableExternalStorage = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			availableExternalStorage = true;
			writeableExternalStorage = false;
		} else {
			availableExternalStorage = false;
			writeableExternalStorage = false;
		}

		// A card that is mounted but read-only still fails, with its own message.
		boolean ok;
		if (availableExternalStorage == false) {
			ok = false;
			showMessage(context, context.getString(R.string.sdcard_not_mount));

		} else if (writeableExternalStorage == false) {
			ok = false;
			showMessage(context, context.getString(R.string.sdcard_ro));

		} else {
			ok = true;
		}

		return ok;
	}

	/** external sdcard */
	public static long getTotalSize(File aFile) {

		StatFs stat;
		long blockSize, blockCount = 0;
		long totalSize = 0L;

		stat = new StatFs(aFile.getPath());
		blockSize = stat.getBlockSize();
		blockCount = stat.getBlockCount();
		// Both factors are long, so a large card can't overflow int; 4096-byte blocks times
		// 1000000 blocks give 4096000000.
		totalSize = blockCount * blockSize;

		return totalSize;
	}

	/** external sdcard */
	public static long getFreeSize(File aFile) {

		StatFs stat;
		long blockSize, blockCount = 0;
		long freeSize = 0L;

		stat = new StatFs(aFile.getPath());
		blockSize = stat.getBlockSize();
		// Available blocks are those the app may use, which can be fewer than all free blocks.
		blockCount = stat.getAvailableBlocks();
		freeSize = blockCount * blockSize;

		return freeSize;

	}

	/** external sdcard */
	public static long sdcardTotalSpace(Context context) {

		long totalSize = 0L;

		File aFile;

		// get Total Space on External Storage Card (SdCard)
		aFile = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath());
		totalSize = getTotalSize(aFile);

		return totalSize;
	}

	/** external sdcard */
	public static long sdcardFreeSpace(Context context) {

		long tFreeSize = 0L;

		File aFile;

		// get Free Space on External Storage Card (SdCard)
		aFile = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath());
		tFreeSize = getFreeSize(aFile);

		return tFreeSize;
	}

	/** external sdcard */
	public static long sdcardCoverCashSize(Context context) {

		long totalSize = 0L;

		File aFile = new File(Setting.getExternalDirPath(context));
		// StatFs reports on the filesystem holding the path, so this is that filesystem's total,
		// not the size of the folder's content.
		totalSize = getTotalSize(aFile);

		return totalSize;
	}

	/** external sdcard */
	public static boolean checkSpaceSdcard(Context context) {

		boolean ok;
		long freeFspaceSdcard = sdcardFreeSpace(context); //25000000 = 25 Mb
		// Exactly 25000000 free bytes is not enough, since the test is strictly greater.
		if (freeFspaceSdcard > 25000000L) {
			ok = true;
		} else {
			ok = false;
			showMessage(context, context.getString(R.string.sdcard_no_mem));
		}

		return ok;
	}

	public static boolean checkSdcard(Context context) {

		boolean res;
		if (checkMountSdcard(context) == false) {
			res = false;
		} else if (checkSpaceSdcard(context) == false) {
			res = false;
		} else {
			res = true;
		}
		return res;
	}

	/** external sdcard */
	public void clearCoverCash(Context context) {
		File coverCash = new File(Setting.getExternalDirPath(context));
		delete(coverCash);
	}

	/** A directory is emptied first, since File.delete removes only empty ones. */
	private static void delete(File file) {
		// listFiles gives null for a plain file or an unreadable directory, so the recursion stops
		// there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		// The boolean result of delete is ignored, so a failure leaves the entry quietly in place.
		file.delete();
	}

	public static void showMessage(Context context, String mess) {
		Toast.makeText(context, mess, Toast.LENGTH_SHORT).show();
	}
}
