// A stand-in for the Baidu Location SDK's BDLocationListener, for this project's build and tests.
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
