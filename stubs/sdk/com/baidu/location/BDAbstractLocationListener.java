// Stand-in for the Baidu location SDK's BDAbstractLocationListener: the listener a LocationClient
// reports its fixes to (see LocationClient in this folder).
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);

    /**
     * Diagnostic notes about why locating went wrong; the stand-in never has any to report.
     */
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
