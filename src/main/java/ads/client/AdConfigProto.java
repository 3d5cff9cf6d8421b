/*
 * Proto message with an int, a flag, two longs and a presence bit field. Its single static default
 * instance is created and registered when the class loads. dynamicMethod hands out the schema, new
 * instances, builders and that default.
 */
package ads.client;

public final class AdConfigProto extends ProtoMessageBase<AdConfigProto, ProtoBuilder> implements ProtoMessage {
  private static final AdConfigProto DEFAULT_INSTANCE;
  private int bitField0;
  private int intValue;
  private boolean enabled;
  private long longValue;
  private long durationMillis;
  private ProtoList unknownFields = ProtoListImpl.EMPTY;

  /**
   * Dispatches on op minus one: op 1 gives byte 1, op 3 the schema, op 4 a fresh message, op 5 a
   * builder and op 6 the shared default. Any other op gives null.
   */
  @Override
  public final Object dynamicMethod(int op, Object arg, Object arg2) {
    switch (op - 1) {
      case 0:
        return (byte) 1;
      case 2:
        return new RawMessageSchema(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", ""});
      case 3:
        return new AdConfigProto();
      case 4:
        return new ProtoBuilder(1);
      case 5:
        return DEFAULT_INSTANCE;
    }
    return null;
  }

  public static AdConfigProto getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  static {
    // The default instance must exist before registration so the registry never holds a null.
    DEFAULT_INSTANCE = new AdConfigProto();
    ProtoMessageBase.registerDefaultInstance(AdConfigProto.class, DEFAULT_INSTANCE);
  }
}
