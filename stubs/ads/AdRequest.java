package ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Mobile Ads' AdRequest: the built request parameters, made by its Builder.
 */
public class AdRequest {

    /** No ad was available for the request (Google's ERROR_CODE_NO_FILL). */
    public static final int ERROR_CODE_NO_FILL = 3;

    public final Object request;

    public AdRequest(RequestParams requestParams) {
        this.request = requestParams;
    }

    /** Parameters of a request: the devices that get test ads. */
    public static class RequestParams {
        public final List<String> testDevices = new ArrayList<>();
    }

    /** Collects the parameters and builds the request. */
    public static class Builder {
        public final RequestParams requestParams = new RequestParams();

        public AdRequest build() {
            return new AdRequest(requestParams);
        }
    }
}
