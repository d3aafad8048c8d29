// Stand-in for the OAID SDK (the device identifier service, not served by any registry):
// it answers as a plain device without OAID support, with that error code and no OAID.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdk {
    public static final int INIT_INFO_RESULT_OK = 0;
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    /** Asks the device for its identifiers: returns INIT_INFO_RESULT_OK or an error code. */
    public int InitSdk(Context context) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }

    /** The OAID, once InitSdk answered INIT_INFO_RESULT_OK; this device has none. */
    public String getOAID() {
        return null;
    }
}
