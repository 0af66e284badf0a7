/*
 * Bank card record with the card number, bound phone, bank code, name and image, an id, and active
 * and master flags. Equality and hashing use only id, so two instances with the same id count as
 * the same card in collections even when their other fields differ. The other members are plain
 * accessors.
 */
package com.valdavel.dit.finance.own.bean;

/**
 * 银行卡实体类
 */
public class OwnBankCardInfo {

    String bankNumber;
    String bankPhone;
    String bankCode;
    String bankName;
    String bankImg;
    String id;
    /**
     * The getter for this flag is named isactive(), and the setter is setIsactive.
     */
    boolean isactive;
    boolean isMaster;

    /**
     * Compares exact classes, so a subclass instance is never equal to a base instance.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OwnBankCardInfo that = (OwnBankCardInfo) o;

        // Only id is compared. For example, ids "7" and "7" are equal whatever the bank numbers
        // are, and two cards that both have a null id are equal too.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        // Hashes id alone, giving 0 when id is null, which stays consistent with equals.
        return id != null ? id.hashCode() : 0;
    }

    public String getBankNumber() {
        return bankNumber;
    }

    public void setBankNumber(String bankNumber) {
        this.bankNumber = bankNumber;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isactive() {
        return isactive;
    }

    public void setIsactive(boolean isactive) {
        this.isactive = isactive;
    }

    public boolean isMaster() {
        return isMaster;
    }

    public void setMaster(boolean master) {
        isMaster = master;
    }

    public String getBankPhone() {
        return bankPhone;
    }

    public void setBankPhone(String bankPhone) {
        this.bankPhone = bankPhone;
    }

    public String getBankImg() {
        return bankImg;
    }

    public void setBankImg(String bankImg) {
        this.bankImg = bankImg;
    }
}
