/*
 * Represents a boolean in the marker-tagged format used by this package. `encode` writes the 0x01
 * marker and then one value byte. `decode` reads only the value byte, because `AmfFactory.read`
 * has already consumed the marker.
 */
package amf.data;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Boolean type<br>
 * Type = 0x01<br>
 * Value-1 byte<br>
 */
public class AmfBoolean extends AmfValue implements Cloneable
{
  public boolean value;

  public AmfBoolean()
  {
  }

  @Override
  public byte[] encode()
  {
    byte[] result = new byte[2];
    result[0] = 0x01;
    // True is written as 1 and false as 0. On decode, `readBoolean` treats any non-zero byte as
    // true, so 0x02 reads back as true.
    result[1] = (byte) (value ? 0x01 : 0x00);
    return result;
  }

  @Override
  public int getType()
  {
    return 0x01;
  }

  @Override
  public void decode(final DataInputStream dis) throws IOException
  {
    value = dis.readBoolean();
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
    if (!(obj instanceof AmfBoolean))
    {
      return false;
    }

    AmfBoolean other = (AmfBoolean) obj;

    if (value != other.value)
    {
      return false;
    }
    return true;
  }

  @Override
  public AmfBoolean clone()
  {
    return (AmfBoolean) super.clone();
  }

  public boolean getValue()
  {
    return value;
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    // These are the constants `Boolean.hashCode` uses, giving 31+1231=1262 for true and 1268 for
    // false.
    result = prime * result + (value ? 1231 : 1237);
    return result;
  }

}
