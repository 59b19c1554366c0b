package valrara.cms.base.networks.callbacks;

/**
 * Hands back one result, or an error message.
 */
public interface GenericCallback {
    <T> void handleResponse(T model, String errorMessage);
}
