// Stand-in for RootShell's RootDeniedException: a root shell was asked for and refused. The
// stand-in shell (see RootTools) never asks for root, so it declares this without throwing it.
package com.stericson.RootShell.exceptions;

public class RootDeniedException extends Exception {
    public RootDeniedException(String message) {
        super(message);
    }
}
