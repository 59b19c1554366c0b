/*
 * Keeps opening and closing times in two parallel lists that both getters index by the same day
 * number, throwing for a day outside the list.
 */
package valrara.cms.base.models;

import java.util.List;

/**
 * One week of opening hours, indexed 0 for Sunday through 6 for Saturday.
 */
public class StoreHours {
    public List<String> OpenHours;
    public List<String> CloseHours;

    public String getOpenHour(int day) {
        return OpenHours.get(day);
    }

    public String getCloseHour(int day) {
        return CloseHours.get(day);
    }
}
