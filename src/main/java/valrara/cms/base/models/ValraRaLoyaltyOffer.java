/*
 * Holds an offer's description, level and point threshold; QualifierValue is an int and reads 0
 * when the key is absent.
 */
package valrara.cms.base.models;

/**
 * A loyalty offer from the overview (Gson, JSON keys are the field names). QualifierLevel
 * "Accumulated" marks a level reward reached at QualifierValue points; any other offer is an
 * instant reward.
 */
public class ValraRaLoyaltyOffer {
    public String Description = "";
    public String QualifierLevel = "";
    public int QualifierValue;
}
