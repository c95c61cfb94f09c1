// Stand-in for the InMobi ad SDK's request status: the reason a banner failed to load.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
	private final String message;

	public InMobiAdRequestStatus(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
