/*
 * Describes one bank card with plain getters and setters. Equality and hashing look only at id, so
 * two instances with the same id are equal even when their card number, bank or phone differ. This
 * decides how they behave in sets, map keys and list contains or remove.
 */
package com.valdavel.dit.finance.puhui.bean;

public class BankCardInfo {
    String bankcardnum;
    String bankcode;
    String bankimg;
    String bankname;
    String bankPhone;
    String id;
    boolean isactive;
    boolean ismastercard;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses a getClass comparison rather than instanceof, so a subclass instance is never equal
        // to a plain BankCardInfo.
        if (o == null || getClass() != o.getClass()) return false;

        BankCardInfo that = (BankCardInfo) o;

        // Two null ids count as equal, so two cards that never had setId called compare equal to
        // each other.
        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which matches equals treating null ids as equal and keeps equal
        // objects on equal hash codes.
        return id != null ? id.hashCode() : 0;
    }

    public String getBankcardnum() {
        return bankcardnum;
    }

    public void setBankcardnum(String bankcardnum) {
        this.bankcardnum = bankcardnum;
    }

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public String getBankimg() {
        return bankimg;
    }

    public void setBankimg(String bankimg) {
        this.bankimg = bankimg;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBankPhone() {
        return bankPhone;
    }

    public void setBankPhone(String bankPhone) {
        this.bankPhone = bankPhone;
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

    public boolean ismastercard() {
        return ismastercard;
    }

    public void setIsmastercard(boolean ismastercard) {
        this.ismastercard = ismastercard;
    }
}
