// Stand-in for the Xiaomi game-center SDK (sign-in and billing), which no registry serves.
package com.xiaomi.gamecenter.wxwap.purchase;

public class RepeatPurchase {

	private String cpOrderId;
	private String chargeCode;

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public void setChargeCode(String chargeCode) {
		this.chargeCode = chargeCode;
	}
}
