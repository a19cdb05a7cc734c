/*
 * An amount in the recharge list. It pairs a fixed amount string with a selection flag that can be
 * changed.
 */
package com.zennovel.live.bean;

public class ItemMoneyBean {
    /**
     * The only mutable field; it starts with the value given to the constructor.
     */
    private boolean select;
    private String money;

    public ItemMoneyBean(boolean select, String money) {
        this.select = select;
        this.money = money;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getMoney() {
        return money;
    }
}
