/*
 * Body for supportedAppVersions, holding the operating system, OS version and app version strings.
 */
package com.evdetor.sb.farego.models.request;

import com.evdetor.sb.farego.models.viewModels.AppVersionViewModel;

public class AppVersionRequest {

    public String operatingSystem;
    public String osVersion;
    public String appVersion;

    /**
     * The empty constructor leaves all three fields null.
     */
    public AppVersionRequest( ) {

    }

    /**
     * Copies the three fields from the view model one by one; a null view model throws a
     * NullPointerException.
     */
    public AppVersionRequest(AppVersionViewModel appVersionVM){
        this.operatingSystem = appVersionVM.operatingSystem;
        this.osVersion = appVersionVM.osVersion;
        this.appVersion = appVersionVM.appVersion;
    }

}
