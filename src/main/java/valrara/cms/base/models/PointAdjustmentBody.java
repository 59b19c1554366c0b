/*
 * Request body of CustomerWebService.adjustPoints, carrying the signed change as text.
 */
package valrara.cms.base.models;

/**
 * A change of a customer's points, e.g. "25" or "-10".
 */
public class PointAdjustmentBody {
    public String points;
}
