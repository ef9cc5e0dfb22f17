// Stand-in for the Baidu location SDK's LocationClientOption: only the scan span changes what the stand-in does.
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    /** The stand-in reads every provider Android has; the flag is accepted and ignored. */
    public void setOpenGps(boolean openGps) {
    }

    /** The stand-in hands on Android's coordinates unchanged; the type is accepted and ignored. */
    public void setCoorType(String coorType) {
    }

    /** The stand-in always asks Geocoder for the address; the type is accepted and ignored. */
    public void setAddrType(String addrType) {
    }

    /** Milliseconds between fixes while started; 0 means a fix only on requestLocation. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
