package com.zallerix.liveme.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of user-transactions: the user's past payment requests.
 */
public class TransactionHistoryResponse {

    @SerializedName("data")
    @Expose
    public List<TransactionHistory> data;

    public List<TransactionHistory> getData() {
        return data;
    }

}
