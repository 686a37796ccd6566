/*
 * Callbacks a presenter uses to close the wallet screen or show its balance.
 */
package com.norveza.pinche.ui.wallet;

import com.norveza.pinche.base.IView;

public interface IWalletView extends IView {

    void preActivity();

    void setBalance(String balance);
}
