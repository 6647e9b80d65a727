// Stand-in for RootShell's Command: a shell command line run by Shell.add (in this folder), which
// reports each output line to commandOutput, then the exit code to commandCompleted, or a failure
// to commandTerminated. Threads waiting on the command are notified when it is finished.
package com.stericson.RootShell.execution;

public abstract class Command {

    final int id;
    final String[] command;
    volatile boolean executing;
    volatile boolean finished;

    public Command(int id, String... command) {
        this.id = id;
        this.command = command;
    }

    public abstract void commandOutput(int id, String line);

    public abstract void commandTerminated(int id, String reason);

    public abstract void commandCompleted(int id, int exitcode);

    public boolean isExecuting() {
        return executing;
    }

    public boolean isFinished() {
        return finished;
    }

    void finish() {
        synchronized (this) {
            executing = false;
            finished = true;
            notifyAll();
        }
    }
}
