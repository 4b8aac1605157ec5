/*
 * Holds one purchase. The pay server's order fills its type, code, name, singer, order number and
 * price, all as text. When the pay ends, the result and message are added, and the result dialog
 * and the game both read them.
 */
package com.bx.sdk;

/**
 * One purchase as the pay server prices it, and its result as shown to the player.
 */
public class Fee {
	private String type;
	private String operateType;
	private String mscCode;
	private String mscName;
	private String singer;
	/**
	 * The order number. The game receives it as bookNo, or as "" when it is null.
	 */
	private String logCode;
	/**
	 * Kept as the server's text, e.g. "4.00", and logged as the price.
	 */
	private String cost;
	/**
	 * Set to "success", "fail" or "error" by TelPay and ActionFee. "success" cuts the result
	 * dialog's wait to 2000 ms.
	 */
	private String locationResult;
	private String locationShowMsg;
	private int checkBookNo;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getMscCode() {
		return mscCode;
	}

	public void setMscCode(String mscCode) {
		this.mscCode = mscCode;
	}

	public String getMscName() {
		return mscName;
	}

	public void setMscName(String mscName) {
		this.mscName = mscName;
	}

	public String getSinger() {
		return singer;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public String getLogCode() {
		return logCode;
	}

	public void setLogCode(String logCode) {
		this.logCode = logCode;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getLocationResult() {
		return locationResult;
	}

	public void setLocationResult(String locationResult) {
		this.locationResult = locationResult;
	}

	public String getLocationShowMsg() {
		return locationShowMsg;
	}

	public void setLocationShowMsg(String locationShowMsg) {
		this.locationShowMsg = locationShowMsg;
	}

	/** 1 when the order is to be checked with the pay server after paying. */
	public int getCheckBookNo() {
		return checkBookNo;
	}
}
