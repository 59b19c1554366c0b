/*
 * Holds one coupon offer in public fields filled by the constructor, and adds a case-insensitive
 * text search over it and a category name that falls back to a default.
 */
package valrara.cms.base.models;

public class QuotientCoupon {

    public String offerId;
    public String offerSummary;
    public String brandName;
    public String offerDescription;
    public String offerImage1;
    public String offerDisclaimer;
    public String offerExpiryDate;
    public String offerActiveDate;
    public String offerFinePrint;
    public String activationLimit;
    public Boolean isPromoted;
    private String categoryName;

    public QuotientCoupon(String offerId, String offerSummary, String brandName, String offerDescription, String offerImage1, String offerDisclaimer,
                          String offerExpiryDate, String offerActiveDate, Boolean isPromoted){
        this.offerId = offerId;
        this.offerSummary = offerSummary;
        this.brandName = brandName;
        this.offerDescription = offerDescription;
        this.offerImage1 = offerImage1;
        this.offerDisclaimer = offerDisclaimer;
        this.offerExpiryDate = offerExpiryDate;
        this.offerActiveDate = offerActiveDate;
        this.isPromoted = isPromoted;
    }

    //Case-insensitive match against summary, brand name and description
    public Boolean contains(CharSequence cs){
        // The query is lowercased once and each field on every call, and null fields are skipped.
        // The first match returns true, so for query "mi" a summary of "Milk" returns true before
        // the brand or description is read.
        String query = cs.toString().toLowerCase();
        if(offerSummary != null && offerSummary.toLowerCase().contains(query)) return true;
        if(brandName != null && brandName.toLowerCase().contains(query)) return true;
        if(offerDescription != null){
            return offerDescription.toLowerCase().contains(query);
        }
        return false;
    }

    /**
     * Returns "No Category" whenever the field is null, so callers never get null back.
     */
    public String getCategoryName() {
        if(categoryName == null){
            return "No Category";
        } else return categoryName;
    }
}
