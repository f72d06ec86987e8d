package consent;

/**
 * Stand-in for Google Mobile Ads' OnInitializationCompleteListener.
 */
public interface InitializationListener {
    /**
     * Takes no InitializationStatus, unlike the SDK callback.
     */
    void onInitializationComplete();
}
