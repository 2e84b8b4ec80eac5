/*
 * Exception carrying a BillingResult built from a response code and message; that message becomes
 * the exception message, and the result stays available in the public field.
 */
package com.torrelix.iab;

import app.billing.BillingResult;

public class IabException extends Exception {
    public IabException(int response, String message) {
        this(new BillingResult(response, message), null);
    }

    public IabException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }

    // one result instance supplies the message and is kept for callers
    private IabException(BillingResult result, Exception cause) {
        super(result.message, cause);
        this.result = result;
    }

    public BillingResult result;
}
