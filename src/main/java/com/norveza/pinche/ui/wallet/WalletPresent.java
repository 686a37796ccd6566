/*
 * Presenter contract for the wallet screen, adding nothing beyond BasePresent.
 */
package com.norveza.pinche.ui.wallet;

import com.norveza.pinche.base.BasePresent;

public interface WalletPresent extends BasePresent {
}
