package amf.data;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * (AMF 0) The ECMA array type is semantically equivalent to the anonymous object type except that it isr represented by an unsigned<br>
 * 32-bit maximal array index<br>
 * 
 * NOTE: The ECMA array type is a mixed array, the members of a mixed array can be accessed using the zero-based numeric index values or using string keys just like an object. A remoting endpoint at bare minimum is required to properly send and receive the latter "property" part of an ECMA array.<br>
 * If a mixed array is received as a parameter it can be represented as an object to the serving layer with the numeric index keys converted to simple strings,<br>
 * "0", "1" and so on. And a mixed array can be sent back as the result with the numeric index keys properly re-assigned.<br>
 *
 * ECMA-array-type = associative-count<br>
 * associative-count = U32<br>
 * The associative portion of an ECMA array is a packed sequence (n+1 octets) of zero or more ordered name-value pairs.<br>
 *
 */
public class EcmaArray extends AmfValue implements Cloneable
{
  /**
   * Insertion order is kept, so entries encode in the order they were put or decoded.
   */
  public Map<String, AmfValue> properties = new LinkedHashMap<String, AmfValue>();

  public EcmaArray()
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
      dos.writeByte(0x08);

      // The entry count takes 4 bytes, big-endian. An empty array encodes as 08 00 00 00 00 00 00
      // 09.
      dos.writeInt(properties.size());
      for (Map.Entry<String, AmfValue> property : properties.entrySet())
      {
        AmfValue value = property.getValue();

        // Keys carry the writeUTF length prefix and no marker. Values must be non-null.
        dos.writeUTF(property.getKey());
        dos.write(value.toBytes());

      }
      dos.write(ObjectEnd.endMarker); // Marks end of data.

    }
    catch (IOException e)
    {
    }

    return bas.toByteArray();
  }

  @Override
  public int getType()
  {
    return 0x08;
  }

  @Override
  public void decode(final DataInputStream dis) throws IOException
  {
    // Associative count is skipped; entries are read until the end marker.
    dis.readInt();
    // Stops at ObjectEnd or when available() reports no more bytes, so a count that disagrees with
    // the actual entries is accepted.
    boolean stop = false;
    do
    {
      // Entries are added to the existing map, and a repeated key replaces the value at its first
      // position. The empty key before the terminator is discarded.
      String key = dis.readUTF();
      AmfValue value = AmfFactory.read(dis);
      if (!(value instanceof ObjectEnd))
      {
        properties.put(key, value);
      }
      else
      {
        stop = true;
      }
    } while (!stop && dis.available() > 0);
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
    if (!(obj instanceof EcmaArray))
    {
      return false;
    }
    EcmaArray other = (EcmaArray) obj;
    // Map.equals ignores order, so arrays that encode in a different order can still be equal.
    if (properties == null)
    {
      if (other.properties != null)
      {
        return false;
      }
    }
    else if (!properties.equals(other.properties))
    {
      return false;
    }
    return true;
  }

  @Override
  public EcmaArray clone()
  {
    // The copy gets its own map with cloned values, and null values stay null.
    EcmaArray clone = (EcmaArray) super.clone();
    clone.properties = new LinkedHashMap<String, AmfValue>();
    for (Map.Entry<String, AmfValue> prop : properties.entrySet())
    {
      AmfValue value = (prop.getValue() == null) ? null : prop.getValue().clone();
      clone.put(prop.getKey(), value);
    }
    return clone;
  }

  /**
   * Returns the live map, so changes to it appear in later encodes.
   */
  public Map<String, AmfValue> getProperties()
  {
    return properties;
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((properties == null) ? 0 : properties.hashCode());
    return result;
  }

  public void put(final String name, final AmfValue value)
  {
    properties.put(name, value);
  }
}
