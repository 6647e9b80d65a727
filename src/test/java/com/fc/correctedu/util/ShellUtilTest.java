/*
 * Runs a two-command shell line through ShellUtil.runShellCmd once asking for root and once not,
 * expecting the same two output lines each time.
 */
package com.fc.correctedu.util;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShellUtilTest {

	@Test
	public void runShellCmdReturnsTheOutputLinesWithAndWithoutRoot() {
		for (boolean root : new boolean[] { true, false }) {
			assertEquals(Arrays.asList("a", "b"), ShellUtil.runShellCmd("echo a; echo b", root));
		}
	}
}
