// Stand-in for the app store's billing service, which can't be had here. It answers unpaid: the
// level pack is never owned and every purchase ends failed, unless a test's own call to
// setOwned marks the pack owned.
package standin.billing;

public class Billing {
	/** Availability, as the store screen reads it. */
	public static final int NOT_READY = 0, PURCHASABLE = 1, OWNED = 2;
	/** Purchase status, as the store screen reads it. */
	public static final int PENDING = 0, BOUGHT = 1, FAILED = -1;

	private static boolean owned;
	private boolean connected, purchasing;

	public static void setOwned(boolean value) {
		owned = value;
	}

	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
		purchasing = false;
	}

	public int availability() {
		return !connected ? NOT_READY : owned ? OWNED : PURCHASABLE;
	}

	public void purchase() {
		purchasing = true;
	}

	public int purchaseStatus() {
		return !purchasing ? PENDING : owned ? BOUGHT : FAILED;
	}
}
