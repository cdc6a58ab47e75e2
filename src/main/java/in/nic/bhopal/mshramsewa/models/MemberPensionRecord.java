/*
 * Mutable holder for one monthly pension entry: the pay period, the amount, the bank account it
 * went to, its status and the sanction details behind it. Each value is a plain string stored as
 * given, so amounts and dates are never parsed or checked here, and a null means the setter was
 * never called.
 */
package in.nic.bhopal.mshramsewa.models;

/**
 * One monthly entry of a member's pension passbook.
 */
public class MemberPensionRecord {
    private String financialYear;
    private String month;
    /**
     * The pension and amount fields are separate strings; nothing ties one to the other or checks
     * that either is numeric.
     */
    private String pension;
    private String amount;
    private String accountNo;
    private String ifscCode;
    private String status;
    private String orderNo;
    /**
     * The order and sanction fields identify the paperwork behind a payment and are stored without
     * any format check.
     */
    private String sanctionNo;
    private String sanctionDate;
    private String sanctionBy;

    public void setFinancialYear(String financialYear) {
        this.financialYear = financialYear;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getPension() {
        return pension;
    }

    public void setPension(String pension) {
        this.pension = pension;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public void setIfscCode(String ifscCode) {
        this.ifscCode = ifscCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSanctionNo() {
        return sanctionNo;
    }

    public void setSanctionNo(String sanctionNo) {
        this.sanctionNo = sanctionNo;
    }

    public String getSanctionDate() {
        return sanctionDate;
    }

    public void setSanctionDate(String sanctionDate) {
        this.sanctionDate = sanctionDate;
    }

    public String getSanctionBy() {
        return sanctionBy;
    }

    public void setSanctionBy(String sanctionBy) {
        this.sanctionBy = sanctionBy;
    }
}
