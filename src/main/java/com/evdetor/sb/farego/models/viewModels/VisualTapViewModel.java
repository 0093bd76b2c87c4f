package com.evdetor.sb.farego.models.viewModels;

/**
 * This class is used to return different levels of displaying the Fare-Go card userId.
 */

public class VisualTapViewModel {
    public static final int FORMAT_FULL = 0;
    public static final int FORMAT_FIRST = 1;
    public static final int FORMAT_LAST = 2;

    public String email;
    public String name;
    public String companion;
    public int userID;

    public String getUserId(int format)
    {
        try {

            String formattedText = String.valueOf(this.userID);

            // FORMAT_LAST keeps the digits after the fifth and FORMAT_FIRST the first five; any
            // other format keeps the whole number. For example, 1234500670 gives "00670", then
            // "670", and 12345.
            if(format == FORMAT_LAST)
                formattedText = formattedText.substring(5,formattedText.length());
            else if (format == FORMAT_FIRST)
                formattedText = formattedText.substring(0,5);

            // Strip leading zeros while keeping at least one digit
            return formattedText.replaceAll("^0+(?=\\d+$)", "").trim();

        }catch (Exception e)
        {
        }
        // Reached when an id has fewer than five digits and a partial format is asked for, because
        // substring then throws.
        return "00000";
    }

}
