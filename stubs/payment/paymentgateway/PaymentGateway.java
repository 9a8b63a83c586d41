package paymentgateway;

/**
 * Stand-in for the online payment gateway that MainActivity hands a payment to (the amount for a
 * temporary order number). It takes no money and talks to no bank: every payment is answered
 * unpaid. Nothing in the app sets {@code paid}; only a test may, from its own code.
 */
public class PaymentGateway {

    private static boolean paid;

    /** Pays the amount for the order; true when the gateway reports the payment as made. */
    public static boolean pay(String orderno, String amount) {
        return paid;
    }
}
