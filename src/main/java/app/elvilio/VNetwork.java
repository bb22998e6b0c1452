/*
 * Describes an IPv4 subnet with a prefix length and two host addresses, a router and a peer, and
 * checks whether they form a consistent layout. The constructor reads every address, and builds
 * the prefix mask, as little-endian ints so that the bitwise tests in isValid line up byte for
 * byte. equals and hashCode use only the four constructor arguments, from which the derived ints
 * follow.
 */
package app.elvilio;

import app.auth.ThemeAttributes;
import java.net.Inet4Address;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import kotlin.jvm.internal.Intrinsics;

public final class VNetwork {
    public final Inet4Address network;
    public final int prefixLength;
    public final Inet4Address routerIp;
    public final Inet4Address peerIp;
    public final int networkAddress;
    public final int mask;
    public final int routerAddress;
    public final int peerAddress;

    public VNetwork(Inet4Address inet4Address, int i, Inet4Address inet4Address2, Inet4Address inet4Address3) {
        this.network = inet4Address;
        this.prefixLength = i;
        this.routerIp = inet4Address2;
        this.peerIp = inet4Address3;
        this.networkAddress = ByteBuffer.wrap(inet4Address.getAddress()).order(ByteOrder.LITTLE_ENDIAN).getInt();
        // The mask is written big-endian and read back little-endian so it matches the address
        // layout. Prefix 24 gives 0xFFFFFF00, stored as bytes FF FF FF 00 and read back as
        // 0x00FFFFFF. Shift distances are taken modulo 32, so prefix 0 and prefix 32 both give
        // mask 0, which isValid rejects.
        this.mask = ByteBuffer.allocate(4).order(ByteOrder.BIG_ENDIAN).putInt(((1 << i) - 1) << (32 - i)).order(ByteOrder.LITTLE_ENDIAN).getInt(0);
        this.routerAddress = ByteBuffer.wrap(inet4Address2.getAddress()).order(ByteOrder.LITTLE_ENDIAN).getInt();
        this.peerAddress = ByteBuffer.wrap(inet4Address3.getAddress()).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    public final boolean isValid() {
        if ((this.networkAddress & this.mask) != 0) {
            int i = this.networkAddress;
            int i2 = this.mask;
            int i3 = ~i2;
            if ((i & i3) == 0 && this.networkAddress == (this.routerAddress & i2) && this.networkAddress == (this.peerAddress & i2)) {
                int i4 = this.routerAddress & i3;
                if (!(i4 == 0 || i4 == i3)) {
                    int i5 = this.peerAddress & i3;
                    if (!(i5 == 0 || i5 == i3)) {
                        return this.routerAddress != this.peerAddress;
                    }
                    return false;
                }
            }
        }
        return false;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VNetwork)) {
            return false;
        }
        VNetwork vNetwork = (VNetwork) obj;
        if (!Intrinsics.areEqual(this.network, vNetwork.network)) {
            return false;
        }
        if (this.prefixLength != vNetwork.prefixLength) {
            return false;
        }
        if (!Intrinsics.areEqual(this.routerIp, vNetwork.routerIp)) {
            return false;
        }
        return Intrinsics.areEqual(this.peerIp, vNetwork.peerIp);
    }

    public final int hashCode() {
        return this.peerIp.hashCode() + ((this.routerIp.hashCode() + ThemeAttributes.combineHash(this.prefixLength, this.network.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "VNetwork(network=" + this.network + ", prefixLength=" + this.prefixLength + ", routerIp=" + this.routerIp + ", peerIp=" + this.peerIp + ")";
    }
}
