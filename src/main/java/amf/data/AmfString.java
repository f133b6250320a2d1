package amf.data;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * (AMF0) A string is represented as a 2-octet length field with a maximum allowed value of 65535, followed by the octets for the UTF-8 (using strict UTF-8 encoding) representation of the string.<br>
 * Type = 0x02<br>
 * String = StringLength Stringdata<br>
 * StringLength = U16<br>
 * StringData = 1(OCTET)<br>
 *
 * NOTE: The String consists of an unsigned 16-bit integer string length and zero or more characters. If the length is not zero, then the String is encoded as UTF-8.<br>
 *       The maximum length is therefore limited to 64k characters.<br>
 *
 */
public class AmfString extends AmfValue implements Cloneable
{
  public String value;

  public AmfString()
  {
  }

  public AmfString(final String value)
  {
    this.value = value;
  }

  @Override
  public byte[] encode()
  {
    // Throws NullPointerException when value is null.
    byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
    // Marker, a big-endian 16-bit byte length, then the UTF-8 bytes, so "hi" becomes 02 00 02 68
    // 69. The length counts bytes, not characters.
    byte[] data = new byte[bytes.length + 3];

    data[0] = 0x02; // Value type.
    data[1] = (byte) (bytes.length >>> 8);
    data[2] = (byte) (bytes.length & 0xFF);

    System.arraycopy(bytes, 0, data, 3, bytes.length);

    return data;
  }

  @Override
  public int getType()
  {
    return 0x02;
  }

  @Override
  public void decode(final DataInputStream dis) throws IOException
  {
    // readUTF consumes the 2-byte length and then that many bytes after the marker.
    this.value = dis.readUTF();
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
    if (!(obj instanceof AmfString))
    {
      return false;
    }
    AmfString other = (AmfString) obj;
    // value may be null, and two null values are equal.
    if (value == null)
    {
      if (other.value != null)
      {
        return false;
      }
    }
    else if (!value.equals(other.value))
    {
      return false;
    }
    return true;
  }

  @Override
  public AmfString clone()
  {
    return (AmfString) super.clone();
  }

  public String getValue()
  {
    return value;
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((value == null) ? 0 : value.hashCode());
    return result;
  }

}
