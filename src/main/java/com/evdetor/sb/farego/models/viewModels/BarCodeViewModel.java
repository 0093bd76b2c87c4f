/*
 * Groups the user and device ids, the companion travellers, the seed response and the user id
 * bytes used for a barcode.
 */
package com.evdetor.sb.farego.models.viewModels;

import android.content.Context;

import com.evdetor.sb.farego.models.response.GetSeedResponse;

public class BarCodeViewModel {
    public String userId;
    public String deviceId;
    public TravellerTypeViewModel companionViewModel;
    public GetSeedResponse encryptedSeedResponse = new GetSeedResponse();
    public byte[] userIdByteArray;

    /**
     * Starts with empty ids, no id bytes, and a companion list built from the traveller types of
     * the given context.
     */
    public BarCodeViewModel(Context context) {
        companionViewModel = new TravellerTypeViewModel(context);
        deviceId = "";
        userId = "";
        userIdByteArray = null;
    }
}
