/*
 * Every method stores a new string map in the shared map field and adds the current user's
 * identity read from UserAccount. It then adds its own arguments and posts the map to the matching
 * WalletDao URL through RequestManager. No argument is checked here; the server's answer reaches
 * the caller through CallBack. Because the user is read on each call, every call needs a logged-in
 * user; if getUser() returns null, a NullPointerException is thrown.
 */
package com.norveza.pinche.dao;

import com.norveza.pinche.utils.UserAccount;
import com.norveza.pinche.utils.http.CallBack;
import com.norveza.pinche.utils.http.RequestManager;

import java.util.HashMap;
import java.util.Map;

public class WalletDaoImpl implements WalletDao {

    Map<String, String> map;

    @Override
    public void CheckBankCard(String name, String bankCard, String idCard, CallBack callBack) {
        map = new HashMap<>();
        // The account phone identifies the user, and the cardholder's name, card number and ID
        // card travel alongside it for the check.
        map.put("phone", UserAccount.getInstance().getUser().getPhone());
        map.put("name", name);
        map.put("bankCard", bankCard);
        map.put("idCard", idCard);
        RequestManager.post(null, checkCard, map, callBack);
    }

    @Override
    public void GetBankList(CallBack callBack) {
        map = new HashMap<>();
        map.put("phone", UserAccount.getInstance().getUser().getPhone());
        RequestManager.post(null, getBankListURL, map, callBack);
    }

    @Override
    public void VarifyCard(String bankPhone, String bankCard, CallBack callBack) {
        map = new HashMap<>();
        // Two phones can differ here: phone is the account's, and bankPhone is the one given for
        // the card.
        map.put("phone", UserAccount.getInstance().getUser().getPhone());
        map.put("bankPhone", bankPhone);
        map.put("bankCard", bankCard);
        RequestManager.post(null, varifyCard, map, callBack);


    }

    @Override
    public void GetSmsCode(String toVerifyPhone, CallBack callBack) {
        map = new HashMap<>();
        map.put("phone", UserAccount.getInstance().getUser().getPhone());
        // toVerifyPhone names the number to verify and is kept separate from the account phone
        // sent as phone.
        map.put("toVerifyPhone", toVerifyPhone);
        RequestManager.post(null, getCodeURL, map, callBack);
    }

    @Override
    public void CheckSmsCode(String toVerifyPhone, String code, CallBack callBack) {
        map = new HashMap<>();
        map.put("phone", UserAccount.getInstance().getUser().getPhone());
        map.put("toVerifyPhone", toVerifyPhone);
        map.put("code", code);
        RequestManager.post(null, checkCodeURL, map, callBack);

    }

    @Override
    public void SetPayPassword(String password, CallBack callBack) {
        map = new HashMap<>();
        map.put("phone", UserAccount.getInstance().getUser().getPhone());
        map.put("password", password);
        RequestManager.post(null, settingURL, map, callBack);
    }

    @Override
    public void ResetPayPassword(String password, String newPassword, CallBack callBack) {
        map = new HashMap<>();
        map.put("phone", UserAccount.getInstance().getUser().getPhone());
        map.put("password", password);
        // The current password is sent together with the new one, so the reset goes out as a
        // single request.
        map.put("newPassword", newPassword);
        RequestManager.post(null, modifyURL, map, callBack);

    }

    @Override
    public void TiXian(String remark, String money, String bankCard, String password, CallBack callBack) {
        map = new HashMap<>();
        map.put("phone", UserAccount.getInstance().getUser().getPhone());
        map.put("remark", remark);
        map.put("money", money);
        map.put("bankCard", bankCard);
        map.put("password", password);
        RequestManager.post(null, tixian, map, callBack);

    }

    @Override
    public void TransactionDetail(String page, CallBack callBack) {
        map = new HashMap<>();
        // Unlike the other methods, this one identifies the user by user_id, the value from
        // getId() turned into a string by String.valueOf, instead of by phone.
        map.put("user_id", String.valueOf(UserAccount.getInstance().getUser().getId()));
        map.put("page", page);
        RequestManager.post(null, TRANSACTION, map, callBack);
    }


}
