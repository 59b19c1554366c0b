/*
 * Holds one reward program name, which starts as an empty string rather than null.
 */
package valrara.cms.base.models;

/**
 * A reward program of an account, e.g. "Grocery Program" or "Fuel Program".
 */
public class RewardSubscription {
    public String RewardSubscriptionName = "";
}
