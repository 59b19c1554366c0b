/*
 * Plain holder of a customer's card barcode, name, e-mail and integer points; points reads 0 when
 * unset.
 */
package valrara.cms.base.models;

/**
 * A loyalty customer as the customer service returns it, with the points balance.
 */
public class Customer {
    public String barcode;
    public String firstName;
    public String lastName;
    public String email;
    public int points;
}
