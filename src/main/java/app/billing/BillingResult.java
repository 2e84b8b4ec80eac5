package app.billing;

import app.common.MathUtils;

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
            this.message = BaseIabHelper.getResponseDesc(response);
        }
        else
        {
            this.message = MathUtils.builderWith(message, " (response: ").append(BaseIabHelper.getResponseDesc(response)).append(")").toString();
        }
    }

    public boolean isSuccess()
    {
        return responseCode == 0;
    }

    @Override
    public String toString()
    {
        return MathUtils.createBuilder("IabResult: ").append(message).toString();
    }
}
