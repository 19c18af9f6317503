// Stand-in for the app update library's entry point (the library can't be had here), with the
// members the update code calls: downloadOnly(request) makes the mission that downloads it.
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

public class AllenVersionChecker {
    public static AllenVersionChecker getInstance() {
        return new AllenVersionChecker();
    }

    public DownloadBuilder downloadOnly(UIData request) {
        return new DownloadBuilder(request);
    }
}
