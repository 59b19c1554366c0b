/*
 * Keeps the credentials only in static fields, so they last until the process ends or until clear
 * sets both back to null.
 */
package valrara.cms.base.utils;

/**
 * The signed-in customer's e-mail and password for this run of the app.
 */
public class Session {
    public static String email;
    private static String password;

    public static void updateSession(String email, String password) {
        Session.email = email;
        Session.password = password;
    }

    public static String getPassword() {
        return password;
    }

    public static void clear() {
        updateSession(null, null);
    }
}
