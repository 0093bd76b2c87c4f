/*
 * Turns a server error into one display string. A known response code is replaced by a localized
 * text from a lookup table, and any other code falls back to the server's own message. Field
 * validation errors are appended after it. The table is rebuilt from the Activity's resources on
 * every call, so its texts follow the current locale.
 */
package app.prefs;

import android.app.Activity;

import com.evdetor.sb.farego.models.response.meta.FieldValidation;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.sb.nfta.prod.R;

import java.util.HashMap;

// Builds user-facing messages from the server's exception info
public class ErrorMessages {

    /**
     * Needs a non-null activity, info and info.response, since all are dereferenced without
     * checks.
     */
    public static String buildErrorMessage(Activity activity, ServerExceptionInfo info) {
        StringBuilder messageB = new StringBuilder();

        // Custom error message / text for some of the exceptions
        HashMap<String, String> map = new HashMap<>();

        // Keys are strings, so numeric codes are converted first: -1 becomes "-1" and 503 becomes
        // "503". A response code must match exactly, so "14" would not find the "0014" entry.
        map.put(String.valueOf(-1), ActivityHelper.getStringByName(activity, "statuscode_1"));
        map.put(String.valueOf(503), ActivityHelper.getStringByName(activity, "statuscode_503"));
        map.put(String.valueOf(401), ActivityHelper.getStringByName(activity, "statuscode_401"));
        map.put("0001", ActivityHelper.getStringByName(activity, "statuscode_0001"));
        map.put(String.valueOf(404), ActivityHelper.getStringByName(activity, "statuscode_404"));
        map.put("0014", activity.getString(R.string.code_0014));
        map.put("0010", activity.getString(R.string.code_0010));
        map.put("0011", activity.getString(R.string.code_0011));
        map.put("0017", activity.getString(R.string.code_0017));
        map.put("0015", activity.getString(R.string.code_0015));
        map.put("0023", activity.getString(R.string.code_0023));
        map.put("0021", activity.getString(R.string.confirmation_already_activated));
        map.put("0022", activity.getString(R.string.could_not_top_up));
        map.put("0007", activity.getString(R.string.could_not_retrieve_user));
        map.put("0026", activity.getString(R.string.top_up_not_available));
        map.put("0028", activity.getString(R.string.travel_entitlement_not_adult));
        map.put("0034", activity.getString(R.string.must_change_password));
        map.put("0031", activity.getString(R.string.daily_limit_reached_set_active_device));
        map.put("0032", activity.getString(R.string.monthly_limit_reached_set_active_device));


        String code;
        String message;

        // A null response code is not found by HashMap.containsKey and takes the fallback branch.
        if(map.containsKey(info.response.code)) {
            messageB.append(map.get(info.response.code));
        } else {
            code = info.response.code;
            message = info.response.message;
            // Only null is tested here, so an empty server message appends nothing and leaves the
            // builder empty.
            boolean msgHasValue = info.response.message != null;

            if(msgHasValue) {
                messageB.append(info.response.message);
            } else {
                ErrorMessages.class.toString();
            }
        }

        // data validation
        if(info.response.validations != null) {
            for(FieldValidation validation : info.response.validations) {

                String errorMessage = "";
                // Each validation needs a non-null code, since it is compared directly. A
                // "NotEmpty" code in any letter case gets the local text, e.g. "email - " followed
                // by that text.
                if(validation.code.equalsIgnoreCase("NotEmpty")) {
                    errorMessage = validation.field + " - " + activity.getString(R.string.validation_code_notempty);
                } else {
                    errorMessage = validation.field + " - " + validation.message;
                }

                // Parts are appended with no separator, so a code message and two validations run
                // together in one string.
                messageB.append(errorMessage);
            }
        }

        if(messageB.length() == 0) {
            // no message was built: an empty result when the server sent a message, else the server's (null or empty) message
            boolean msgHasValue = !(info.response.message == null || info.response.message.length() == 0);

            if(msgHasValue) {
                return "";
            }

            return info.response.message;
        }

        return messageB.toString();

    }

}
