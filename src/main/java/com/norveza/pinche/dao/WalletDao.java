/*
 * Declares the wallet endpoints for bank card checks, the card list, SMS codes, pay passwords,
 * TiXian and the trade list. Each method reports through its CallBack.
 */
package com.norveza.pinche.dao;

import com.norveza.pinche.utils.http.CallBack;

public interface WalletDao {
    final String checkCard= "https://api.carpool.example/user/checkBankCard";

    final String varifyCard= "https://api.carpool.example/user/verifyBankCard";

    final String getBankListURL= "https://api.carpool.example/user/userBanks";

    final String getCodeURL= "https://api.carpool.example/user/bankPhoneVerifyCode";

    /**
     * Paired with getCodeURL: GetSmsCode asks for a code for toVerifyPhone, and CheckSmsCode sends
     * that same phone back with the code.
     */
    final String checkCodeURL= "https://api.carpool.example/user/checkVerifyCode";

    final String settingURL= "https://api.carpool.example/user/addPayword";

    final String modifyURL= "https://api.carpool.example/user/payPasswordReset";

    final String tixian= "https://api.carpool.example/trade/bankTransferApply";

    final String TRANSACTION = "https://api.carpool.example/trade/getUserTrades";


    void CheckBankCard(String name, String bankCard, String idCard, CallBack callBack);

    void GetBankList(CallBack callBack);

    void VarifyCard(String bankPhone, String bankCard, CallBack callBack);

    void GetSmsCode(String toVerifyPhone, CallBack callBack);

    void CheckSmsCode(String toVerifyPhone, String code, CallBack callBack);

    void SetPayPassword(String password, CallBack callBack);

    void ResetPayPassword(String password, String newPassword, CallBack callBack);

    /**
     * Sends remark, money, bankCard and password to the tixian URL, which sits on the trade
     * service rather than the user service.
     */
    void TiXian(String remark, String money, String bankCard, String password, CallBack callBack);

    void TransactionDetail(String page, CallBack callBack);
}
