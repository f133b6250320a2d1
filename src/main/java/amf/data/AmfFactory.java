/*
 * Maps a one-byte type marker to an empty value object. `read` then fills that object by calling
 * its `decode` on the same stream, so each `decode` starts just after the marker.
 */
package amf.data;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InvalidObjectException;

public final class AmfFactory
{
  public static AmfValue forType(int type) throws InvalidObjectException
  {
    switch (type)
    {
    case 0x02:
      return new AmfString();
    case 0x00:
      return new AmfNumber();
    case 0x01:
      return new AmfBoolean();
    case 0x03:
      return new AmfObject();
    case 0x05:
      return new AmfNull();
    case 0x06:
      return new AmfUndefined();
    case 0x08:
      return new EcmaArray();
    case 0x09:
      return new ObjectEnd();
    case 0x0A:
      return new StrictArray();
    default:
      throw new InvalidObjectException("Unsupported AMF data type " + Integer.toHexString(type));
    }
  }

  public static AmfValue read(final DataInputStream dis) throws IOException
  {
    // At end of stream `read` returns -1, which matches no case, so `forType` throws with the hex
    // text ffffffff.
    int type = dis.read();

    AmfValue v = AmfFactory.forType(type);
    v.decode(dis);
    return v;
  }
}
