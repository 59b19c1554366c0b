package valrara.cms.base.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.json.JSONObject;

/**
 * Built directly only to carry an error code. The string fields then stay empty, while the
 * Boolean, list, JSONObject and points fields stay null.
 */
public class ValraRaAPIAccountDetails {
    public String errCode;

    public ValraRaAPIAccountDetails(String errorCode){
        errCode = errorCode;
    }

    // Gson builds accounts through this, so absent strings keep their "" defaults.
    public ValraRaAPIAccountDetails(){
    }

    //The following fields are filled by Gson deserialization of the account query
    public String FrqShopperNo = "";

    //The email comes as either of these two keys
    @SerializedName(value = "EmailAddress", alternate = {"Email"})
    public String Email = "";
    public String Address1 = "";
    public String Address2 = "";
    public String City = "";
    public String State = "";
    public String ZipCode = "";
    public String Phone = "";
    public String SecondaryPhone = "";
    public String FirstName = "";
    public String LastName = "";
    public String Birthday = "";
    /**
     * These wrappers stay null when the key is absent, unlike the string fields above, which
     * default to empty.
     */
    public Boolean OptOutDataSharing, OptOutEmail;

    public List<EmailProgram> UserEmailSubscriptions;

    public List<RewardSubscription> RewardSubscriptions;

    public JSONObject MyStore;

    public String AvailablePoints;
}
