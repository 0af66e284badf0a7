/*
 * Holds one customer id with a password string, an integer step, a completion flag and a failure
 * count, through plain accessors with no validation or logic.
 */
package com.evtanix.android.fundtrade.obj;

import unnamed.ColumnName;

public class GesturePwdBean {
	/**
	 * Only custId carries the ColumnName annotation, naming it "custId"; the other fields have
	 * none.
	 */
	@ColumnName(name="custId")
	private String custId;
	private String password;
	private int gestureStep;
	private boolean isCompleted;
	private int failCount;
	/**
	 * Leaves gestureStep and failCount at 0, isCompleted false and both strings null.
	 */
	public GesturePwdBean() {
		super();
	}
	public GesturePwdBean(String custId, String password, int gestureStep,
			boolean isCompleted, int failCount) {
		super();
		this.custId = custId;
		this.password = password;
		this.gestureStep = gestureStep;
		this.isCompleted = isCompleted;
		this.failCount = failCount;
	}
	public String getCustId() {
		return custId;
	}
	public void setCustId(String custId) {
		this.custId = custId;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public int getGestureStep() {
		return gestureStep;
	}
	public void setGestureStep(int gestureStep) {
		this.gestureStep = gestureStep;
	}
	public boolean isCompleted() {
		return isCompleted;
	}
	public void setCompleted(boolean isCompleted) {
		this.isCompleted = isCompleted;
	}
	public int getFailCount() {
		return failCount;
	}
	public void setFailCount(int failCount) {
		this.failCount = failCount;
	}
	@Override
	public String toString() {
		return "GesturePwdBean [custId=" + custId + ", password=" + password
				+ ", gestureStep=" + gestureStep + ", isCompleted="
				+ isCompleted + ", failCount=" + failCount + "]";
	}
	
}
