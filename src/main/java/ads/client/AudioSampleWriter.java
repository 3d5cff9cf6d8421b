/*
 * Turns raw PCM bytes into timed samples of whole frames. The constructor checks the block size
 * and derives the buffer size and track format. queueMetadata publishes the seek map and format,
 * and must run before data flows. consumeInput is then called repeatedly, and reset starts a new
 * timeline. Bytes that do not make a whole frame stay buffered between calls.
 */
package ads.client;

import com.google.android.gms.internal.ads.zzsk;

import extractor.SinkUtil;

public final class AudioSampleWriter implements SampleWriter {
  public final OutputSink output;
  public final SampleSink extractorInput;
  public final PcmHeader format;
  public final TrackFormat outputFormat;
  public final int bufferSize;

  /**
   * Start time in microseconds; each emitted sample is offset from it.
   */
  public long baseTimeUs;
  public int bufferedBytes;
  public long writtenFrames; // Excludes bytes buffered in bufferedBytes

  public AudioSampleWriter(
      OutputSink trackOutput,
      SampleSink compatExtractorOutput,
      PcmHeader format,
      String mimeType,
      int pcmEncoding)
      throws zzsk {
    output = trackOutput;
    extractorInput = compatExtractorOutput;
    this.format = format;

    // For example, 2 channels at 16 bits give 4 bytes per frame. A header whose block size differs
    // is rejected.
    int bytesPerSample = format.numChannels * format.bitsPerSample / 8;
    if (format.blockSize != bytesPerSample) {
      throw zzsk.a("Expected block size: " + bytesPerSample + "; got: " + format.blockSize,
          null);
    }
    int bytesPerSecond = format.sampleRate * bytesPerSample;
    int bitrate = bytesPerSecond * 8;
    // About a tenth of a second of audio, but never less than one frame. At 44100 Hz with 4-byte
    // frames, that is max(4, 17640) = 17640 bytes.
    bufferSize = Math.max(bytesPerSample, bytesPerSecond / 10);

    TrackFormatBuilder builder = new TrackFormatBuilder();
    builder.mimeType = mimeType;
    builder.averageBitrate = bitrate;
    builder.peakBitrate = bitrate;
    builder.maxInputSize = bufferSize;
    builder.channelCount = format.numChannels;
    builder.sampleRate = format.sampleRate;
    builder.pcmEncoding = pcmEncoding;
    outputFormat = new TrackFormat(builder);
  }

  @Override
  public final void queueMetadata(int size, long timeUs) {
    // The seek map is built from the header, the data size and the start time, and the track
    // format is published once per call.
    output.setSeekMap(new PcmSeekMap(format, 1, size, timeUs));
    extractorInput.setFormat(outputFormat);
  }

  @Override
  public final boolean consumeInput(SampleSource input, long sampleBytesLeft) {
    // Reads until the buffer is full or the caller's byte count runs out. A -1 from the copy means
    // end of input and stops the loop.
    while (sampleBytesLeft > 0 && bufferedBytes < bufferSize) {
      int numBytesToRead = (int) Math.min(bufferSize - bufferedBytes, sampleBytesLeft);
      int numBytesRead = SinkUtil.copySample(extractorInput, input, numBytesToRead, true);
      if (numBytesRead == -1) {
        sampleBytesLeft = 0;
      } else {
        bufferedBytes += numBytesRead;
        sampleBytesLeft -= numBytesRead;
      }
    }

    int bytesPerFrame = format.blockSize;
    // Only whole frames are emitted. With 10 bytes buffered and 4-byte frames, 2 frames (8 bytes)
    // form the sample and 2 bytes stay buffered.
    int framesBuffered = bufferedBytes / bytesPerFrame;
    if (framesBuffered > 0) {
      // The timestamp counts only frames already written, converted to microseconds at the sample
      // rate, so samples stay contiguous.
      long timeUs = baseTimeUs
          + TimeMath.scale(writtenFrames, 1000000L, format.sampleRate);
      int bufferedSize = framesBuffered * bytesPerFrame;
      int leftoverSize = bufferedBytes - bufferedSize;
      // The leftover count is passed as the offset, so the sample ends that many bytes before the
      // newest data.
      extractorInput.writeSampleMetadata(timeUs, 1, bufferedSize, leftoverSize, null);
      writtenFrames += framesBuffered;
      bufferedBytes = leftoverSize;
    }

    // Returns true once the caller's byte count is used up, or when end of input was hit.
    return sampleBytesLeft <= 0;
  }

  @Override
  public final void reset(long startTimeUs) {
    // Clears partial-frame bytes and the frame count, so later timestamps start from the new base.
    baseTimeUs = startTimeUs;
    bufferedBytes = 0;
    writtenFrames = 0;
  }

}
