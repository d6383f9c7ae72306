/*
 * Parses a raw payment result string of semicolon-separated "key={value}" fields and keeps only
 * resultStatus and result; any other field is ignored, and both values stay empty when the input
 * is null.
 */
package com.alipay;

/**
 * 支付结果：resultStatus={...};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus = "";
	private String result = "";

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String field : rawResult.split(";")) {
			if (field.startsWith("resultStatus={")) {
				resultStatus = valueOf(field);
			} else if (field.startsWith("result={")) {
				result = valueOf(field);
			}
		}
	}

	private static String valueOf(String field) {
		// Takes the text between the first "={" and the last "}", so "resultStatus={9000}" yields
		// "9000".
		return field.substring(field.indexOf("={") + 2, field.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
