package com.peldazo.DonglePairing;

/**
 * Result of DonglePairingManager.bg_paring.
 */
public interface OnPairingResultListener {

    void OnPairingSuccess();

    void OnPairingFail();
}
