/*
 * Supplies gRPC with a channel provider that always reports itself available and builds channels
 * with OkHttpChannelBuilder.forTarget.
 */
package channel;

import io.grpc.InternalServiceProviders;
import io.grpc.ManagedChannelProvider;
import io.grpc.okhttp.OkHttpChannelBuilder;

public final class OkHttpProvider extends ManagedChannelProvider {
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public int priority() {
        // gRPC prefers the available provider with the highest priority, so this one ranks higher
        // on Android.
        return InternalServiceProviders.isAndroid(OkHttpProvider.class.getClassLoader()) ? 8 : 3;
    }

    @Override
    public OkHttpChannelBuilder builderForTarget(String target) {
        return OkHttpChannelBuilder.forTarget(target);
    }
}
