/*
 * Pulls the resultStatus value out of a raw result string; the other parts are ignored.
 */
package com.fentenix.pay.channel.alipay;

/**
 * Alipay's reply to a payment, of the form resultStatus={..};memo={..};result={..}.
 */
final class Result {
	private String resultStatus = "";

	Result(String rawResult) {
		// A null raw result leaves the status empty.
		if (rawResult == null) {
			return;
		}
		// Splits on ';' and keeps only the part that has the resultStatus prefix and a closing
		// brace. A later match overwrites an earlier one, and with no match the status stays
		// empty. A value that itself contains ';' is cut apart and does not match.
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}")) {
				// Strips the prefix and the closing brace; for example, resultStatus={abc} gives
				// abc.
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
			}
		}
	}

	String getResultStatus() {
		return resultStatus;
	}
}
