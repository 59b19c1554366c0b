/*
 * Wraps one flag name given to the constructor and read back through getFlagName.
 */
package valrara.cms.base.models;

/**
 * A service a store may offer (pharmacy, deli, ...). A store lists the names it has.
 */
public class StoreFlag {
    public String FlagName;

    public StoreFlag(String flagName) {
        FlagName = flagName;
    }

    public String getFlagName() {
        return FlagName;
    }
}
