// Stand-in for the maker's house ads shown at the start: it shows nothing, it only logs the request.
package com.brilebex.ads;

import android.app.Activity;

public class GetData2 extends GetData {

    public GetData2(Activity activity, String packageName) {
        super(activity, packageName);
    }
}
