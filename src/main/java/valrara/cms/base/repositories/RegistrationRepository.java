/*
 * Singleton that loads registration lists on AsyncTask worker threads: charities, email programs
 * with the user's subscription state, and security questions. Each list goes to a
 * GenericListCallback, which AsyncTask calls on the main thread. getInstance stores the
 * Application and reads the API token once, and every later load reuses that token. Every loader
 * passes a null error string, so email programs and security questions signal failure with a null
 * list.
 */
package valrara.cms.base.repositories;

import android.app.Application;
import android.os.AsyncTask;

import valrara.cms.base.databases.SQLDbHelper;
import valrara.cms.base.models.ValraRaAPIAccountDetails;
import valrara.cms.base.models.CharityOld;
import valrara.cms.base.models.EmailProgram;
import valrara.cms.base.networks.WebService;
import valrara.cms.base.networks.callbacks.GenericListCallback;
import valrara.cms.base.utils.ValraRaAPI;

import java.util.ArrayList;
import java.util.List;

public class RegistrationRepository {
    private RegistrationRepository() {
    }

    private static RegistrationRepository thisRepo;
    private static Application application;
    private static String apiToken;

    public static synchronized RegistrationRepository getInstance(Application app) {

        if (thisRepo == null) {
            application = app;
            thisRepo = new RegistrationRepository();
            // The token is read only here, on the first getInstance call, and is kept for the life
            // of the process.
            apiToken = ValraRaAPI.getToken(application.getApplicationContext());
        }
        return thisRepo;
    }

    public void loadCharities(GenericListCallback callback) {
        new AsyncTask<Void, Void, List<CharityOld>>() {

            @Override
            protected void onPostExecute(List<CharityOld> result) {
                super.onPostExecute(result);
                callback.handleListResponse(result, null);
            }

            @Override
            protected List<CharityOld> doInBackground(Void... voids) {
                // Whatever fetchCharities returns, including null or an empty list, goes to the
                // callback unchanged.
                return WebService.fetchCharities(application.getApplicationContext());
            }
        }.execute();
    }

    public void loadEmailPrograms(GenericListCallback callback) {
        new AsyncTask<Void, Void, List<EmailProgram>>() {
            @Override
            protected List<EmailProgram> doInBackground(Void... voids) {
                // Without a token no request is made and the callback gets null.
                if(apiToken != null){
                    List<EmailProgram> emailPrograms = WebService.valraraAPIFetchEmailPrograms(application.getApplicationContext(), apiToken);
                    // User details are fetched with the number from getFrqShopperNum. If they are
                    // null or have no subscription list, every program keeps optoutemail set to
                    // true.
                    ValraRaAPIAccountDetails details = WebService.valraraAPIGetUserInformation(application.getApplicationContext(), SQLDbHelper.getDbHelper(application.getApplicationContext()).getFrqShopperNum(), apiToken);
                    List<String> detailsIds = new ArrayList<String>();
                    // A failed fetch gives the callback a null list, as no token does.
                    if(emailPrograms == null) return null;
                    //Every program is opted out unless the user is subscribed to it
                    for(EmailProgram e : emailPrograms){
                        e.optoutemail = true;
                    }
                    if(details != null && details.UserEmailSubscriptions != null) {
                        for(int i = 0; i < details.UserEmailSubscriptions.size(); i++){
                            try{
                                // An entry that throws is logged and skipped, so its program stays
                                // opted out.
                                detailsIds.add(details.UserEmailSubscriptions.get(i).EmailSubscriptionID);
                            } catch (Exception e){e.printStackTrace();}
                        }
                        if(emailPrograms != null && emailPrograms.size() > 0){
                            for(EmailProgram e : emailPrograms){
                                // A program is opted in only if its ID is among the user's
                                // subscriptions. For example, programs A, B and C with
                                // subscriptions [B] give optoutemail true, false, true.
                                e.optoutemail = !detailsIds.contains(e.EmailSubscriptionID);
                            }
                        }
                    }
                    return emailPrograms;
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<EmailProgram> result) {
                super.onPostExecute(result);
                callback.handleListResponse(result, null);
            }
        }.execute();
    }

    public void loadSecurityQuestions(GenericListCallback callback){
        new AsyncTask<Void, Void, List<String>>() {

            @Override
            protected List<String> doInBackground(Void... voids) {
                // The third argument is always passed as null here.
                return WebService.valraraAPIFetchSecurityQuestions(application.getApplicationContext(), apiToken, null);
            }

            @Override
            protected void onPostExecute(List<String> result) {
                super.onPostExecute(result);
                // An empty list is reported the same way as a failed fetch: a null list with a
                // null error.
                if(result != null && !result.isEmpty()) {
                    callback.handleListResponse(result, null);
                } else {
                    callback.handleListResponse(null, null);
                }
            }
        }.execute();

    }

}
