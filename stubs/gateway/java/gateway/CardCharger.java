/*
 * Stand-in for the billing service that charges cards for the fare gateway; it is not rebuilt.
 * FareGateway hands every card charge to one of these. The default, DECLINE, answers unpaid for
 * every charge; only code among the tests may set one that pays (FareGateway.setCardCharger).
 */
package gateway;

public interface CardCharger {

    /** Charges cents to the card that cardToken names; true when paid, false when declined. */
    boolean charge(String cardToken, int cents);

    CardCharger DECLINE = (cardToken, cents) -> false;
}
