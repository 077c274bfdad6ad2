/*
 * Adds two mutable flags to the account module's voucher: whether it applies to the current order
 * and whether its row is selected. Both start false.
 */
package com.ixraro.mgp.sdk.mbi.payment.bean;

import com.ixraro.mgp.sdk.mbi.account.bean.MyVoucher;

/**
 * 支付时可用的代金券(/consume/list 的一项)：账号模块的代金券，加上本单是否可用和列表中的选中状态
 */
public class VouchersItem extends MyVoucher {

    private boolean enabled;            //本单是否可用
    private boolean check;              //是否选中

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
