/*
 * Serializable Gson target holding a single coin balance, which stays null when the balance key is
 * missing.
 */
package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CoinBalance implements Serializable {

    public final static long serialVersionUID = 5819264584526491199L;

    @SerializedName("balance")
    @Expose
    public Integer balance;

    /**
     * Boxed result; unboxing a null balance throws NullPointerException.
     */
    public Integer getBalance() {
        return balance;
    }

    public void setBalance(Integer balance) {
        this.balance = balance;
    }
}
