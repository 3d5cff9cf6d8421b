/*
 * Declares a single getter that returns a VersionInfo.
 */
package media;

import ads.client.VersionInfo;

public interface VideoControllerHolder {
    VersionInfo getVideoController();
}
