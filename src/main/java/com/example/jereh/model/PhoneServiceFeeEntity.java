/*
 * Holds one row of service fee data as plain fields, each with a getter and setter and no checks
 * or derived values; unset ints read 0 and unset Strings read null.
 */
package com.example.jereh.model;

public class PhoneServiceFeeEntity {

    private String recordNo;
    /**
     * A raw int with no values defined or checked here.
     */
    private int auditStatus;
    private int networkId;
    /**
     * Record, sail and confirm each appear twice, as a String number and as an int id. Each setter
     * updates only one of the pair, so the two can disagree.
     */
    private String sailNo;
    private String couponNo;
    private String confirmNo;
    private int recordId;
    private int confirmId;
    private int rn;
    private int sailId;
    /**
     * createDate and submitDate are text; nothing parses them or checks that submission follows
     * creation.
     */
    private String createDate;
    private String submitDate;
    /**
     * An int, so it holds whole units only and wraps past Integer.MAX_VALUE, 2147483647, if
     * callers sum amounts into it.
     */
    private int totalAmount;

    public String getRecordNo() {
        return recordNo;
    }

    public void setRecordNo(String recordNo) {
        this.recordNo = recordNo;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getConfirmId() {
        return confirmId;
    }

    public void setConfirmId(int confirmId) {
        this.confirmId = confirmId;
    }

    public String getConfirmNo() {
        return confirmNo;
    }

    public void setConfirmNo(String confirmNo) {
        this.confirmNo = confirmNo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getNetworkId() {
        return networkId;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getRn() {
        return rn;
    }

    public void setRn(int rn) {
        this.rn = rn;
    }

    public int getSailId() {
        return sailId;
    }

    public void setSailId(int sailId) {
        this.sailId = sailId;
    }

    public String getSailNo() {
        return sailNo;
    }

    public void setSailNo(String sailNo) {
        this.sailNo = sailNo;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }
}
