package ipinfo;

import kinesis.DeviceInfoCollector;

/**
 * The country found by h_2's IP lookup, "" when the lookup failed. It is handed on to the Kinesis
 * device info, which releases the senders waiting for it.
 */
public final class CountryStore {
    public static final CountryStore instance = new CountryStore();

    /** null until the lookup has ended. */
    public volatile String country;

    public void setCountry(String country) {
        this.country = country;
        DeviceInfoCollector.getInstance().setNetCountry(country);
    }
}
