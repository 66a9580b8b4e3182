package com.zalmezo.base.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs shell commands through "sh", or "su" when root is needed.
 */
public class ShellUtils {

	public static class CommandResult {
		public int result;			// exit value of the shell, -1 if it could not run
		public String successMsg;	// stdout, each line ending in '\n'; null if not asked for
		public String errorMsg;		// stderr, each line ending in '\n'; null if not asked for

		public CommandResult(int result, String successMsg, String errorMsg) {
			this.result = result;
			this.successMsg = successMsg;
			this.errorMsg = errorMsg;
		}
	}

	/**
	 * Never returns null. With isNeedResultMsg the output lines are collected, else both messages
	 * stay null.
	 */
	public static CommandResult execCommand(String command, boolean isRoot, boolean isNeedResultMsg) {
		int result = -1;
		String successMsg = null;
		String errorMsg = null;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			os.write(command.getBytes());
			os.writeBytes("\n");
			os.writeBytes("exit\n");
			os.flush();
			os.close();

			if(isNeedResultMsg) {
				successMsg = readAll(new BufferedReader(new InputStreamReader(process.getInputStream())));
				errorMsg = readAll(new BufferedReader(new InputStreamReader(process.getErrorStream())));
			}
			result = process.waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			if(process != null) {
				process.destroy();
			}
		}
		return new CommandResult(result, successMsg, errorMsg);
	}

	private static String readAll(BufferedReader reader) throws IOException {
		StringBuilder sb = new StringBuilder();
		String line;
		while((line = reader.readLine()) != null) {
			sb.append(line).append('\n');
		}
		reader.close();
		return sb.toString();
	}
}
