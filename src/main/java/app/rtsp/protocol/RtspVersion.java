package app.rtsp.protocol;

/**
 * RTSP Version - Enum representing the currently supported RTSP version.
 */
public enum RtspVersion {
    RTSP_1_0("RTSP/1.0");

    /** Version's string representation  */
    public final String value;

    /**
     * Constructor
     * @param value The String representation of the version
     */
    RtspVersion(final String value) {
        this.value = value;
    }

    /**
     * String to RtspVersion conversion
     * @param version The string version
     * @return The RtspVersion corresponding to the string
     * @throws IllegalArgumentException If the string version value is invalid
     */
    public static RtspVersion fromString(final String version) {
        for (final RtspVersion rtspVersion : RtspVersion.values()) {
            // The match is exact and case-sensitive against the wire form, e.g. "RTSP/1.0"; a null
            // argument is not matched.
            if (rtspVersion.toString().compareTo(version) == 0) {
                return rtspVersion;
            }
        }

        // Unsupported versions fail here rather than mapping to a default.
        throw new IllegalArgumentException("Invalid Version value: " + version);
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return this.value;
    }
}
