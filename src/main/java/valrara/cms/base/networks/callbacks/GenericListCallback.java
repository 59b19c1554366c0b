package valrara.cms.base.networks.callbacks;

import java.util.List;

/**
 * Hands back a list result, or an error message.
 */
public interface GenericListCallback {
    <T> void handleListResponse(List<T> response, String errorMessage);
}
