// Stand-in for the AppLovin SDK (not served): the configuration handed to the init listener.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
