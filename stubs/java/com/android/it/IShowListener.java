// Stand-in for the ad SDK's IShowListener interface: a listener that the app may set on an ad.
package com.android.it;

public interface IShowListener {
}
