// Stand-in for Minecraft's RegistryFriendlyByteBuf (the game is a host, not rebuilt here): a byte
// buffer read in the order it was written.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class RegistryFriendlyByteBuf {
	private final ByteArrayOutputStream written = new ByteArrayOutputStream();
	private int readerIndex;

	public RegistryFriendlyByteBuf writeBoolean(boolean value) {
		written.write(value ? 1 : 0);
		return this;
	}

	public boolean readBoolean() {
		return written.toByteArray()[readerIndex++] != 0;
	}

	public RegistryFriendlyByteBuf writeUtf(String value) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		// The length goes first as four bytes, where the game writes a VarInt and caps the length.
		written.writeBytes(ByteBuffer.allocate(4).putInt(bytes.length).array());
		written.writeBytes(bytes);
		return this;
	}

	public String readUtf() {
		ByteBuffer buffer = ByteBuffer.wrap(written.toByteArray(), readerIndex, written.size() - readerIndex);
		byte[] bytes = new byte[buffer.getInt()];
		buffer.get(bytes);
		readerIndex = buffer.position();
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
