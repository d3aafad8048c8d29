// Stand-in for the vivo union SDK's exit callback (vivo's sign-in and billing service, not rebuilt
// here): the player's answer to the exit confirmation.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
