/*
 * Holds one page of voucher results through setters. Only lastPage and list can be read back in
 * this class.
 */
package com.ixraro.mgp.sdk.mbi.account.bean;

import java.util.List;

/**
 * 我的代金券 一页数据 (filled by CyNetwork.requestMyVouchersListDatas)
 */
public class MyVoucherData {

    private boolean firstPage;
    private boolean lastPage;
    private int pages;
    private int total;
    /**
     * Stays null until setList is called, so getList can return null for a page that was never
     * filled.
     */
    private List<MyVoucher> list;

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<MyVoucher> getList() {
        return list;
    }

    public void setList(List<MyVoucher> list) {
        this.list = list;
    }
}
