/*
 * Holds one purchase's date text, float total and earned points; the date stays a string.
 */
package valrara.cms.base.models;

/**
 * One purchase in the shopper's loyalty history (Gson, JSON keys are the field names).
 */
public class ValraRaLoyaltyReceipt {
    public String TransactionDate = "";
    public float Total;
    public int PointsEarned;
}
