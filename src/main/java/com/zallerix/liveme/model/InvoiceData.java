/*
 * Plain invoice record with public fields and no JSON mapping.
 */
package com.zallerix.liveme.model;

import java.math.BigDecimal;
import java.util.Date;

public class InvoiceData {

    public int id;
    public int invoiceNumber;
    public Date invoiceDate;
    public String customerName;
    public String customerAddress;
    /**
     * BigDecimal keeps money amounts exact, which double would not.
     */
    public BigDecimal invoiceAmount;
    public BigDecimal amountDue;
}
