/*
 * Carries the app version, OS version and operating system name as plain strings.
 */
package com.evdetor.sb.farego.models.viewModels;

public class AppVersionViewModel {
    public String appVersion;
    public String osVersion;
    public String operatingSystem;

    public AppVersionViewModel() {
    }
}
