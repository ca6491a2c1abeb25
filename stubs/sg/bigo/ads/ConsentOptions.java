// Stand-in for Bigo Ads' ConsentOptions.
package sg.bigo.ads;

public enum ConsentOptions {
    GDPR
}
