// Stand-in for media3's FlagSet: flags as the bits of an int.
package flags;

public final class FlagSet {
    public int bits;

    public FlagSet(int bits) {
        this.bits = bits;
    }

    public void add(int flag) {
        bits |= 1 << flag;
    }
}
