/*
 * Plain holder of an account's e-mail, names and phone, filled by
 * WebService.acctDetailsFetchDetails.
 */
package valrara.cms.base.models;

/**
 * The account details of the app's own account service (used when the loyalty API is off).
 */
public class UserDetail {
    public String Email;
    public String FirstName;
    public String LastName;
    public String Phone;
}
