/*
 * Runs shell commands through RootTools, optionally in a root shell, and collects each output line
 * into a list. runShellCmd builds an anonymous Command whose output callback appends to that list,
 * queues it on the shell, then blocks in waitForCommand until the command finishes. The remount
 * helpers only prefix a mount option string to the given path. A failed wait or any caught
 * exception yields null instead of the list.
 */
package com.fc.correctedu.util;

import android.util.Log;

import com.stericson.RootShell.exceptions.RootDeniedException;
import com.stericson.RootShell.execution.Command;
import com.stericson.RootShell.execution.Shell;
import com.stericson.RootTools.RootTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

public class ShellUtil {

	private static final String cmdMountRo = "mount -o remount,ro";
	private static final String cmdMountRw = "mount -o remount,rw";
	/**
	 * Every call uses this same command id.
	 */
	private static final int CMD_ID_FIRST = 1;

	// 检查机器是否获得了ROOT权限
	@SuppressWarnings("unused")
	private static boolean isDeviceRooted() {
		return RootTools.isRootAvailable();
	}

	// 将系统或者数据文件挂载为只读
	public static void mountFileRo(String filePath) {
		// For example "mount -o remount,ro /system".
		ShellUtil.runShellCmd(cmdMountRo + " " + filePath, true);
	}

	@SuppressWarnings("unused")
	// 将系统或者数据文件挂载为读写
	public static void mountFileRw(String filePath) {
		ShellUtil.runShellCmd(cmdMountRw + " " + filePath, true);
	}

	// 执行shell命令
	// 如果成功则返回执行的结果，以ArrayList的形式返回
	// 如果失败则返回null
	public static ArrayList<String> runShellCmd(String cmdStr,
			final boolean openShellOrNot) {
		ArrayList<String> output = new ArrayList<String>();

		try {
			// The anonymous class needs a final reference, and this one aliases output, so the
			// captured lines end up in the list returned on success.
			final ArrayList<String> results = output;
			String[] command = { cmdStr };
			Command mycommand = new Command(CMD_ID_FIRST, command) {
				@Override
				public void commandOutput(int id, String line) {

					results.add(line);
					Log.d("Debug", "\u6267\u884c\u7ed3\u679c\uff0c\u6210\u529f\uff1a" + openShellOrNot + "-->" + line);
				}

				@Override
				public void commandTerminated(int id, String reason) {
					Log.d("Debug", "\u6267\u884c\u7ed3\u679c\uff0c\u9519\u8bef\uff1a" + openShellOrNot + "-->" + reason);
				}

				@Override
				public void commandCompleted(int id, int exitCode) {
				}
			};
			// Passing true requests a root shell, which can throw RootDeniedException, caught
			// below.
			Shell shell = RootTools.getShell(openShellOrNot);
			shell.add(mycommand);
			boolean isSuccess = ShellUtil.waitForCommand(mycommand);
			if (!isSuccess) {
				output = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			output = null;
		} catch (TimeoutException e) {
			e.printStackTrace();
			output = null;
		} catch (RootDeniedException e) {
			e.printStackTrace();
			output = null;
		}
		return output;
	}

	// 等待shell命名执行完毕
	private static boolean waitForCommand(Command cmd) {
		// Waits on the command's monitor in 2-second slices, and rechecking isFinished inside the
		// lock skips the wait if the command finished meanwhile.
		while (!cmd.isFinished()) {
			synchronized (cmd) {
				try {
					if (!cmd.isFinished()) {
						cmd.wait(2000);
					}
				} catch (InterruptedException e) {
					// Interruption is only logged, and the loop keeps waiting.
					e.printStackTrace();
				}
			}

			// A command that is neither executing nor finished after a wait counts as failed, so
			// runShellCmd returns null.
			if (!cmd.isExecuting() && !cmd.isFinished()) {
				Log.d("Debug", "\u9519\u8bef\uff1a\u547d\u4ee4\u6267\u884c\u5931\u8d25");
				return false;
			}
		}
		Log.d("Debug", "\u547d\u4ee4\u6267\u884c\u6210\u529f");
		return true;
	}
}
