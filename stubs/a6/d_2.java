// Stand-in for Google UMP's ConsentRequestParameters (obfuscated a6.d_2) and its builder d_2.a_2:
// b(boolean) = setTagForUnderAgeOfConsent, a() = build.
package a6;

public class d_2 {
    final boolean underAgeOfConsent;

    d_2(boolean underAgeOfConsent) {
        this.underAgeOfConsent = underAgeOfConsent;
    }

    public static class a_2 {
        private boolean underAgeOfConsent;

        public a_2 b(boolean underAgeOfConsent) {
            this.underAgeOfConsent = underAgeOfConsent;
            return this;
        }

        public d_2 a() {
            return new d_2(underAgeOfConsent);
        }
    }
}
