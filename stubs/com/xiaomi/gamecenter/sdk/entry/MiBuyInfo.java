// Stand-in for the Xiaomi game-center SDK (sign-in and billing), which no registry serves.
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfo {

	private String productCode;
	private int count;
	private String cpOrderId;

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}
}
