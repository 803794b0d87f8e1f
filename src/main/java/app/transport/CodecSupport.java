/*
 * Declares queries over a set of media codecs: how many there are, the info at an index, and
 * whether a codec or format is supported.
 */
package app.transport;

import android.media.MediaCodecInfo;

public interface CodecSupport {
    int getCodecCount();

    MediaCodecInfo getCodecInfo(int index);

    boolean isFormatSupported(String mimeType, String name, MediaCodecInfo.CodecCapabilities capabilities);

    boolean isSoftwareOnly();

    boolean supportsCodec(String mimeType, MediaCodecInfo.CodecCapabilities capabilities);
}
