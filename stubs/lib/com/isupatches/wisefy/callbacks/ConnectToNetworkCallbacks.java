// Stand-in for the com.isupatches.wisefy library: a small replacement written from this app's
// calls. Outcome of WiseFy.connectToNetwork; called on WiseFy's worker thread.
package com.isupatches.wisefy.callbacks;

public interface ConnectToNetworkCallbacks {
    void connectedToNetwork();

    void connectToNetworkWiseFyFailure(Integer wiseFyFailureReason);

    void failureConnectingToNetwork();

    void networkNotFoundToConnectTo();
}
