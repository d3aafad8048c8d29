// Stand-in for the vivo union SDK's order result (vivo's sign-in and billing service, not rebuilt
// here): only the order's transaction number.
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    private final String transNo;

    public OrderResultInfo(String transNo) {
        this.transNo = transNo;
    }

    public String getTransNo() {
        return transNo;
    }
}
