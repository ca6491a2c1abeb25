package consent;

/**
 * Handed to DebugConfig.initialize with the MobileAds start; declares no methods, the
 * implementation only keeps the a_2 instance.
 */
public interface ConsentCallback {
}
