/*
 * Stand-in for Xiaomi's game service SDK, which no registry here serves: only what the project
 * calls, so that its code runs. See MiCommplatform and the README.
 */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;

/** An order to charge: by product code and count, or by amount in yuan. */
public class MiBuyInfo {
	private String cpOrderId;
	private String productCode;
	private int count;
	private String cpUserInfo;
	private int amount;
	private Bundle extraInfo;

	public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
	public void setProductCode(String productCode) { this.productCode = productCode; }
	public void setCount(int count) { this.count = count; }
	public void setCpUserInfo(String cpUserInfo) { this.cpUserInfo = cpUserInfo; }
	public void setAmount(int amount) { this.amount = amount; }
	public void setExtraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; }

	public String getCpOrderId() { return cpOrderId; }
	public String getProductCode() { return productCode; }
	public int getCount() { return count; }
	public String getCpUserInfo() { return cpUserInfo; }
	public int getAmount() { return amount; }
	public Bundle getExtraInfo() { return extraInfo; }
}
