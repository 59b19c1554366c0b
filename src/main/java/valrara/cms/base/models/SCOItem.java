/*
 * Holds one cart item's name, code and float price; both strings start empty rather than null.
 */
package valrara.cms.base.models;

/**
 * One item in a self-checkout cart (Gson, JSON keys are the field names); price in dollars.
 */
public class SCOItem {
    public String productName = "";
    public float price;
    public String productCode = "";
}
