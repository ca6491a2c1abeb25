// Stand-in for Fyber Marketplace's InneractiveUnitController: the part of a spot that shows its ad.
package com.fyber.inneractive.sdk.external;

public abstract class InneractiveUnitController {
    InneractiveAdSpot spot;

    InneractiveUnitController() {
    }

    public static class AdDisplayError {
        private final String message;

        AdDisplayError(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
