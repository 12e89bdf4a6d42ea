/*
 * A plain holder of four strings for one order, all null until set.
 */
package com.gartavia.utils;

/**
 * A purchase the game asks a channel for. The price is in yuan, a whole number as a decimal
 * string.
 */
public class JuHePayInfo {

	/**
	 * The game's own order id. The container test sees it sent to the sign server as both
	 * cpOrderSerial and billno.
	 */
	private String juHeOrderId;
	private String productId;
	private String productName;
	/**
	 * The tests show "6" reaching the sign server as amt=6 and YSDK as 60.
	 */
	private String productPrice;

	public String getJuHeOrderId() {
		return juHeOrderId;
	}

	public void setJuHeOrderId(String juHeOrderId) {
		this.juHeOrderId = juHeOrderId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}
}
