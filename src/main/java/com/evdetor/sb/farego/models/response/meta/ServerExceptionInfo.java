/*
 * Wraps a failed call's raw text together with the received and expected BaseResponse, and
 * classifies the failure by comparing response.code, ignoring case, against fixed code strings.
 * Every check except deviceTimeIsIncorrect reads response.code directly, so response must be set
 * before they are called.
 */
package com.evdetor.sb.farego.models.response.meta;

import com.evdetor.sb.farego.models.response.BaseResponse;

public class ServerExceptionInfo {

    public String raw;
    public BaseResponse response;
    public BaseResponse expectedResponse;

    public ServerExceptionInfo() {
    }

    public boolean cannotReachEndpoint() {
        // String.valueOf(-1) yields "-1", so this matches only a code of exactly that text.
        return response.code.equalsIgnoreCase(String.valueOf(-1));
    }

    public boolean timeDiffersTooMuch() {
        return response.code.equalsIgnoreCase("0023");
    }

    /**
     * Matches the same code as timeDiffersTooMuch, but returns false instead of throwing when
     * response is null.
     */
    public boolean deviceTimeIsIncorrect() {
        return response != null && response.code.equalsIgnoreCase("0023");
    }

    public boolean hasServerError() {
        return response.code.equalsIgnoreCase("0500");
    }

    public boolean needsToLogin() {
        return isForbidden() || isUnAuthorized();
    }

    public boolean isBlocked() {
        return response.code.equalsIgnoreCase("0015");
    }

    public boolean mustChangePassword() {
        return response.code.equalsIgnoreCase("0034");
    }

    public boolean isForbidden() {
        return response.code.equalsIgnoreCase("0401");
    }

    public boolean isUnAuthorized() {
        return response.code.equalsIgnoreCase("0400");
    }

    public boolean isUnableToTravel() {
        return response.code.equalsIgnoreCase("0002");
    }

    public boolean unknownAccount() {
        return response.code.equalsIgnoreCase("0016") || response.code.equalsIgnoreCase("0020");
    }

    public boolean travelEntityNotAdult() {
        return response.code.equalsIgnoreCase("0028");
    }


}
