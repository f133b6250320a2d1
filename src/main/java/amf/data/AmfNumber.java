/*
 * Holds a number as a 64-bit IEEE 754 double. `encode` writes the 0x00 marker followed by the
 * eight big-endian bytes from `writeDouble`. `decode` reads those eight bytes back after
 * `AmfFactory` has taken the marker.
 */
package amf.data;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Number type<br>
 * Type = 0x00<br>
 * Value-8 bytes<br>
 */

public class AmfNumber extends AmfValue implements Cloneable
{
  public double value;

  public AmfNumber()
  {
  }

  @Override
  public byte[] encode()
  {
    ByteArrayOutputStream bas = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(bas);

    try
    {
      // Object type marker.
      dos.writeByte(0x00);
      dos.writeDouble(value);

    }
    catch (IOException e)
    {
    }

    return bas.toByteArray();
  }

  @Override
  public int getType()
  {
    return 0x00;
  }

  @Override
  public void decode(final DataInputStream dis) throws IOException
  {
    this.value = dis.readDouble();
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
    if (!(obj instanceof AmfNumber))
    {
      return false;
    }
    AmfNumber other = (AmfNumber) obj;

    // Comparing bit patterns instead of using == makes NaN equal to itself and keeps 0.0 apart
    // from -0.0, which matches `hashCode`.
    if (Double.doubleToLongBits(value) != Double.doubleToLongBits(other.value))
    {
      return false;
    }
    return true;
  }

  @Override
  public AmfNumber clone()
  {
    return (AmfNumber) super.clone();
  }

  public double getValue()
  {
    return value;
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    long temp;
    temp = Double.doubleToLongBits(value);
    // Folds the 64 bits into an int as `Double.hashCode` does. For 1.0, the bits
    // 0x3FF0000000000000 fold to 0x3FF00000, which is 1072693248, and adding 31 gives 1072693279.
    result = prime * result + (int) (temp ^ (temp >>> 32));
    return result;
  }

}
