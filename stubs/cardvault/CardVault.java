/*
 * deposit checks in turn the accepting switch, a 12–19 digit Luhn-valid number, an MM/YY expiry
 * not before this month and a 3–4 digit code.
 */
package cardvault;

import java.time.YearMonth;
import java.util.UUID;

/**
 * Stand-in for the card vault, the payment service that takes a card's details and hands back the
 * vault id that the storefront's card completion names. As a billing stand-in it declines every
 * card unless a test's own call sets {@link #accepting}; then it checks the card before keeping it.
 */
public final class CardVault {
    /** Off: every card is declined. Only a test turns it on. */
    public static boolean accepting;

    /** The vault id of the card; an IllegalArgumentException tells why the card is refused. */
    public static String deposit(String number, String expiry, String cvv) {
        if (!accepting) throw new IllegalArgumentException("Card declined");
        String digits = number.replaceAll("[ -]", "");
        if (!digits.matches("\\d{12,19}") || !luhn(digits)) throw new IllegalArgumentException("Card number is incorrect");
        if (!expiry.matches("(0[1-9]|1[0-2])/\\d\\d")
                || YearMonth.of(2000 + Integer.parseInt(expiry.substring(3)), Integer.parseInt(expiry.substring(0, 2))).isBefore(YearMonth.now())) {
            throw new IllegalArgumentException("Expiry date is incorrect");
        }
        if (!cvv.matches("\\d{3,4}")) throw new IllegalArgumentException("Security code is incorrect");
        return "vault-" + UUID.randomUUID();
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }
}
