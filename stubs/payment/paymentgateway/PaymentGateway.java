package paymentgateway;

/**
 * Stand-in for the online payment gateway that MainActivity hands a payment to (the amount for a
 * temporary order number). It takes no money and talks to no bank: every payment is answered
 * unpaid, unless a test has set it to paid with {@link #setPaidForTests(boolean)}.
 */
public class PaymentGateway {

    private static boolean paid;

    /** Pays the amount for the order; true when the gateway reports the payment as made. */
    public static boolean pay(String orderno, String amount) {
        return paid;
    }

    /** For tests only: no app code calls this. */
    public static void setPaidForTests(boolean value) {
        paid = value;
    }
}
