/*
 * Stands for the null marker 0x05, which carries no payload: `encode` emits only the marker byte
 * and `decode` reads nothing.
 */
package amf.data;

import java.io.DataInputStream;

/**
 * (AMF0) Type = 0x05<br>
 */
public class AmfNull extends AmfValue implements Cloneable
{
  public AmfNull()
  {
  }

  @Override
  public byte[] encode()
  {
    return new byte[] {0x05};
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
    if (!(obj instanceof AmfNull))
    {
      return false;
    }
    AmfNull other = (AmfNull) obj;
    if (getType() != other.getType())
    {
      return false;
    }
    return true;
  }

  @Override
  public AmfNull clone()
  {
    return (AmfNull) super.clone();
  }

  @Override
  public int getType()
  {
    return 0x05;
  }

  @Override
  public void decode(final DataInputStream dis)
  {
    // Nothing to do.
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    // With no fields to mix in, every instance hashes to 31, in line with `equals` comparing only
    // the type.
    result = prime * result;
    return result;
  }

}
