// Stand-in for RootShell's Shell: runs each added Command's lines with `sh -c` (ProcessBuilder,
// standard error joined to standard output) and reads the output on a thread of its own.
package com.stericson.RootShell.execution;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Shell {

    public void add(final Command command) throws IOException {
        StringBuilder line = new StringBuilder();
        for (String part : command.command) {
            if (line.length() > 0) {
                line.append('\n');
            }
            line.append(part);
        }
        // Each add starts a separate sh process, so a cd or exported variable in one command does
        // not reach the next, unlike RootShell's single long-lived shell.
        final Process process = new ProcessBuilder("sh", "-c", line.toString())
                .redirectErrorStream(true).start();
        command.executing = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String output;
                    while ((output = reader.readLine()) != null) {
                        command.commandOutput(command.id, output);
                    }
                    command.commandCompleted(command.id, process.waitFor());
                } catch (IOException e) {
                    process.destroy();
                    command.commandTerminated(command.id, e.toString());
                } catch (InterruptedException e) {
                    process.destroy();
                    command.commandTerminated(command.id, e.toString());
                } finally {
                    command.finish();
                }
            }
        }).start();
    }
}
