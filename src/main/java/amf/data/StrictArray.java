package amf.data;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * (AMF 0) The array-data portion of a strict-array value is a packed sequence
 *(n+1 octets) of zero or more array-entry values
 *(possibly of different types). The array-data portion
 *is prefixed by an unsigned 32- bit integer array-count
 *that indicates the number of array-entry values.<br>
 *
 * Strict-array-value-type = 0x0A<br>
 * array-count = U32<br>
 * array-data = 1(*OCTET)<br>
 *
 */
public class StrictArray extends AmfValue implements Cloneable
{
  /**
   * Order matters, because equals and encode both follow list order.
   */
  public List<AmfValue> elements = new ArrayList<AmfValue>();

  public StrictArray()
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
      dos.writeByte(0x0A);

      // The 32-bit count alone bounds the array, and no end marker is written. An empty array
      // encodes as 0A 00 00 00 00.
      dos.writeInt(elements.size());
      for (AmfValue element : elements)
      {
        // Each element writes its own marker. Null elements are not allowed.
        dos.write(element.toBytes());
      }

    }
    catch (IOException e)
    {
    }

    return bas.toByteArray();
  }

  @Override
  public void decode(final DataInputStream dis) throws IOException
  {
    // The count is unsigned on the wire. Values from 2^31 up read as negative and are rejected; FF
    // FF FF FF is reported as 4294967295.
    int count = dis.readInt();
    if (count < 0)
    {
      throw new IOException("Invalid strict array count " + (count & 0xFFFFFFFFL));
    }
    // Replaces any existing elements rather than appending to them.
    this.elements = new ArrayList<AmfValue>();
    for (int i = 0; i < count; i++)
    {
      AmfValue value = AmfFactory.read(dis);
      elements.add(value);
    }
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
    if (!(obj instanceof StrictArray))
    {
      return false;
    }
    StrictArray other = (StrictArray) obj;
    if (elements == null)
    {
      if (other.elements != null)
      {
        return false;
      }
    }
    else if (!elements.equals(other.elements))
    {
      return false;
    }
    return true;
  }

  public void add(AmfValue value)
  {
    elements.add(value);
  }

  @Override
  public StrictArray clone()
  {
    StrictArray clone = (StrictArray) super.clone();
    clone.elements = new ArrayList<AmfValue>();

    for (AmfValue element : elements)
    {
      // Each element is copied deeply, and a null element throws here.
      clone.add(element.clone());
    }
    return clone;
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((elements == null) ? 0 : elements.hashCode());
    return result;
  }

  @Override
  public int getType()
  {
    return 0x0A;
  }
}
