// Stand-in for the vivo union SDK's account callback (vivo's sign-in and billing service, not
// rebuilt here): the members the vivo bridge implements.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String userName, String uid, String authToken);

    void onVivoAccountLogout(int requestCode);

    void onVivoAccountLoginCancel();
}
