// Stand-in for the com.isupatches.wisefy library: a small replacement written from this app's
// calls. Outcome of WiseFy.searchForAccessPoints; called on WiseFy's worker thread.
package com.isupatches.wisefy.callbacks;

import android.net.wifi.ScanResult;

import java.util.List;

public interface SearchForAccessPointsCallbacks {
    void foundAccessPoints(List<ScanResult> accessPoints);

    void noAccessPointsFound();

    void searchForAccessPointsWiseFyFailure(Integer wiseFyFailureReason);
}
