package com.beltalin.blackviewer

/**
 * What BlackVueDiscoveryAgent reports; called from its background threads.
 */
abstract class DiscoveryAgentCallback {
    abstract fun onAttemptsExhausted()
    abstract fun onAttemptFailed()
    abstract fun onSuccess(host: String)
    abstract fun onWifiNotConnected()
}
