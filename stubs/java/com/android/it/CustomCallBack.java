// Stand-in for the ad SDK's CustomCallBack interface: a callback that the app may hand to an ad view.
package com.android.it;

public interface CustomCallBack {
}
