/*
 * Stands for the undefined marker 0x06, a value with no payload: `encode` emits only the marker
 * byte and `decode` consumes nothing more from the stream.
 */
package amf.data;

import java.io.DataInputStream;

/**
 * (AMF0) Undefined = 0x06 marker<br>
 *
 */
public class AmfUndefined extends AmfValue implements Cloneable
{
  public AmfUndefined()
  {
  }

  @Override
  public byte[] encode()
  {
    return new byte[] {0x06};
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
    if (!(obj instanceof AmfUndefined))
    {
      return false;
    }
    AmfUndefined other = (AmfUndefined) obj;
    if (getType() != other.getType())
    {
      return false;
    }
    return true;
  }

  @Override
  public AmfUndefined clone()
  {
    return (AmfUndefined) super.clone();
  }

  @Override
  public int getType()
  {
    return 0x06;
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
    // With no fields to mix in, every instance hashes to the constant 31, in line with `equals`
    // comparing only the type.
    result = prime * result;
    return result;
  }

}
