/*
 * Result of an app version check, read as one of four integer status codes.
 */
package com.evdetor.sb.farego.models.response;

/**
 * The codes run from 0 to 3; any other status makes every predicate below false.
 */
public class AppVersionResponse extends BaseResponse {
    public static final int LATEST_VERSION = 0;
    public static final int UPGRADE_RECOMMENDED = 1;
    public static final int UPGRADE_MANDATORY = 2;
    public static final int OS_VERSION_NOT_SUPPORTED = 3;

    public int status;

    public boolean isLatest() {
        return status == LATEST_VERSION;
    }

    public boolean couldUpdate() {
        return status == UPGRADE_RECOMMENDED;
    }

    /**
     * True for both mandatory cases, the app upgrade and the OS not being supported.
     */
    public boolean mustUpdate() {
        return (status == UPGRADE_MANDATORY || status == OS_VERSION_NOT_SUPPORTED);
    }

    public boolean  mandatoryAppUpdate() {
        return status == UPGRADE_MANDATORY;
    }

    public boolean mandatoryOSUpdate() {
        return status == OS_VERSION_NOT_SUPPORTED;
    }

}
