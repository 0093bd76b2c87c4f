/*
 * Tracks how many companions of each traveller type are chosen, with one TravellerType per entry
 * of the plural traveller-type string array. The list order matters. asTravelerGroupArrayList uses
 * each type's position as its TravelerEntry type, and toString uses the same position to pick the
 * singular and plural titles, so the resource arrays must stay aligned.
 */
package com.evdetor.sb.farego.models.viewModels;

import android.content.Context;

import app.prefs.LocalSettings;

import app.util.ActivityNavigator;

import com.evdetor.sb.farego.models.response.TravelStatusResponse;
import com.sb.nfta.prod.R;

import g.a.a.apdu.model.message.TravelerEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TravellerTypeViewModel {
    public List<TravellerType> travellerTypes;


    public TravellerTypeViewModel(Context context) {
        this.travellerTypes = new ArrayList<TravellerType>();

        // With a null context or null resources the list stays empty, and every other method then
        // sees no types.
        if (context != null) {
            if (context.getResources() != null) {
                for (String title : Arrays.asList(context.getResources().getStringArray(R.array.traveller_type_entries_plural))) {
                    TravellerType travellerType = new TravellerType();
                    travellerType.title = title;
                    travellerType.id = title;
                    travellerType.quantity = 0;
                    this.travellerTypes.add(travellerType);
                }
            }
        }

    }

    /**
     * Adds one TravelerEntry, typed by the type's list index, for each type with a positive count
     * and skips types whose count is zero.
     */
    public List<TravelerEntry> asTravelerGroupArrayList() {
        final List<TravelerEntry> mReturnList = new ArrayList<TravelerEntry>();

        for (TravellerType travellerType : this.travellerTypes) {
            if (travellerType.quantity > 0) {
                // TravellerType defines no equals, so indexOf finds this exact object and returns
                // its position in the list.
                mReturnList.add(new TravelerEntry(this.travellerTypes.indexOf(travellerType), travellerType.quantity));
            }
        }

        return mReturnList;
    }

    /**
     * Returns true when at least one type has a positive count, and false when all counts are zero
     * or the list is empty.
     */
    public boolean hasAdditionalTravellers() {
        boolean mReturnValue = false;

        for (TravellerType travellerType : this.travellerTypes) {
            if (travellerType.quantity > 0) {
                if (! mReturnValue) {
                    mReturnValue = true;
                }
            }
        }

        return mReturnValue;
    }

    /**
     * Compares the counts position by position and stops at the first difference. compareTo must
     * have at least as many types as this object; any extra types it has are ignored.
     */
    public boolean isModified(TravellerTypeViewModel compareTo) {
        boolean mReturnValue = false;
        for (int i = 0; i < this.travellerTypes.size(); i++) {
            if (this.travellerTypes.get(i).quantity != compareTo.travellerTypes.get(i).quantity) {
                mReturnValue = true;
                break;
            }
        }
        return mReturnValue;
    }



    public String toString(Context context) {
        StringBuilder mBuilder = new StringBuilder();
        List<String> singularTitles = Arrays.asList(context.getResources().getStringArray(R.array.traveller_type_entries_singular));
        List<String> pluralTitles = Arrays.asList(context.getResources().getStringArray(R.array.traveller_type_entries_plural));


        // The stored account status supplies the concession type that opens the text. Without it,
        // the text starts with the traveller part.
        TravelStatusResponse travelStatusResponse = LocalSettings.getInstance().getAccountStatus(context);

        String concession = "";

        if (travelStatusResponse != null) {
            if (travelStatusResponse.concessionType != null) {
                concession = travelStatusResponse.concessionType;
                mBuilder.append(concession);
            }
        }

        int pos = 0;
        boolean isFirst = true;
        for (TravellerType travellerType : this.travellerTypes) {

            if (travellerType.quantity > 0) {
                // The first counted type gets " + " in front and later ones get the separator
                // built from ", ". For example, counts 0, 2, 1 give " + 2 " and the plural title
                // at index 1, then the separator, "1 " and the singular title at index 2.
                if (isFirst) {
                    mBuilder.append(" +");
                    mBuilder.append(" " + travellerType.quantity + " ");
                    isFirst = false;
                }
                else {
                    mBuilder.append(ActivityNavigator.separator(", ").append(travellerType.quantity).append(" ").toString());
                }
            }

            if (travellerType.quantity == 1) {
                mBuilder.append(singularTitles.get(pos));
            }
            else if (travellerType.quantity > 1) {
                mBuilder.append(pluralTitles.get(pos));
            }
            // pos advances for every type, counted or not, so it always matches the type's index
            // into both title arrays.
            pos++;
        }

        return mBuilder.toString().toUpperCase();
    }
}
