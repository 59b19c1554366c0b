/*
 * Holds a charity's ID and name; toString returns the name, so an ArrayAdapter of these shows the
 * name.
 */
package valrara.cms.base.models;

/**
 * A charity as the app's charity list sends it, for the registration choice.
 */
public class CharityOld {
    public String CharityID;
    public String CharityName;

    @Override
    public String toString() {
        return CharityName;
    }
}
