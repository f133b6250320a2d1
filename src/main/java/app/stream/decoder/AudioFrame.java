/*
 * Holds one chunk of encoded audio bytes together with its codec, sample rate and channel layout.
 * The sample rate and channel layout are enums whose constants carry their numeric values.
 */
package app.stream.decoder;

public class AudioFrame
{
  public enum AudioCodec
  {
    UNKNOWN, MP3, AAC;

    private AudioCodec()
    {
    }
  }

  public enum SampleRate
  {
    /**
     * UNKNOWN carries 0 Hz, so its kiloHertz is 0.0 rather than a marker value.
     */
    UNKNOWN(0), RATE_22K(22050), RATE_44K(44100);

    public final int hertz;
    public final float kiloHertz;

    private SampleRate(int hertz)
    {
      this.hertz = hertz;
      // 22050 gives 22.05 and 44100 gives 44.1.
      this.kiloHertz = hertz / 1000f;
    }

    public int getHertz()
    {
      return hertz;
    }

    public float getKiloHertz()
    {
      return kiloHertz;
    }
  }

  public enum ChannelLayout
  {
    /**
     * count is the number of channels, and UNKNOWN maps to 0.
     */
    UNKNOWN(0), MONO(1), STEREO(2);

    public final int count;

    private ChannelLayout(int count)
    {
      this.count = count;
    }

    public int getCount()
    {
      return count;
    }
  }

  public final AudioCodec codec;
  public final SampleRate sampleRate;
  public final ChannelLayout channels;
  public final byte[] data;

  public AudioFrame(AudioCodec codec, SampleRate sampleRate,
      ChannelLayout channels, byte[] data)
  {
    super();
    this.codec = codec;
    this.sampleRate = sampleRate;
    this.channels = channels;
    // The array is stored as passed, not copied, so later writes by the caller show through
    // getData.
    this.data = data;
  }

  public byte[] getData()
  {
    return data;
  }

  public ChannelLayout getChannels()
  {
    return channels;
  }

  public AudioCodec getCodec()
  {
    return codec;
  }

  public SampleRate getSampleRate()
  {
    return sampleRate;
  }

}
