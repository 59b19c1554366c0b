/*
 * Holds an e-mail program's ID and name; WebService.valraraAPIEmailUpdate sends the ID only when
 * optoutemail is false.
 */
package valrara.cms.base.models;

/**
 * An e-mail program the customer can subscribe to. optoutemail is set on the device: true while
 * the customer is not subscribed.
 */
public class EmailProgram {
    public String EmailSubscriptionID;
    public String EmailSubscriptionProgram;
    public boolean optoutemail;
}
