/* Stand-in for React Native (host runtime that cannot run on this JVM): only the members this project calls. */
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
