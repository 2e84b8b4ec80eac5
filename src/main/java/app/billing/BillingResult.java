package app.billing;

import app.lang.LangUtils;

/**
 * Represents the result of an in-app billing operation.
 * A result is composed of a response code (an integer) and a
 * message (String). You can inquire whether a result is a success
 * by calling {@link #isSuccess()}.
 */
public class BillingResult
{
    // -- FIELDS ----------------------------------------------------------------
    public int responseCode;
    public String message;

    // -- CONSTRUCTORS ----------------------------------------------------------

    public BillingResult(int response, String message)
    {
        responseCode = response;
        if (message == null || message.trim().length() == 0)
        {
            this.message = BaseIabHelper.getResponseString(response);
        }
        else
        {
            this.message = LangUtils.concatBuilder(message, " (response: ").append(BaseIabHelper.getResponseString(response)).append(")").toString();
        }
    }

    public boolean isSuccess()
    {
        return responseCode == 0;
    }

    @Override
    public String toString()
    {
        return LangUtils.startBuilder("IabResult: ").append(message).toString();
    }
}
