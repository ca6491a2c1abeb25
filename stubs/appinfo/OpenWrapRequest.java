// Stand-in for PubMatic OpenWrap's application info (POBApplicationInfo), under the obfuscated name
// appinfo.OpenWrapRequest the app uses: the app's store URL.
package appinfo;

import java.net.URL;

public class OpenWrapRequest {
    private URL storeUrl;

    public OpenWrapRequest() {
    }

    public void setStoreUrl(URL storeUrl) {
        this.storeUrl = storeUrl;
    }
}
