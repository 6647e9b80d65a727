// Stand-in for RootTools: hands out a Shell that runs commands with `sh -c` (see
// RootShell.execution.Shell); root is not asked for, so a "root" shell is the same plain shell.
package com.stericson.RootTools;

import com.stericson.RootShell.exceptions.RootDeniedException;
import com.stericson.RootShell.execution.Shell;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeoutException;

public final class RootTools {

    private RootTools() {
    }

    /** Whether an su binary is found on the PATH. */
    public static boolean isRootAvailable() {
        String path = System.getenv("PATH");
        if (path == null) {
            return false;
        }
        for (String dir : path.split(File.pathSeparator)) {
            if (new File(dir, "su").canExecute()) {
                return true;
            }
        }
        return false;
    }

    public static Shell getShell(boolean root) throws IOException, TimeoutException, RootDeniedException {
        return new Shell();
    }
}
