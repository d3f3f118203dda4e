/*
 * Packet whose constructors pass straight to AbstractPacket and whose getPacketType always returns
 * the shared PACKET_TYPE constant.
 */
package unnamed;

/**
 * request类型的数据包
 */
public class RequestPacket extends AbstractPacket {

	public RequestPacket() {
		super();
	}

	public RequestPacket(String commandName, byte[] data, int ind, int length) {
		super(commandName, data, ind, length);
	}

	public static final ShortValue PACKET_TYPE = new ShortValue(28789);

	@Override
	public ShortValue getPacketType() {
		return PACKET_TYPE;
	}
}
