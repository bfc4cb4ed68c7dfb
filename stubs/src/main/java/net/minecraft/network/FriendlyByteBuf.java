// Stand-in for Minecraft's FriendlyByteBuf: bytes written in order and read back in order.
package net.minecraft.network;

import java.nio.ByteBuffer;

public class FriendlyByteBuf {
    /**
     * The buffer is fixed at 1024 bytes, so writing past that throws BufferOverflowException,
     * unlike Minecraft's buffer, which grows.
     */
    private final ByteBuffer bytes = ByteBuffer.allocate(1024);
    private int readerIndex;

    public FriendlyByteBuf writeDouble(double value) {
        bytes.putDouble(value);
        return this;
    }

    public FriendlyByteBuf writeInt(int value) {
        bytes.putInt(value);
        return this;
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        bytes.put((byte) (value ? 1 : 0));
        return this;
    }

    public double readDouble() {
        double value = bytes.getDouble(readerIndex);
        readerIndex += Double.BYTES;
        return value;
    }

    public int readInt() {
        int value = bytes.getInt(readerIndex);
        readerIndex += Integer.BYTES;
        return value;
    }

    public boolean readBoolean() {
        return bytes.get(readerIndex++) != 0;
    }
}
