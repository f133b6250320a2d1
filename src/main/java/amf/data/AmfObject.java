package amf.data;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * (AMF0) An anonymous object is a complex data type used for passing around a collection of key-value pairs.
 * <br>
 * Anonymous-object passes its properties as key-value pairs, terminating with an empty (zero length) key and an object-end-marker (0x09).<br>
 * Type = 0x03<br>
 * UTF8: Property-keyProperty-valueObject-end-markerProperty-key = 1(*ANY-UTF-8)<br>
 * The keys are encoded as strict UTF-8 but without the length prefix normal to strings. A property-value can be of any type, including an embedded object.<br>
 * Property-value = Value-typeValue-type = Number-type | Boolean-type | String-type | Object-type | Null-type | Undefined-type | Reference-type | ECMA-Array-type | Strict-array-type | Date-type | Long-string-type | Unsupported-type<br>
 */
public class AmfObject extends AmfValue implements Cloneable
{
  /**
   * Insertion order is kept, so encode writes properties in the order they were put or decoded.
   */
  public Map<String, AmfValue> properties = new LinkedHashMap<String, AmfValue>();

  public AmfObject()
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
      dos.writeByte(0x03);

      // Each key is written with writeUTF's 2-byte length and no type marker. Every value must be
      // non-null or toBytes fails.
      for (Map.Entry<String, AmfValue> property : properties.entrySet())
      {
        AmfValue value = property.getValue();

        dos.writeUTF(property.getKey());
        dos.write(value.toBytes());

      }
      // The terminator is an empty key (length 0x0000) followed by the 0x09 marker.
      dos.write(ObjectEnd.endMarker); // Marks end of data.
    }
    catch (IOException e)
    {
    }

    return bas.toByteArray();
  }

  /**
   * Adds to the existing map without clearing it. A repeated key keeps its first position but
   * takes the later value.
   */
  @Override
  public void decode(final DataInputStream dis) throws IOException
  {
    // Also stops when available() reports no more bytes, even if no end marker was read.
    boolean stop = false;
    do
    {
      String key = dis.readUTF();
      // The terminator reads as an empty key followed by an ObjectEnd, and that key is dropped.
      AmfValue value = AmfFactory.read(dis);
      if (!(value instanceof ObjectEnd))
      {
        properties.put(key, value);
      }
      else
      {
        stop = true;
      }
    }
    while (!stop && (dis.available() > 0));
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
    if (!(obj instanceof AmfObject))
    {
      return false;
    }
    AmfObject other = (AmfObject) obj;
    // Map.equals ignores order, so two objects that encode differently can still be equal.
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
  public AmfObject clone()
  {
    // super.clone would share the map. The copy gets its own map with cloned values, and null
    // values stay null.
    AmfObject clone = (AmfObject) super.clone();

    clone.properties = new LinkedHashMap<String, AmfValue>();
    for (Map.Entry<String, AmfValue> prop : properties.entrySet())
    {
      AmfValue value = (prop.getValue() == null) ? null : prop.getValue().clone();
      clone.put(prop.getKey(), value);
    }
    return clone;
  }

  public void put(final String name, final AmfValue value)
  {
    properties.put(name, value);
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((properties == null) ? 0 : properties.hashCode());
    return result;
  }

  @Override
  public int getType()
  {
    return 0x03;
  }

}
