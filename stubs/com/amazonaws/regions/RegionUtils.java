// Stand-in for the AWS SDK's RegionUtils: getRegion(name), null for a name that is not a region.
package com.amazonaws.regions;

import java.util.regex.Pattern;

public final class RegionUtils {
    /** The shape of AWS region names: partition prefix, area, number (us-east-1, cn-north-1, us-gov-west-1). */
    private static final Pattern REGION_NAME = Pattern.compile("^[a-z]{2}(-gov|-iso[a-z]?)?-[a-z]+-\\d+$");

    private RegionUtils() {
    }

    public static Region getRegion(String regionName) {
        if (regionName == null || !REGION_NAME.matcher(regionName.trim()).matches()) {
            return null;
        }
        return new Region(regionName.trim());
    }
}
