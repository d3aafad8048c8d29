// Stand-in for the vivo union SDK's payment callback (vivo's sign-in and billing service, not
// rebuilt here): the result code (0 paid, -1 cancelled, -100 unknown, others failed) and the order.
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int code, OrderResultInfo orderResultInfo);
}
