/*
 * Samples CPU load, per-core frequency and temperature on a background thread and caches each as a
 * string for polling through the getters. Every 4 seconds the worker reads the aggregate line of
 * /proc/stat, computes busy percentage from the change since the previous sample, then refreshes
 * frequency and temperature through shell commands. Two static helpers switch the frequency
 * governor of every core. How many cores are written, and which temperature source is read, both
 * follow the value from SystemUtils.getDeviceType.
 */
package com.zalmezo.base.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CPUStatUtil {
	/**
	 * Stays empty until two /proc/stat samples exist, about 4 seconds after startThread.
	 */
	private String mCPUUsage = "";
	private String mCPUTempture = "";
	private String mCPUFreq = "";
	/**
	 * Volatile so the worker sees stopThread clearing it at its next loop check.
	 */
	private volatile boolean mIsRuning = false;
	private Thread mThread = null;
	
	public static void runPerformanceMode() {
		int coreCount = 0;
		// Device type 0 writes 10 cores, type 1 writes 4; any other type issues no command.
		if(0 == SystemUtils.getDeviceType()) {
			coreCount = 10;
		} else if(1 == SystemUtils.getDeviceType()) {
			coreCount = 4;
		}
		
		for(int i = 0; i < coreCount; i++) {
			String cmd = String.format("echo performance > /sys/devices/system/cpu/cpu%d/cpufreq/scaling_governor", i);
			ShellUtils.execCommand(cmd, true, true);
		}
	}
	public static void runInteractiveMode() {
		int coreCount = 0;
		if(0 == SystemUtils.getDeviceType()) {
			coreCount = 10;
		} else if(1 == SystemUtils.getDeviceType()) {
			coreCount = 4;
		}
		
		for(int i = 0; i < coreCount; i++) {
			String cmd = String.format("echo interactive > /sys/devices/system/cpu/cpu%d/cpufreq/scaling_governor", i);
			ShellUtils.execCommand(cmd, true, true);			
		}
	}
	
	
	
	public String getCPUUsage() {
		return mCPUUsage;
	}
	public String getCPUTempture() {
		return mCPUTempture;
	}
	public String getCPUFreq() {
		return mCPUFreq;
	}
	
	public void startThread() {
		mIsRuning = true;
		
		mThread = new Thread(new Runnable() {
			@Override
			public void run() {
				File file;
				InputStream in;
				InputStreamReader reader;
				BufferedReader bReader;
				String line = null;
				long total = 0, idle = 0;
				long pre_total = 0, pre_idle = 0;
				// Matches space-prefixed numbers, so the "cpu" label is skipped and each counter
				// is captured.
				final Pattern pattern = Pattern.compile(" [0-9]+");
				Matcher matcher;
				int index;
				long value;
				
				while(mIsRuning) {
					file = new File("/proc/stat");
					try {
						in = new FileInputStream(file);
						reader = new InputStreamReader(in);
						bReader = new BufferedReader(reader);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// A missing /proc/stat ends the worker thread for good.
						return;
					}
					//获取CPU占用率
					do {
						try {
							line = bReader.readLine();
						} catch (IOException e) {
							e.printStackTrace();
							line = null;
						}
					} while (!line.toLowerCase().startsWith("cpu"));
					
					total = 0;
					idle = 0;
					index = 0;
					matcher = pattern.matcher(line);
					while(matcher.find()) {
						try {
							value = Long.parseLong(matcher.group(0).trim());
							total += value;
							// The fourth counter on the cpu line is idle time; every counter, idle
							// included, is added to total.
							if (index == 3)
							{
								idle += value;
							}
							index++;
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The first sample only seeds the baseline; usage needs two readings.
					if (pre_idle == 0 || pre_total == 0)
					{
						pre_idle = idle;
						pre_total = total;
					} else if (total > 0 && pre_total > 0 && total != pre_total)
					{		
						// Busy share of the elapsed ticks, e.g. total 1000 to 1400 and idle 800 to
						// 1100 gives 100*(400-300)/400 = "25.00".
						mCPUUsage = String.format("%.2f", 100.0*((total - pre_total) - (idle - pre_idle))/(total - pre_total));
						pre_idle = idle;
						pre_total = total;
					}
					
					updateCPUFreq();
					updateCPUTempture();
					
					try {
						Thread.sleep(4000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		mThread.start();
	}
	
	public void stopThread() {
		mIsRuning = false;
		try {
			if(mThread != null) {
				// Waits at most 500 ms while the loop sleeps 4000 ms, so the worker may still be
				// running when this returns.
				mThread.join(500);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		mThread = null;
	}
	
	private void updateCPUFreq() {
		ShellUtils.CommandResult result = ShellUtils.execCommand("cat /sys/devices/system/cpu/cpu*/cpufreq/cpuinfo_cur_freq", true, true);
		// Reset each call, so it is empty whenever the command produces no output.
		mCPUFreq = "";
		if (result.successMsg != null)
		{
			// One value per core joined by semicolons, e.g. "1800000\n1200000\n" becomes
			// "1800000;1200000;".
			mCPUFreq += result.successMsg.replace('\n', ';');
		}
	}

	private void updateCPUTempture() {
		String command = "";
		if (0 == SystemUtils.getDeviceType()) {
			//获取CPU温度
			command = "cat /proc/driver/thermal/tzcpu_read_temperature";
		} else if (2 == SystemUtils.getDeviceType() || 1 == SystemUtils.getDeviceType()) {
			//获取CPU温度
			command = "cat sys/devices/virtual/thermal/thermal_zone0/temp";
		}
	
		ShellUtils.CommandResult result = ShellUtils.execCommand(command, false, true);
		if (result.successMsg != null)
		{
			if (0 == SystemUtils.getDeviceType()) {
				// Keeps the text from "current temp" up to the first newline, and only when that
				// newline follows it; otherwise the previous value stays.
				int posStart = result.successMsg.indexOf("current temp");
				int posEnd = result.successMsg.indexOf('\n');
				if (posStart >= 0 && posEnd > posStart)
				{
					mCPUTempture = result.successMsg.substring(posStart, posEnd);
				}
			} else if (2 == SystemUtils.getDeviceType() || 1 == SystemUtils.getDeviceType()) {
				// These sources print a bare reading, so only CR and LF are stripped.
				mCPUTempture = result.successMsg.replaceAll("\r|\n","");
			}
		}
	}

}
