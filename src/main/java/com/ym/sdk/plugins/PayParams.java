/*
 * Loads products.properties from this class's package once, as UTF-8, when the first getInstance
 * builds the shared PayParams, and then answers product names by exact pay-index key, so "1" and
 * "01" are different keys.
 */
package com.ym.sdk.plugins;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The game's products, by pay index, from products.properties beside this class.
 */
public class PayParams {

	private static PayParams instance = null;

	private final Properties products = new Properties();

	public static PayParams getInstance() {
		if (instance == null) {
			instance = new PayParams();
		}
		return instance;
	}

	private PayParams() {
		try (Reader in = new InputStreamReader(
				PayParams.class.getResourceAsStream("products.properties"), StandardCharsets.UTF_8)) {
			products.load(in);
		} catch (IOException e) {
			// A read failure surfaces from that first getInstance call as an unchecked exception.
			throw new IllegalStateException(e);
		}
	}

	/** The product's name at that pay index, or "" when there is none. */
	public String getProductName(String index) {
		return products.getProperty(index, "");
	}
}
