// Stand-in for the AWS SDK's Region: a region name such as "us-east-1".
package com.amazonaws.regions;

public final class Region {
    public final String name;

    Region(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
