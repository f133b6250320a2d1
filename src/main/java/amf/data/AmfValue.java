/*
 * Base of each value type here: a subclass encodes itself to marker-prefixed bytes, reports its
 * marker through `getType`, and decodes its payload from a stream already positioned past the
 * marker.
 */
package amf.data;

import java.io.DataInputStream;
import java.io.IOException;

import org.apache.commons.lang.builder.ToStringBuilder;

public abstract class AmfValue implements Cloneable
{

  public abstract byte[] encode();

  public abstract int getType();

  public abstract void decode(DataInputStream dis) throws IOException;

  @Override
  public AmfValue clone()
  {
    try
    {
      return (AmfValue) super.clone();
    }
    catch (CloneNotSupportedException e)
    {
      throw new AssertionError(); // Can't happen
    }
  }

  public byte[] toBytes()
  {
    return encode();
  }

  @Override
  public String toString()
  {
    return ToStringBuilder.reflectionToString(this);
  }
}
