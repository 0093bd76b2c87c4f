package com.evdetor.sb.farego.models.request;

public class CheckOutForTopUpRequest extends BaseRequest {

    public int topUpId;
    public Integer amount;
    public Integer paymentMethodDetailsId;
    public String paymentToken;

    /**
     * Each int argument is boxed into the Integer fields. amount is therefore never null when
     * built through this constructor.
     */
    public CheckOutForTopUpRequest(int topUpId, int amount, int methodID, String paymentToken) {

        this.topUpId = topUpId;
        this.amount = amount;
        // A method id of 0 is sent as no saved payment method
        this.paymentMethodDetailsId = methodID == 0? null : methodID;
        this.paymentToken = paymentToken;
    }
}
