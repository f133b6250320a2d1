/*
 * Marks the end of a property sequence; the `decode` loops in `AmfObject` and `EcmaArray` stop
 * when `AmfFactory` returns this type.
 */
package amf.data;

import java.io.DataInputStream;

/**
 * (AMF 0) Object-end-marker = UI16<br>
 * 0 and 0x9 markers<br>
 * Object-end-type = 0x09<br>
 */
public class ObjectEnd extends AmfValue implements Cloneable
{
  /**
   * The two zero bytes form the empty key before the 0x09 marker. On decode, `readUTF` consumes
   * them as a zero-length key, and `AmfFactory` then reads 0x09 as this type.
   */
  public static final byte[] endMarker = {0x00, 0x00, 0x09};

  public ObjectEnd()
  {

  }

  @Override
  public byte[] encode()
  {
    return endMarker;
  }

  @Override
  public int getType()
  {
    return 0x09;
  }

  @Override
  public void decode(final DataInputStream dis)
  {
    // Nothing to decode, value is always the same.
  }

  @Override
  public boolean equals(final Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null)
    {
      return false;
    }
    if (!(obj instanceof ObjectEnd))
    {
      return false;
    }
    ObjectEnd other = (ObjectEnd) obj;
    if (getType() != other.getType())
    {
      return false;
    }

    return true;
  }

  @Override
  public ObjectEnd clone()
  {
    return (ObjectEnd) super.clone();
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result;
    return result;
  }

}
