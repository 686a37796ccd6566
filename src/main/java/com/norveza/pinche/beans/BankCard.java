/*
 * Holds one of the user's bank cards, with the bank, the card number, a picture for the bank's
 * name and the card type; every field is text.
 */
package com.norveza.pinche.beans;

import java.io.Serializable;

/**
 * A bank card of the user.
 */
public class BankCard implements Serializable {
    private String bank;
    /**
     * The card number is kept as a String, so leading zeros survive and long card numbers do not
     * overflow.
     */
    private String bankCard;
    private String bankNamePic;
    private String bankType;

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankCard() {
        return bankCard;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public String getBankNamePic() {
        return bankNamePic;
    }

    public void setBankNamePic(String bankNamePic) {
        this.bankNamePic = bankNamePic;
    }

    public String getBankType() {
        return bankType;
    }

    public void setBankType(String bankType) {
        this.bankType = bankType;
    }
}
