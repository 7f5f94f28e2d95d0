/* Stand-in for the Play in-app billing v3 helper: a purchase of one SKU. */
package com.example.android.trivialdrivesample.util;

public class Purchase {
	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
