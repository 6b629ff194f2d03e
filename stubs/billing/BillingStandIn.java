/*
 * Stand-in for the store's billing service, which cannot be had here. No purchase goes through:
 * it answers unpaid, and only a test's own call to setPaidForTest makes it answer paid.
 */
package billing;

import android.app.Activity;

public final class BillingStandIn {
    private static boolean paid;

    private BillingStandIn() {
    }

    /**
     * Asks the store to buy the given product; true only when it was paid for.
     */
    public static boolean purchase(Activity activity, String productId) {
        // Both arguments are ignored. The static flag stays set across tests until it is reset.
        return paid;
    }

    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }
}
