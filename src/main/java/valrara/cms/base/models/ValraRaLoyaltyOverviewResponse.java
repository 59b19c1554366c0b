/*
 * Collects the five lists of a loyalty overview, one per nested record type, as
 * WebService.valraraLoyaltyGetOverview parses them. A key sent with an explicit JSON null still
 * sets its list to null, because Gson assigns the null over the initializer.
 */
package valrara.cms.base.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The loyalty overview of one shopper, filled by Gson (the JSON keys are the field names). Every
 * list starts empty, so a key the answer leaves out reads as an empty list.
 */
public class ValraRaLoyaltyOverviewResponse {
    public List<Premium> Premiums = new ArrayList<>();
    public List<ValraRaLoyaltyOffer> Offers = new ArrayList<>();
    /**
     * Points is a list, so code that reads the balance must handle an empty list rather than
     * assume one entry.
     */
    public List<PointBalance> Points = new ArrayList<>();
    public List<Credit> Credits = new ArrayList<>();
    public List<FuelReward> FuelRewards = new ArrayList<>();

    /**
     * A reward the shopper can redeem for points, shown among the instant rewards.
     */
    public static class Premium {
        public String Description = "";
        public int PointCost;
    }

    /**
     * The shopper's current point balance.
     */
    public static class PointBalance {
        public int Points;
    }

    /**
     * Wallet credit the shopper has earned, in dollars.
     */
    public static class Credit {
        public float Balance;
    }

    /**
     * The fuel reward of a fuel subscription: its cents per gallon, as a number string.
     */
    public static class FuelReward {
        public String RewardSubscriptionAvailableCentsPerGallon = "";
    }
}
